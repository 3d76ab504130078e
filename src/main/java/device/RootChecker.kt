package device

import java.io.File

object RootChecker {
    private val suPaths = arrayOf(
        "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/su", "/system/sd/xbin/su",
        "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su",
        "/su/bin/su"
    )

    /** True when an su binary is found in one of the usual places. */
    @JvmStatic
    val isRooted: Boolean
        get() = suPaths.any { File(it).exists() }
}
