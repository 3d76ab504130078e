// Stand-in for the Firebase Cloud Messaging base service
// com.google.firebase.messaging.FirebaseMessagingService: a plain Service. Nothing delivers
// messages here; whoever starts or binds it may call the two callbacks directly.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }
}
