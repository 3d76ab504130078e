/*
 * Runs one V2Ray core at a time inside whichever ServiceControl service started it, and relays
 * messages between that service and the screens through broadcasts. startV2Ray picks and starts a
 * service, whose onStartCommand calls startV2rayPoint; that shows the foreground notification,
 * loads the selected server's share URL into the core and, once the core runs, registers
 * msgReceiver and starts the one-second speed task. serviceControl holds the owning service weakly
 * and is the shared state every callback checks first: while it is null or cleared, the receiver
 * and speed task do nothing. The core calls back setup and shutdown to open and close that same
 * service's tunnel, and stopV2rayPoint and releaseCore undo the start.
 */
package com.selrabex.jimbo2023.app.v2ray.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import androidx.core.content.ContextCompat
import bus.StopProxyServiceEvent
import com.bitbox.v2ray.vpn.R
import com.selrabex.jimbo2023.app.events.EventBus
import com.selrabex.jimbo2023.app.ui.home.MainActivity
import com.tencent.mmkv.MMKV
import libv2ray.V2RayPoint
import libv2ray.V2RayVPNServiceSupportsSet
import storage.ServerStorage
import java.lang.ref.WeakReference
import kotlin.concurrent.thread

/**
 * Starts the V2Ray service for the selected server and runs the core in it. While the core runs
 * it answers the screens' messages on ACTION_SERVICE ("key" 1: running or not, 4: stop, 6: delay
 * of the selected server) on ACTION_ACTIVITY, and publishes the traffic speeds every second.
 */
object V2RayServiceManager : V2RayVPNServiceSupportsSet {
    /**
     * Action screens send requests on; msgReceiver listens for it only between a successful start
     * and releaseCore.
     */
    const val ACTION_SERVICE = "com.bitbox.v2ray.vpn.action.service"
    /**
     * Action of the replies to the screens; every reply carries "key" and "content" extras, built
     * by message().
     */
    const val ACTION_ACTIVITY = "com.bitbox.v2ray.vpn.action.activity"
    /**
     * Broadcast without a package each time a start succeeds or finds the core already running in
     * the same service.
     */
    const val ACTION_STARTED = "bitboxvpnStartV2rayServiceAndShowNotificationIntentFilter"
    /**
     * Broadcast every second with the download and upload speed texts while the core runs.
     */
    const val ACTION_SPEED = "bitboxvpnPublishDownloadUploadSpeedIntentFilter"

    /**
     * Codes 1, 4 and 6 are requests on ACTION_SERVICE; the two-digit codes are replies on
     * ACTION_ACTIVITY whose first digit names what they answer: 11 and 12 answer 1, 31 and 32 a
     * start, 41 a stop, 61 a delay request.
     */
    const val MSG_REGISTER_CLIENT = 1
    const val MSG_STATE_RUNNING = 11
    const val MSG_STATE_NOT_RUNNING = 12
    const val MSG_STATE_START_SUCCESS = 31
    const val MSG_STATE_START_FAILURE = 32
    const val MSG_STATE_STOP = 4
    const val MSG_STATE_STOP_SUCCESS = 41
    const val MSG_MEASURE_DELAY = 6
    const val MSG_MEASURE_DELAY_SUCCESS = 61

    private const val TAG = "V2RayServiceManager"
    /**
     * The same id on every startForeground call, so a repeated start replaces the notification
     * instead of adding one.
     */
    private const val NOTIFICATION_ID = 1
    private const val CHANNEL_ID = "V2RAY_SERVICE_CH_ID"

    /**
     * One core for the whole process, exposed to Java as a plain static field; it is built with
     * this object as its callback, so the core reaches setup, shutdown and onEmitStatus below.
     */
    @JvmField
    val v2rayPoint = V2RayPoint(this)
    /**
     * Held weakly, so this object does not keep a service from being collected; null after a
     * failed start or after releaseCore.
     */
    private var serviceControl: WeakReference<ServiceControl>? = null
    /**
     * Main-thread handler that drives speedTask; null while no core is owned.
     */
    private var speedHandler: Handler? = null

    /** Starts the VPN service when pref_mode is "VPN" (or unset), the proxy-only one otherwise. */
    @JvmStatic
    fun startV2Ray(context: Context) {
        // A missing key or a null default instance both fall back to VPN mode.
        val mode = MMKV.defaultMMKV()?.decodeString("pref_mode") ?: "VPN"
        val serviceClass = if (mode == "VPN") V2RayVpnService::class.java else V2RayProxyOnlyService::class.java
        // startForegroundService obliges the service to call startForeground soon, which
        // startV2rayPoint does first through showNotification.
        ContextCompat.startForegroundService(context, Intent(context.applicationContext, serviceClass))
    }

