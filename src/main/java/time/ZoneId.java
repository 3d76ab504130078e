package time;

import java.util.Map;

/** A time-zone id, resolved the way org.threeten.bp.ZoneId resolves one. */
public abstract class ZoneId {

    /** Short ids such as "EST" or "IST" and the ids they stand for. */
    public static final Map<String, String> ALIAS_MAP = org.threeten.bp.ZoneId.SHORT_IDS;

    ZoneId() {
    }

    public abstract String getId();
}
