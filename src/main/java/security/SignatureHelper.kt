package security

import android.content.Context
import android.content.pm.PackageManager
import java.security.MessageDigest

object SignatureHelper {

    /** The SHA-1 of the app's first signing certificate in lower-case hex; "" when there is none. */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun getAppSignature(context: Context): String {
        val info = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
        val signature = info.signatures?.firstOrNull() ?: return ""
        return MessageDigest.getInstance("SHA-1").digest(signature.toByteArray())
            .joinToString("") { "%02x".format(it) }
    }
}
