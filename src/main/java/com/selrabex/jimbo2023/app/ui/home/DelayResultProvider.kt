/*
 * Supplies a new MutableLiveData<String?> per call; MainViewModel keeps one by wrapping the shared
 * instance in lazy.
 */
package com.selrabex.jimbo2023.app.ui.home

import androidx.lifecycle.MutableLiveData

internal class DelayResultProvider : () -> MutableLiveData<String?> {
    companion object {
        val instance = DelayResultProvider()
    }

    override fun invoke(): MutableLiveData<String?> {
        return MutableLiveData<String?>()
    }
}
