/*
 * Test helpers for V2Ray tests under Robolectric. They build a server location whose one server
 * points at a loopback vless address on a given port, and they drive the main looper either once
 * or until a condition holds. They also search view trees and read the broadcasts the app has
 * sent. The only instance state is services: runStartedService builds and records each service
 * controller, and stopAll, called after those runs, stops V2Ray and destroys the services.
 */
package com.selrabex.jimbo2023.app.v2ray;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selrabex.jimbo2023.app.dto.LocationModel;
import com.selrabex.jimbo2023.app.ui.home.MainActivity;
import com.selrabex.jimbo2023.app.v2ray.service.V2RayServiceManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

/** What the V2Ray tests share: a server entry, the started services, waiting on the main looper. */
class V2RayTestSupport {
    /**
     * Controllers of the services built by runStartedService, in start order; stopAll destroys
     * them.
     */
    final List<ServiceController<?>> services = new ArrayList<>();

    /**
     * One location holding one server whose address comes from address(port); location() parses
     * this JSON with Gson.
     */
    static String locationJson(int port) {
        return "{\"name\":\"Germany\",\"flagUrl\":\"\",\"servers\":[{\"name\":\"Frankfurt\",\"ping\":\"9\","
                + "\"isSelected\":false,\"address\":\"" + address(port) + "\"}]}";
    }

    static String address(int port) {
        return "vless://0b3e6f1d-2c01@127.0.0.1:" + port + "?security=none#Frankfurt";
    }

    static LocationModel location(int port) {
        return new Gson().fromJson(locationJson(port), LocationModel.class);
    }

    static MainActivity main() {
        // setup() drives the activity through create, start and resume; idle() then runs what it
        // posted to the main looper, so the test reads the settled screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Unlike idle(), this advances the paused looper clock, so tasks delayed by up to millis also
     * run.
     */
    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Throws ClassCastException if the view is not a TextView, and NullPointerException if the id
     * is not found.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Runs the main looper (and real time, for the app's own threads) until value is non-null. */
    static <T> T waitFor(Supplier<T> value) throws InterruptedException {
        // Twenty seconds of real time; each round advances the looper 20 ms and sleeps 20 ms, so
        // about 500 rounds at most.
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            idleFor(20);
            T result = value.get();
            // A Boolean supplier keeps waiting while it returns false, so Supplier<Boolean> waits
            // for true; any other non-null value returns at once.
            if (result != null && !Boolean.FALSE.equals(result)) {
                return result;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /**
     * Depth-first and pre-order, the root included; the first match wins, and null means no view
     * matched.
     */
    static View find(View view, Predicate<View> test) {
        if (test.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The app's broadcasts of action, in order. */
    static List<Intent> broadcasts(String action) {
        List<Intent> found = new ArrayList<>();
        // The app's threads (the timer, the delay test) add to this list while the test reads it.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        synchronized (sent) {
            sent = new ArrayList<>(sent);
        }
        // Only the snapshot is scanned, so broadcasts sent after the copy do not appear in this
        // call.
        for (Intent intent : sent) {
            if (action.equals(intent.getAction())) {
                found.add(intent);
            }
        }
        return found;
    }

    static Intent activityMessage(int key) {
        for (Intent intent : broadcasts(V2RayServiceManager.ACTION_ACTIVITY)) {
            // An intent without the "key" extra reads as 0, so asking for key 0 also matches such
            // intents.
            if (intent.getIntExtra("key", 0) == key) {
                return intent;
            }
        }
        return null;
    }

    /** Creates and starts the service the app asked for last with startService, as Android would. */
    <T extends Service> T runStartedService(Class<T> type) {
        Intent intent;
        // Each call removes one request from the shadow's queue, oldest first, so requests for
        // other classes met before the match are used up here.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (type.getName().equals(intent.getComponent().getClassName())) {
                // Runs onCreate, then onStartCommand with flags 0 and startId 1, on the intent the
                // app sent.
                ServiceController<T> controller = Robolectric.buildService(type, intent).create().startCommand(0, 1);
                services.add(controller);
                idle();
                return controller.get();
            }
        }
        throw new AssertionError(type.getSimpleName() + " was not started");
    }

    void stopAll() {
        // Stops V2Ray's point first, then destroys each recorded service; the closing assert fails
        // if the point still reports running.
        V2RayServiceManager.INSTANCE.stopV2rayPoint();
        for (ServiceController<?> controller : services) {
            controller.destroy();
        }
        assertTrue(!V2RayServiceManager.v2rayPoint.getIsRunning());
    }
}
