package com.selrabex.jimbo2023.app.ui.home

import androidx.lifecycle.r

/**
 * Each invoke makes a new r; the lazy in MainViewModel keeps one per ViewModel.
 */
internal class RunningStateProvider : () -> r<Boolean> {
    companion object {
        val instance = RunningStateProvider()
    }

    override fun invoke(): r<Boolean> {
        return r()
    }
}
