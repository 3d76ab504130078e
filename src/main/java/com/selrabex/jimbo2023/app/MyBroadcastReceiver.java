/*
 * On a boot-completed broadcast, sets the stored CONNECTION_STATUS flag to true; a null intent or
 * any other action leaves it untouched.
 */
package com.selrabex.jimbo2023.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import config.AppConfig;
import runtime.Checks;

public final class MyBroadcastReceiver extends BroadcastReceiver {
    
    @Override
    public final void onReceive(Context context, Intent intent) {
        if(Checks.areEqual(intent != null ? intent.getAction() : null, Intent.ACTION_BOOT_COMPLETED))
            AppConfig.ConfigKey.CONNECTION_STATUS.setBoolean(true);
    }
}
