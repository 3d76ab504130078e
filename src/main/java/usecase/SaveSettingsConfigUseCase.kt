/*
 * Copies a SettingsConfig into ConfigKeys field by field, without comparing against what is
 * stored. Every call overwrites all the keys it names, so a field absent from the JSON writes its
 * default (false, empty string or 0) over an earlier value. appUpdate.version, forceUpdate,
 * downloadUrl and info are not stored by it.
 */
package usecase

import config.AppConfig.ConfigKey
import model.SettingsConfig

/**
 * Writes the backend's settings config into the ConfigKeys the screens read: ad switches and
 * units, links, delays, the connection limit and the update texts.
 */
class SaveSettingsConfigUseCase {
    /**
     * The writes run one after another with no rollback, so if a setter throws, the earlier keys
     * stay changed.
     */
    operator fun invoke(config: SettingsConfig) {
        val ads = config.ads
        ConfigKey.SHOW_ADMOB_ADS.setBoolean(ads.showAdmobAds)
        ConfigKey.LOAD_ADS_BY_VPN.setBoolean(ads.loadAdsByVpn)
        ConfigKey.IS_GDPR_ACTIVE.setBoolean(ads.gdprActive)
        ConfigKey.SHOW_PERSONAL_ADS.setBoolean(ads.showPersonalAds)
        ConfigKey.PERSONAL_ADS_BANNER.setString(ads.personalAdsBanner)
        ConfigKey.PERSONAL_ADS_LINK.setString(ads.personalAdsLink)
        save(ads.appOpen, ConfigKey.APP_OPEN_ACTIVE, ConfigKey.APP_OPEN_AD_UNIT)
        save(ads.interstitialConnect, ConfigKey.INT_CON_ACTIVE, ConfigKey.INTERSTITIAL_CONNECT_AD_UNIT)
        save(ads.interstitialDisconnect, ConfigKey.INT_DIS_ACTIVE, ConfigKey.INTERSTITIAL_DISCONNECT_AD_UNIT)
        save(ads.rewardedInterstitialConnect, ConfigKey.REW_INT_CON_ACTIVE, ConfigKey.REWARD_INTERSTITIAL_CONNECT_AD_UNIT)
        save(ads.rewardedInterstitialDisconnect, ConfigKey.REW_INT_DIS_ACTIVE, ConfigKey.REWARD_INTERSTITIAL_DIS_CONNECT_AD_UNIT)
        // Only the native banners pass an in-Iran key. The other placements leave it null, and
        // save skips that flag.
        save(ads.nativeBanner1, ConfigKey.BANNER_NATIVE_ACTIVE_1, ConfigKey.BANNER_NATIVE_AD_UNIT_1, ConfigKey.BANNER_NATIVE1_IN_IRAN)
        save(ads.nativeBanner2, ConfigKey.BANNER_NATIVE_ACTIVE_2, ConfigKey.BANNER_NATIVE_AD_UNIT_2, ConfigKey.BANNER_NATIVE2_IN_IRAN)
        save(ads.nativeBanner3, ConfigKey.BANNER_NATIVE_ACTIVE_3, ConfigKey.BANNER_NATIVE_AD_UNIT_3, ConfigKey.BANNER_NATIVE3_IN_IRAN)

        val links = config.links
        ConfigKey.GOOGLE_PLAY_LINK.setString(links.googlePlay)
        ConfigKey.POLICY_LINK.setString(links.policy)
        ConfigKey.ABOUT_LINK.setString(links.about)
        ConfigKey.TELEGRAM_ADDRESS.setString(links.telegram)
        ConfigKey.INSTAGRAM_ADDRESS.setString(links.instagram)
        ConfigKey.YOUTUBE_ADDRESS.setString(links.youtube)

        // Values are stored as given, with no range check; a missing connectionLimit stores 0.
        ConfigKey.CONNECT_DELAY.setInt(config.connectDelay)
        ConfigKey.DIS_CONNECT_DELAY.setInt(config.disconnectDelay)
        ConfigKey.USER_CONNECTION_LIMIT.setInt(config.connectionLimit)
        ConfigKey.UPDATE_TEXT.setString(config.appUpdate.updateText)
        ConfigKey.ENGLISH_UPDATE_TEXT.setString(config.appUpdate.englishUpdateText)
    }

    /**
     * When inIran is null, the placement's inIran value is read but never written.
     */
    private fun save(ad: SettingsConfig.AdUnit, active: ConfigKey, unit: ConfigKey, inIran: ConfigKey? = null) {
        active.setBoolean(ad.active)
        unit.setString(ad.unit)
        inIran?.setBoolean(ad.inIran)
    }
}