    /** Called by the service when started: runs the core on the server in SELECTED_SERVER. */
    fun startV2rayPoint(control: ServiceControl) {
        val service = control.service
        // Done before any return, so the foreground call is made on every path, including failure.
        showNotification(service)
        val current = serviceControl?.get()
        // A second start command to the same running service only re-announces success, leaving
        // the core, receiver and speed task as they are.
        if (current === control && v2rayPoint.isRunning) {
            announceStarted(service)
            return
        }
        // A core still running in the other service (the mode changed) is let go quietly.
        current?.let { releaseCore(it) }
        // With no selected server or no config stored for it, config is null and the core gets an
        // empty string; the isRunning check below then decides the outcome.
        val config = ServerStorage.getSelectedServer()?.let { ServerStorage.getServerConfig(it) }
        // setup, which the core calls back, reaches the tunnel only through this reference, so it
        // is set before runLoop.
        serviceControl = WeakReference(control)
        try {
            v2rayPoint.configureFileContent = config?.shareUrl ?: ""
            v2rayPoint.runLoop(false)
        } catch (e: Exception) {
            Log.e(TAG, "startV2rayPoint", e)
        }
        // Failure path: clears the owner, answers 32, takes the service out of the foreground and
        // stops it; the receiver and speed task were not started, so nothing else needs undoing.
        if (!v2rayPoint.isRunning) {
            serviceControl = null
            sendMsg2UI(service, MSG_STATE_START_FAILURE, "")
            ServiceCompat.stopForeground(service, ServiceCompat.STOP_FOREGROUND_REMOVE)
            service.stopSelf()
            return
        }
        // Registered on the service's context so releaseCore can unregister it there;
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out.
        ContextCompat.registerReceiver(service, msgReceiver, IntentFilter(ACTION_SERVICE), ContextCompat.RECEIVER_NOT_EXPORTED)
        announceStarted(service)
        // The first speed sample comes one second after start; speedTask then reposts itself.
        speedHandler = Handler(Looper.getMainLooper()).also { it.postDelayed(speedTask, 1000) }
    }

    /**
     * Stops the core and its service, answers 41 and tells the bus; nothing when not running, or
     * when [from] (a service being destroyed or revoked) is not the one running it.
     */
    @JvmOverloads
    fun stopV2rayPoint(from: ServiceControl? = null) {
        // With no argument (a stop request from a screen) the owning service is stopped; with one,
        // only when it is that same instance. Example: after a mode switch the old service's
        // onDestroy passes itself, no longer matches, and returns here without touching the new
        // core.
        val control = serviceControl?.get()?.takeIf { from == null || it === from } ?: return
        val service = control.service
        releaseCore(control)
        sendMsg2UI(service, MSG_STATE_STOP_SUCCESS, "")
        // Posted only here, so a core released for a mode switch, or a failed start, raises no
        // StopProxyServiceEvent.
        EventBus.post(StopProxyServiceEvent())
    }

    /**
     * Shared by stopping and by mode switching: the speed task is stopped before the core, and
     * serviceControl is cleared so any later receiver or speed callback returns early.
     */
    private fun releaseCore(control: ServiceControl) {
        val service = control.service
        speedHandler?.removeCallbacksAndMessages(null)
        speedHandler = null
        v2rayPoint.stopLoop()
        serviceControl = null
        // Unregistering a receiver that is not registered on this service throws
        // IllegalArgumentException; it is logged, and the service is still taken out of the
        // foreground and stopped.
        try {
            service.unregisterReceiver(msgReceiver)
        } catch (e: IllegalArgumentException) {
            Log.w(TAG, "receiver was not registered")
        }
        // STOP_FOREGROUND_REMOVE also removes the notification.
        ServiceCompat.stopForeground(service, ServiceCompat.STOP_FOREGROUND_REMOVE)
        service.stopSelf()
    }

    /**
     * Request from a screen to the running service, with a MSG_ code as "key".
     */
    fun sendMsg2Service(context: Context, what: Int, content: String) {
        context.sendBroadcast(message(context, ACTION_SERVICE, what, content))
    }

