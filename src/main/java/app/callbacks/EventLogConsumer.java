package app.callbacks;

/**
 * Holds no state. Type 0 logs the triggered event name, and any other type logs the impression
 * store read failure. Share the constants below.
 */
public final class EventLogConsumer implements hd.b_2 {

    @Override
    public void accept(Object param) {
        switch (type) {
            case 0:
                final String _param0 = (String) param;
                jf.c0_2.F("Event Triggered: " + _param0);
            break;
            default:
                final Throwable _param1 = (Throwable) param;
                jf.c0_2.I("Impression store read fail: " + _param1.getMessage());
            break;
        }
    }

    public final int type;

    public EventLogConsumer(final int type) {
        this.type = type;
    }

    public static final EventLogConsumer TRIGGER_LOGGER = new EventLogConsumer(0);
    public static final EventLogConsumer ERROR_LOGGER = new EventLogConsumer(1);
}
