/*
 * RxJava consumer that writes one FIAM.Headless log line per item, with the branch fixed by the
 * constructor's type: 0 logs a triggered event at debug level, any other value logs an impression
 * store read failure.
 */
package app.callbacks;

import android.util.Log;

import io.reactivex.functions.Consumer;

public final class EventLogConsumer implements Consumer<Object> {

    @Override
    public void accept(Object param) {
        switch (type) {
            case 0:
                // The item must fit the branch: a non-String under type 0, or a non-Throwable
                // otherwise, throws ClassCastException.
                final String _param0 = (String) param;
                Log.d("FIAM.Headless", "Event Triggered: " + _param0);
            break;
            default:
                final Throwable _param1 = (Throwable) param;
                Log.e("FIAM.Headless", "Impression store read fail: " + _param1.getMessage());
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
