package startup;

import android.content.Context;
import android.util.Log;
import org.threeten.bp.zone.ZoneRulesProvider;

/** Loads the time-zone rules once at startup, before the first zone lookup needs them. */
public final class Initializer {

    private Initializer() {
    }

    public static void init(Context context) {
        int zones = ZoneRulesProvider.getAvailableZoneIds().size();
        Log.d("Initializer", context.getPackageName() + ": " + zones + " time zones");
    }
}
