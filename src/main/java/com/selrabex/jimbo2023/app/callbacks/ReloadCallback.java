package com.selrabex.jimbo2023.app.callbacks;

import com.selrabex.jimbo2023.app.events.ReloadServersEvent;
import com.selrabex.jimbo2023.app.ui.servers.ServerActivity;

import io.reactivex.functions.Consumer;

/**
 * Receives ReloadServersEvent for ServerActivity. Mode 1 (the only one used) closes the list,
 * since a server has just been picked.
 */
public final class ReloadCallback implements Consumer<ReloadServersEvent> {
    public final ServerActivity activity;
    public final int mode;

    public ReloadCallback(ServerActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void accept(ReloadServersEvent event) {
        if (mode == 1) {
            activity.finish();
        }
    }
}
