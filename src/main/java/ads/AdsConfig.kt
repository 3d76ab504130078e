package ads

import config.AppConfig

/** The global ads switch, set from the backend's settings. */
object AdsConfig {
    val adsEnabled: Boolean
        get() = AppConfig.ConfigKey.SHOW_ADMOB_ADS.getBoolean()
}
