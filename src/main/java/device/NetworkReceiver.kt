/*
 * On each broadcast it receives, it checks the active network and passes the result to the
 * listener held in the companion. With no listener set, the broadcast is ignored. The listener is
 * static, so it outlives any one receiver instance.
 */
package device

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager

/** Tells the current listener whether the device is online on each connectivity change. */
class NetworkReceiver : BroadcastReceiver() {

    interface NetworkListener {
        fun onNetworkConnectionChanged(isConnected: Boolean)
    }

    override fun onReceive(context: Context, intent: Intent?) {
        listener?.onNetworkConnectionChanged(isConnected(context))
    }

    companion object {
        @JvmStatic
        var listener: NetworkListener? = null

        @Suppress("DEPRECATION")
        fun isConnected(context: Context): Boolean {
            // A missing ConnectivityManager and no active network both count as offline.
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            return manager?.activeNetworkInfo?.isConnected == true
        }
    }
}
