package launcher

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.BackendServer
import com.bitbox.v2ray.vpn.R
import com.selrabex.jimbo2023.app.ui.privacy.PrivacyActivity
import com.selrabex.jimbo2023.app.ui.splash.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import security.SignatureHelper
import java.io.File
import java.time.Duration

/**
 * Starts the app in its host: the backend stand-in on this machine, then SplashActivity and the
 * screens it goes on to (Privacy on a first launch, whose accept button it presses, then Main).
 * Prints each screen's visible text and writes target/screens/<n>-<screen>.png.
 * Not part of the suite (the name ends in no "Test"): `mvn test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val backend = BackendServer(SignatureHelper.getAppSignature(app)).start(0)
        System.setProperty("backend.base.url", "http://127.0.0.1:${backend.port()}/")
        println("Backend stand-in on http://127.0.0.1:${backend.port()}/")
        try {
            var activity: Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            for (screen in 1..4) {
                show(activity, screen)
                if (activity is PrivacyActivity) activity.findViewById<View>(R.id.btnAccept).performClick()
                val next = awaitStarted(activity) ?: break
                @Suppress("UNCHECKED_CAST")
                val type = Class.forName(next.component!!.className) as Class<Activity>
                activity = Robolectric.buildActivity(type, next).setup().get()
            }
        } finally {
            System.clearProperty("backend.base.url")
            backend.stop()
        }
    }

    /** Lets the main looper and the background HTTP work run, in step with real time, until [activity] starts another. */
    private fun awaitStarted(activity: Activity): Intent? {
        repeat(200) {
            shadowOf(activity).nextStartedActivity?.let { return it }
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
        return null
    }

    private fun show(activity: Activity, n: Int) {
        shadowOf(Looper.getMainLooper()).idle()
        val name = activity.javaClass.simpleName
        println("== Screen $n: $name ==")
        texts(activity.window.decorView).forEach { println("  $it") }
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screens/$n-$name.png")
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("  (screenshot: ${file.path})")
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString().trim()).filter { it.isNotEmpty() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
