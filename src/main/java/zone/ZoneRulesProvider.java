package zone;

import org.threeten.bp.zone.ZoneRules;
import time.ZoneOffset;

public final class ZoneRulesProvider {

    private ZoneRulesProvider() {
    }

    /** The rules of a zone that keeps one offset all year. */
    public static final class FixedRules {

        public final ZoneRules rules;

        public FixedRules(ZoneOffset offset) {
            this.rules = ZoneRules.of(offset.offset);
        }
    }
}
