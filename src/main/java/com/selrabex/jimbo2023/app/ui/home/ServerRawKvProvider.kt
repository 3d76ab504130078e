/*
 * Returns the MMKV store with ID "SERVER_RAW"; MainViewModel keeps it behind a lazy.
 */
package com.selrabex.jimbo2023.app.ui.home

import com.tencent.mmkv.MMKV

internal class ServerRawKvProvider : () -> MMKV? {
    companion object {
        val instance = ServerRawKvProvider()
    }

    override fun invoke(): MMKV? {
        return MMKV.mmkvWithID("SERVER_RAW")
    }
}
