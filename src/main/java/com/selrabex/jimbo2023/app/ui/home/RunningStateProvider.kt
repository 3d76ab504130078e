package com.selrabex.jimbo2023.app.ui.home

import androidx.lifecycle.MutableLiveData

/**
 * Each invoke makes a new MutableLiveData; the lazy in MainViewModel keeps one per ViewModel.
 */
internal class RunningStateProvider : () -> MutableLiveData<Boolean> {
    companion object {
        val instance = RunningStateProvider()
    }

    override fun invoke(): MutableLiveData<Boolean> {
        return MutableLiveData()
    }
}
