package time;

import org.threeten.bp.jdk8.Jdk8Methods;
import org.threeten.bp.zone.ZoneRulesException;
import zone.ZoneRulesProvider;

/** A named zone, such as "Asia/Tehran", or a fixed one named "UTC", "GMT+03:30" and the like. */
public final class ZoneRegion extends ZoneId {

    private final String id;

    public ZoneRegion(String id, ZoneRulesProvider.FixedRules rules) {
        this.id = id;
    }

    /**
     * Looks the id up in the time-zone database. An unknown id throws when checkAvailable is set
     * and is taken as it is otherwise; a malformed one always throws.
     */
    public static ZoneRegion ofId(String zoneId, boolean checkAvailable) {
        Jdk8Methods.requireNonNull(zoneId, "zoneId");
        try {
            org.threeten.bp.ZoneId.of(zoneId).getRules();
        } catch (ZoneRulesException e) {
            if (checkAvailable) {
                throw e;
            }
        }
        return new ZoneRegion(zoneId, null);
    }

    @Override
    public String getId() {
        return id;
    }
}
