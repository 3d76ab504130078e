package com.selrabex.jimbo2023.app.ui.home

import androidx.activity.ComponentActivity

/**
 * Returns the activity's default creation extras, untyped; callers must cast the result.
 */
class CreationExtrasProvider(private val activity: ComponentActivity) : () -> Any? {
    override fun invoke(): Any? {
        return activity.defaultViewModelCreationExtras
    }
}
