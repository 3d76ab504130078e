package checks;

import org.threeten.bp.jdk8.Jdk8Methods;

public final class Preconditions {

    private Preconditions() {
    }

    /** Throws NullPointerException naming the value when it is null. */
    public static <T> T requireNonNull(T value, String name) {
        return Jdk8Methods.requireNonNull(value, name);
    }
}
