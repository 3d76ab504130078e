package text;

public final class Messages {

    private Messages() {
    }

    public static String concat(String prefix, String value) {
        return prefix + value;
    }
}
