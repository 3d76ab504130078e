package time;

import org.threeten.bp.jdk8.Jdk8Methods;
import org.threeten.bp.zone.ZoneRules;
import org.threeten.bp.zone.ZoneRulesException;
import zone.ZoneRulesProvider;

/** A named zone, such as "Asia/Tehran", or a fixed one named "UTC", "GMT+03:30" and the like. */
public final class ZoneRegion extends ZoneId {

    private final String id;
    final ZoneRules rules;

    public ZoneRegion(String id, ZoneRulesProvider.FixedRules rules) {
        this(id, rules.rules);
    }

    private ZoneRegion(String id, ZoneRules rules) {
        this.id = id;
        this.rules = rules;
    }

    /**
     * Looks the id up in the time-zone database. An unknown id throws when checkAvailable is set
     * and gets no rules otherwise; a malformed one always throws.
     */
    public static ZoneRegion ofId(String zoneId, boolean checkAvailable) {
        Jdk8Methods.requireNonNull(zoneId, "zoneId");
        ZoneRules rules = null;
        try {
            rules = org.threeten.bp.ZoneId.of(zoneId).getRules();
        } catch (ZoneRulesException e) {
            if (checkAvailable) {
                throw e;
            }
        }
        return new ZoneRegion(zoneId, rules);
    }

    @Override
    public String getId() {
        return id;
    }
}
