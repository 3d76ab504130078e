/*
 * Supplies the activity's default ViewModelProvider.Factory when invoked; SettingActivity's
 * ViewModelLazy uses it to create SettingViewModel when the store does not yet hold one.
 */
package com.selrabex.jimbo2023.app.ui.setting;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewModelFactoryProvider extends Lambda implements Function0 {
   public final ComponentActivity activity;

   public ViewModelFactoryProvider(ComponentActivity activity) {
      super(0);
      this.activity = activity;
   }

   @Override
   public final Object invoke() {
      // The factory is fetched on each call rather than stored at construction.
      ViewModelProvider.Factory factory = this.activity.getDefaultViewModelProviderFactory();
      return factory;
   }

}