    /**
     * Reply from the service to the screens.
     */
    fun sendMsg2UI(context: Context, what: Int, content: String) {
        context.sendBroadcast(message(context, ACTION_ACTIVITY, what, content))
    }

    /**
     * Both directions share this shape: the app's own package set on the intent, "key" holding a
     * MSG_ code and "content" holding text, which in this object is the measured delay for 61 and
     * empty otherwise.
     */
    private fun message(context: Context, action: String, what: Int, content: String) =
        Intent(action).setPackage(context.packageName).putExtra("key", what).putExtra("content", content)

    /**
     * Success is told twice: as code 31 to the screens and as ACTION_STARTED to its listeners.
     */
    private fun announceStarted(context: Context) {
        sendMsg2UI(context, MSG_STATE_START_SUCCESS, "")
        context.sendBroadcast(Intent(ACTION_STARTED))
    }

    private val msgReceiver = object : BroadcastReceiver() {
        override fun onReceive(ctx: Context?, intent: Intent?) {
            // Ignores messages once no service owns the core; replies go out through the owning
            // service's context.
            val service = serviceControl?.get()?.service ?: return
            when (intent?.getIntExtra("key", 0)) {
                // Answers a registration with 11 or 12 from the core's own running flag.
                MSG_REGISTER_CLIENT -> sendMsg2UI(
                    service, if (v2rayPoint.isRunning) MSG_STATE_RUNNING else MSG_STATE_NOT_RUNNING, ""
                )
                // No argument, so whichever service owns the core is stopped.
                MSG_STATE_STOP -> stopV2rayPoint()
                // The receiver runs on the main thread, so measureDelay runs on its own daemon
                // thread and its result is posted back to the main thread before the 61 reply
                // carries it as text.
                MSG_MEASURE_DELAY -> thread(isDaemon = true, name = "measureDelay") {
                    val delay = v2rayPoint.measureDelay()
                    Handler(Looper.getMainLooper()).post {
                        sendMsg2UI(service, MSG_MEASURE_DELAY_SUCCESS, delay.toString())
                    }
                }
            }
        }
    }

    private val speedTask = object : Runnable {
        override fun run() {
            // Returns before the postDelayed below once no service owns the core, which ends the
            // chain.
            val service = serviceControl?.get()?.service ?: return
            // Each figure is divided by 1024 with integer division: 51200 gives "↓ 50 KB/s", and
            // anything under 1024 shows 0.
            val up = v2rayPoint.queryStats("proxy", "uplink")
            val down = v2rayPoint.queryStats("proxy", "downlink")
            service.sendBroadcast(
                Intent(ACTION_SPEED)
                    .putExtra("downloadSpeedText", "\u2193 ${down / 1024} KB/s")
                    .putExtra("uploadSpeedText", "\u2191 ${up / 1024} KB/s")
            )
            // Reposts only through speedHandler, so after releaseCore has nulled it no further run
            // is scheduled.
            speedHandler?.postDelayed(this, 1000)
        }
    }

    private fun showNotification(service: android.app.Service) {
        // Notification channels exist from Android 8.0; below that the builder's channel id is not
        // used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            service.getSystemService(NotificationManager::class.java)?.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, "VPN service", NotificationManager.IMPORTANCE_LOW)
            )
        }
        // Tapping the notification opens MainActivity; from Android 12 every PendingIntent must
        // declare its mutability, here immutable.
        val openMain = PendingIntent.getActivity(
            service, 0, Intent(service, MainActivity::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // Ongoing, so the user cannot swipe it away while the service is in the foreground.
        val notification = NotificationCompat.Builder(service, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_vpn_notification)
            .setContentTitle(service.getString(R.string.app_name))
            .setContentText(service.getString(R.string.txt_click_to_dis_connect))
            .setContentIntent(openMain)
            .setOngoing(true)
            .build()
        service.startForeground(NOTIFICATION_ID, notification)
    }

    /**
     * Core callback: 0 when the owning service's startTunnel succeeded, -1 when it failed or no
     * service owns the core.
     */
    override fun setup(configuration: String): Long =
        if (serviceControl?.get()?.startTunnel() == true) 0 else -1

    /**
     * Closes the owning service's tunnel if there is one; always answers 0.
     */
    override fun shutdown(): Long {
        serviceControl?.get()?.stopTunnel()
        return 0
    }

    /**
     * Status reports from the core are only logged.
     */
    override fun onEmitStatus(code: Long, message: String): Long {
        Log.d(TAG, "core status $code $message")
        return 0
    }
}
