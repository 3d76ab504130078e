/*
 * Counts connection seconds on a background timer and broadcasts each new count. Each
 * onStartCommand cancels any running TimeTask and schedules a fresh one on the shared Timer,
 * starting from the intent's TIME_EXTRA. Every second the task adds one, writes the count to the
 * CONNECTION_TIMER config key and sends a TIMER_UPDATED broadcast that carries the count under
 * TIME_EXTRA. onDestroy cancels the Timer, which stops all ticking.
 */
package com.selrabex.jimbo2023.app.services;

import config.AppConfig;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

import runtime.Checks;

public final class ConnectionTimerService extends Service {

    /**
     * One Timer thread runs every task this service schedules, so run executes off the main
     * thread.
     */
    private final Timer timer = new Timer();

    /**
     * Null until the first start, then cancelled and replaced on each later start.
     */
    private TimeTask task;

    public static final Companion Companion = new Companion(null);

    public static final String TIMER_UPDATED = "com.bitbox.v2ray.vpn.timerUpdated";


    public static final String TIME_EXTRA = "com.bitbox.v2ray.vpn.timeExtra";

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public final class TimeTask extends TimerTask {

        /**
         * Last count sent; run adds one before sending.
         */
        private int time;

        public TimeTask(int time) {
            this.time = time;
        }

        @Override // java.util.TimerTask, java.lang.Runnable
        public void run() {
            // Uses the same action string as TIMER_UPDATED.
            Intent intent = new Intent("com.bitbox.v2ray.vpn.timerUpdated");
            int time = this.time + 1;
            this.time = time;
            intent.putExtra(ConnectionTimerService.TIME_EXTRA, time);
            // Stored on every tick, so the latest count is kept apart from the broadcast.
            AppConfig.ConfigKey.CONNECTION_TIMER.setInt(this.time);
            Log.d("timer","ConnectionTimerService onStartCommand");
            ConnectionTimerService.this.sendBroadcast(intent);
        }
    }

    @Override // android.app.Service
    public IBinder onBind(Intent intent) {
        // Binding is not offered; the service is only started.
        return null;
    }

    @Override // android.app.Service
    public void onDestroy() {
        this.timer.cancel();
        super.onDestroy();
    }

    @Override // android.app.Service
    public int onStartCommand(Intent intent, int flags, int startId) {
        Checks.checkNotNullParameter(intent, "intent");
        // A new start replaces the running task, so one count ticks at a time. With no TIME_EXTRA
        // the count starts from 0.
        if (this.task != null) {
            this.task.cancel();
        }
        this.task = new TimeTask(intent.getIntExtra(TIME_EXTRA, 0));
        // No initial delay, then one tick every 1000 ms: a start with TIME_EXTRA 5 broadcasts 6 at
        // once, then 7, 8 and so on each second.
        this.timer.scheduleAtFixedRate(this.task, 0L, 1000L);
        // START_NOT_STICKY
        return 2;
    }
}
