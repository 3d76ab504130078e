/*
 * Returns the MMKV store with ID "SETTING", looked up by that ID on every call.
 */
package com.selrabex.jimbo2023.app.ui.home

import com.tencent.mmkv.MMKV

internal class SettingKvProvider : () -> MMKV? {
    companion object {
        val instance = SettingKvProvider()
    }

    override fun invoke(): MMKV? {
        return MMKV.mmkvWithID("SETTING")
    }
}
