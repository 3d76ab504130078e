/*
 * Opens the same "MAIN" MMKV store as MainKvProvider; MainViewModel holds it lazily as mainKv.
 */
package com.selrabex.jimbo2023.app.ui.home

import com.tencent.mmkv.MMKV

internal class MainViewModelKvProvider : () -> MMKV? {
    companion object {
        val instance = MainViewModelKvProvider()
    }

    override fun invoke(): MMKV? {
        return MMKV.mmkvWithID("MAIN")
    }
}
