// Stand-in for the Firebase Cloud Messaging entry point
// com.google.firebase.messaging.FirebaseMessaging. There is no messaging service here, so the
// registration token is one this process makes for itself (a random UUID), the same for every
// call in the process.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public final class FirebaseMessaging {
    private static final FirebaseMessaging instance = new FirebaseMessaging();

    private final String token = UUID.randomUUID().toString();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public Task<String> getToken() {
        return Tasks.forResult(token);
    }
}
