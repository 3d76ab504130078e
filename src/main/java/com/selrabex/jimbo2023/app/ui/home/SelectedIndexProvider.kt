package com.selrabex.jimbo2023.app.ui.home

import androidx.lifecycle.MutableLiveData

/**
 * Makes a new MutableLiveData<Int> per call; MainViewModel's lazy keeps a single one.
 */
internal class SelectedIndexProvider : () -> MutableLiveData<Int> {
    companion object {
        val instance = SelectedIndexProvider()
    }

    override fun invoke(): MutableLiveData<Int> {
        return MutableLiveData<Int>()
    }
}
