/*
 * Returns the MMKV store with ID "MAIN", looked up by that ID on every call.
 */
package com.selrabex.jimbo2023.app.ui.home

import com.tencent.mmkv.MMKV

internal class MainKvProvider : () -> MMKV? {
    companion object {
        val instance = MainKvProvider()
    }

    override fun invoke(): MMKV? {
        return MMKV.mmkvWithID("MAIN")
    }
}
