package zone;

import time.ZoneOffset;

public final class ZoneRulesProvider {

    private ZoneRulesProvider() {
    }

    /** The rules of a zone that keeps one offset all year. */
    public static final class FixedRules {

        public FixedRules(ZoneOffset offset) {
        }
    }
}
