/*
 * Supplies the activity's ViewModelStore when invoked for the ViewModelLazy in SettingActivity, so
 * a view model already kept in that store is reused instead of being created again.
 */
package com.selrabex.jimbo2023.app.ui.setting;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewModelStoreProvider extends Lambda implements Function0 {
   public final ComponentActivity activity;

   public ViewModelStoreProvider(ComponentActivity activity) {
      super(0);
      this.activity = activity;
   }

   @Override
   public final Object invoke() {
      // ComponentActivity throws IllegalStateException here if the activity is not yet attached to
      // its application, so this must only run after attachment.
      ViewModelStore store = this.activity.getViewModelStore();
      return store;
   }

}
