/*
 * Turns each push message that carries a data payload into a notification that, when tapped, opens
 * the payload's "link" URL in the Google Play app, and saves every refreshed messaging token in
 * AppConfig. onMessageReceived builds a view intent limited to the Play Store package and wraps it
 * in a PendingIntent. On Android 8.0 and later it makes sure the channel exists, then posts the
 * notification. Any exception along the way goes to CrashReporter instead of propagating.
 */
package com.selrabex.jimbo2023.app.services

import reporting.CrashReporter

import config.AppConfig

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Log

import com.bitbox.v2ray.vpn.R

import androidx.core.app.NotificationCompat.Builder as NotificationBuilder

import com.google.firebase.messaging.RemoteMessage

class FirebaseMessagingService : com.google.firebase.messaging.FirebaseMessagingService() {
    private var TAG = "FCM"

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        try {
            // The message data payload contains the Google Play link that needs to be opened
            if (remoteMessage.data.isNotEmpty()) {
                Log.e(TAG, "Message data payload: ${remoteMessage.data}")

                // If the payload has no "link" entry, url is null and this chain throws before a
                // notification is built; the catch then reports it.
                val url = remoteMessage.data["link"]
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    data = Uri.parse(url)
                    setPackage("com.android.vending")
                }
                Log.e("fcm link", url!!)
                val pendingIntent = PendingIntent.getActivity(
                    this, 0,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )

                val notificationBuilder = NotificationBuilder(this, "push_notification_channel").apply {
                        setSmallIcon(R.drawable.ic_notification)
                        setContentTitle(getString(R.string.app_name))
                        setContentText("Click to open in Google Play")
                        setContentIntent(pendingIntent)
                        // default priority
                        setPriority(0)
                    }

                val notificationManager =
                    getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

                // On Android 8.0 and later the channel must exist before notify is called.
                // Creating a channel whose id already exists makes no duplicate, so running this
                // for every message is fine.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val channel = NotificationChannel(
                        "push_notification_channel",
                        "Push Notifications",
                        NotificationManager.IMPORTANCE_DEFAULT
                    )
                    notificationManager.createNotificationChannel(channel)
                }

                // currentTimeMillis is cut to its low 32 bits. Messages received in different
                // milliseconds usually get different ids, so each posts its own notification
                // instead of replacing the last one.
                val notificationId = System.currentTimeMillis().toInt()
                notificationManager.notify(notificationId, notificationBuilder.build())
            }
        } catch (e: Exception) {
            CrashReporter.logError("FirebaseMessagingService", "onMessageReceived", e, "")
        }
    }

    /**
     * Runs for each newly issued token and keeps the latest one in FCM_TOKEN.
     */
    override fun onNewToken(token: String) {
        Log.e("onNewToken", "Refreshed token: $token")
        AppConfig.ConfigKey.FCM_TOKEN.string = token
        Log.e("onNewToken", "Refreshed token saved in sharedpref: $token")
    }
}
