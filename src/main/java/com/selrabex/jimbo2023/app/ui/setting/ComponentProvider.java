/*
 * Supplies the activity's default view-model creation extras when invoked, as the extras argument
 * of the ViewModelLazy built in SettingActivity.
 */
package com.selrabex.jimbo2023.app.ui.setting;

import androidx.activity.ComponentActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ComponentProvider extends Lambda implements Function0 {
   public final ComponentActivity activity;

   public ComponentProvider(ComponentActivity activity) {
      super(0);
      this.activity = activity;
   }

   @Override
   public final Object invoke() {
      // The extras are read on each call, not captured at construction.
      return this.activity.getDefaultViewModelCreationExtras();
   }

}
