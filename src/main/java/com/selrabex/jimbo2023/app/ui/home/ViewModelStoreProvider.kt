/*
 * Returns the activity's ViewModelStore on each call, as a function type for callers that take a
 * lazy supplier.
 */
package com.selrabex.jimbo2023.app.ui.home

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
