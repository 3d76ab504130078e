package model

/**
 * The backend's settings config (GET api/settings-config). SaveSettingsConfigUseCase writes it into
 * the ConfigKeys; MainActivity offers appUpdate when its version is newer than the app's. Every
 * field has a default, so a field missing from the JSON keeps it.
 */
class SettingsConfig(
    @JvmField val info: Info = Info(),
    @JvmField val appUpdate: AppUpdate = AppUpdate(),
    val ads: Ads = Ads(),
    val links: Links = Links(),
    /** Seconds the connect and disconnect screens wait before their buttons. */
    val connectDelay: Int = 0,
    val disconnectDelay: Int = 0,
    /** Seconds a connection may last; 0 means the app's default. */
    val connectionLimit: Int = 0,
) {
    class Info(@JvmField val link: String = "")

    class AppUpdate(
        val version: Float = 0f,
        val forceUpdate: Boolean = false,
        val downloadUrl: String = "",
        val updateText: String = "",
        val englishUpdateText: String = "",
    )

    class Ads(
        val showAdmobAds: Boolean = false,
        val loadAdsByVpn: Boolean = false,
        val gdprActive: Boolean = false,
        val showPersonalAds: Boolean = false,
        val personalAdsBanner: String = "",
        val personalAdsLink: String = "",
        val appOpen: AdUnit = AdUnit(),
        val interstitialConnect: AdUnit = AdUnit(),
        val interstitialDisconnect: AdUnit = AdUnit(),
        val rewardedInterstitialConnect: AdUnit = AdUnit(),
        val rewardedInterstitialDisconnect: AdUnit = AdUnit(),
        val nativeBanner1: AdUnit = AdUnit(),
        val nativeBanner2: AdUnit = AdUnit(),
        val nativeBanner3: AdUnit = AdUnit(),
    )

    /** One ad placement: its switch, its unit id and, for native banners, whether it shows in Iran. */
    class AdUnit(val active: Boolean = false, val unit: String = "", val inIran: Boolean = false)

    class Links(
        val googlePlay: String = "",
        val policy: String = "",
        val about: String = "",
        val telegram: String = "",
        val instagram: String = "",
        val youtube: String = "",
    )
}
