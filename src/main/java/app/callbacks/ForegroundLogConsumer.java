/*
 * RxJava consumer that writes one FIAM.Headless log line per item, chosen by the constructor's
 * type: 0 logs at info level whether the app foreground event was rate limited, any other value
 * logs a service fetch error.
 */
package app.callbacks;

import android.util.Log;

import io.reactivex.functions.Consumer;

public final class ForegroundLogConsumer implements Consumer<Object> {

    @Override
    public void accept(Object param) {
        switch (type) {
            case 0:
                // Type 0 expects a Boolean item and other types a Throwable; a mismatched item
                // throws ClassCastException.
                final Boolean _param0 = (Boolean) param;
                Log.i("FIAM.Headless", "App foreground rate limited ? : " + _param0);
            break;
            default:
                final Throwable _param1 = (Throwable) param;
                Log.e("FIAM.Headless", "Service fetch error: " + _param1.getMessage());
            break;
        }
    }

    public final int type;

    public ForegroundLogConsumer(final int type) {
        this.type = type;
    }

    public static final ForegroundLogConsumer RATE_LIMIT_LOGGER = new ForegroundLogConsumer(0);
    public static final ForegroundLogConsumer FETCH_ERROR_LOGGER = new ForegroundLogConsumer(1);
}
