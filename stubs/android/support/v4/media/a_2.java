// Stands in for an obfuscated name of a compiled string-building helper: c(s) is new StringBuilder(s).
package android.support.v4.media;

public final class a_2 {
    private a_2() {
    }

    public static StringBuilder c(String start) {
        return new StringBuilder(start);
    }
}
