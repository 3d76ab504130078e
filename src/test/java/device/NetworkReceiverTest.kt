package device

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NetworkReceiverTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @After
    fun dropListener() {
        NetworkReceiver.listener = null
    }

    @Suppress("DEPRECATION")
    @Test
    fun connectivityChangesReachTheListener() {
        val seen = mutableListOf<Boolean>()
        NetworkReceiver.listener = object : NetworkReceiver.NetworkListener {
            override fun onNetworkConnectionChanged(isConnected: Boolean) {
                seen.add(isConnected)
            }
        }
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val receiver = NetworkReceiver()
        val change = Intent(ConnectivityManager.CONNECTIVITY_ACTION)

        receiver.onReceive(context, change)
        shadowOf(manager).setActiveNetworkInfo(null)
        receiver.onReceive(context, change)

        assertEquals(listOf(true, false), seen)
    }
}
