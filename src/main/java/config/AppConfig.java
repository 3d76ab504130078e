/*
 * Gives each app setting typed getters and setters over one shared SharedPreferences object, using
 * the enum constant's name as the preference key. The static preferences field must be assigned
 * before any accessor runs. Writes use apply(), which updates memory at once and writes to disk in
 * the background, so a read right after a write already sees the new value.
 */
package config;

import android.content.SharedPreferences;

/**
 * The app's settings in one SharedPreferences file. Each key is stored under its enum name.
 */
public final class AppConfig {

    /** Assigned in App.onCreate before any key is read. */
    public static SharedPreferences preferences;

    /**
     * Renaming a constant changes its key, so a value stored under the old name is no longer
     * found.
     */
    public enum ConfigKey {
        ABOUT_LINK,
        APP_OPEN_ACTIVE,
        APP_OPEN_AD_UNIT,
        BANNER_NATIVE1_IN_IRAN,
        BANNER_NATIVE2_IN_IRAN,
        BANNER_NATIVE3_IN_IRAN,
        BANNER_NATIVE_ACTIVE_1,
        BANNER_NATIVE_ACTIVE_2,
        BANNER_NATIVE_ACTIVE_3,
        BANNER_NATIVE_AD_UNIT_1,
        BANNER_NATIVE_AD_UNIT_2,
        BANNER_NATIVE_AD_UNIT_3,
        // true means idle (no tunnel up)
        CONNECTION_STATUS(true),
        CONNECTION_TIMER,
        CONNECT_DELAY,
        DIS_CONNECT_DELAY,
        ENGLISH_UPDATE_TEXT,
        FCM_TOKEN,
        GOOGLE_PLAY_LINK,
        INSTAGRAM_ADDRESS,
        INTERSTITIAL_CONNECT_AD_UNIT,
        INTERSTITIAL_DISCONNECT_AD_UNIT,
        INT_CON_ACTIVE,
        INT_DIS_ACTIVE,
        IS_CONNECTING_ACTIVITY_NOT_SEEN,
        /**
         * Reads true until false is stored, so a preferences file without this key counts as a
         * first launch.
         */
        IS_FIRST_TIME_LAUNCH(true),
        IS_GDPR_ACTIVE,
        IS_IRANIAN_USER,
        IS_IRANIAN_USER_BY_SERVER,
        LANGUAGE_LOCALE,
        LANGUAGE_SELECTED,
        LAST_UPDATE_TIME,
        LOAD_ADS_BY_VPN,
        PERSONAL_ADS_BANNER,
        PERSONAL_ADS_LINK,
        POLICY_LINK,
        REWARD_INTERSTITIAL_CONNECT_AD_UNIT,
        REWARD_INTERSTITIAL_DIS_CONNECT_AD_UNIT,
        REW_INT_CON_ACTIVE,
        REW_INT_DIS_ACTIVE,
        SELECTED_LOCATION,
        SELECTED_LOCATION_SERVER_INDEX,
        SHOWED_APP_VERSION_UPDATE,
        SHOW_ADMOB_ADS,
        SHOW_PERSONAL_ADS,
        TELEGRAM_ADDRESS,
        UNIQUE_DEVICE_ID,
        UPDATE_TEXT,
        USER_CONNECTION_LIMIT,
        YOUTUBE_ADDRESS;

        /**
         * Used only by getBoolean; the other getters default to null, 0 or 0f whatever the key.
         */
        private final boolean defaultBoolean;

        /**
         * Keys declared without an argument default to false.
         */
        ConfigKey() {
            this(false);
        }

        ConfigKey(boolean defaultBoolean) {
            this.defaultBoolean = defaultBoolean;
        }

        /** null when nothing is stored. */
        public String getString() {
            return preferences.getString(name(), null);
        }

        public void setString(String value) {
            preferences.edit().putString(name(), value).apply();
        }

        /**
         * Example: on an empty file IS_FIRST_TIME_LAUNCH gives true and INT_CON_ACTIVE gives
         * false.
         */
        public boolean getBoolean() {
            return preferences.getBoolean(name(), defaultBoolean);
        }

        public void setBoolean(boolean value) {
            preferences.edit().putBoolean(name(), value).apply();
        }

        /**
         * Reading a key stored with another type throws ClassCastException.
         */
        public int getInt() {
            return preferences.getInt(name(), 0);
        }

        public void setInt(int value) {
            preferences.edit().putInt(name(), value).apply();
        }

        public float getFloat() {
            return preferences.getFloat(name(), 0f);
        }

        public void setFloat(float value) {
            preferences.edit().putFloat(name(), value).apply();
        }

        public void setLong(long value) {
            preferences.edit().putLong(name(), value).apply();
        }
    }
}
