package com.selrabex.jimbo2023.app.ui.home

import androidx.lifecycle.r

/**
 * Makes a new r<Int> per call; MainViewModel's lazy keeps a single one.
 */
internal class SelectedIndexProvider : () -> r<Int> {
    companion object {
        val instance = SelectedIndexProvider()
    }

    override fun invoke(): r<Int> {
        return r<Int>()
    }
}
