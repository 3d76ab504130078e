package device;

public final class RootUtils {

    private RootUtils() {
    }

    /** Shell commands whose start alone tells something about the device. */
    public enum ShellCommand {
        // starts only where a "which" sits beside a rooted system's su
        check_su_binary(new String[]{"/system/xbin/which", "su"});

        public final String[] command;

        ShellCommand(String[] command) {
            this.command = command;
        }
    }
}
