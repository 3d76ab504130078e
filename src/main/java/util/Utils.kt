package util

import android.content.Context
import com.selrabex.jimbo2023.app.v2ray.service.V2RayServiceManager
import java.io.File

object Utils {
    /** Asks the running V2Ray service to stop; it answers 41 when it has stopped. */
    @JvmStatic
    fun stopVService(context: Context) {
        V2RayServiceManager.sendMsg2Service(context, V2RayServiceManager.MSG_STATE_STOP, "")
    }

    /** The directory the geo data files (geosite.dat, geoip.dat) are copied into for the core. */
    @JvmStatic
    fun userAssetPath(context: Context): String {
        val dir = File(context.filesDir, "assets")
        dir.mkdirs()
        return dir.absolutePath
    }
}
