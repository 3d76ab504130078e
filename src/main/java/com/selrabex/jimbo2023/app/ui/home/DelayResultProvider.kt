package com.selrabex.jimbo2023.app.ui.home

import androidx.lifecycle.r

/**
 * Its values can be null, since getStringExtra returns null when "content" is missing.
 */
internal class DelayResultProvider : () -> r<String?> {
    companion object {
        val instance = DelayResultProvider()
    }

    override fun invoke(): r<String?> {
        return r<String?>()
    }
}
