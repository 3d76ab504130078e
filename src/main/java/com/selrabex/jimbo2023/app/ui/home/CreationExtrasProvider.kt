package com.selrabex.jimbo2023.app.ui.home

import androidx.activity.ComponentActivity

/**
 * Returns whatever activity.p() gives, untyped; callers must cast the result.
 */
class CreationExtrasProvider(private val activity: ComponentActivity) : () -> Any? {
    override fun invoke(): Any? {
        return activity.p()
    }
}
