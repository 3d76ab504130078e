package com.selrabex.jimbo2023.app.ui.home

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

/**
 * The activity's default ViewModel factory is looked up only when invoked.
 */
class ViewModelFactoryProvider(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // Use the activity to get the ViewModel factory
        return activity.defaultViewModelProviderFactory
    }
}
