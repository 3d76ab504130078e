package com.selrabex.jimbo2023.app.ui.setting

import android.app.Application
import android.content.SharedPreferences
import androidx.lifecycle.AndroidViewModel
import com.tencent.mmkv.MMKV

/**
 * SettingsFragment writes the default SharedPreferences, while the connection code reads the same
 * keys (pref_mode and the others) from the default MMKV: each changed string or switch is copied
 * there under its own key.
 */
class SettingViewModel(application: Application) : AndroidViewModel(application),
    SharedPreferences.OnSharedPreferenceChangeListener {

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String?) {
        if (key == null) return
        when (val value = sharedPreferences.all[key]) {
            is String -> MMKV.defaultMMKV().encode(key, value)
            is Boolean -> MMKV.defaultMMKV().encode(key, value)
        }
    }
}
