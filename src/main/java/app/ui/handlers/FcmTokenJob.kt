package app.ui.handlers

import android.util.Log
import com.google.android.gms.tasks.Task
import com.selrabex.jimbo2023.app.ui.home.MainActivity
import kotlinx.coroutines.CoroutineScope
import reporting.CrashReporter
import kotlin.coroutines.Continuation

/**
 * Launched by ActivityResultHandler once the FCM token is known: sends it to the backend through
 * MainViewModel's use case. A failure is logged; the token stays stored in FCM_TOKEN either way.
 */
class FcmTokenJob(
    private val activity: MainActivity,
    task: Task<*>,
    private val token: String,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            activity.mainViewModel.sendFcmTokenToServerUseCase(token).collect {
                Log.d("FcmTokenJob", "token sent: ${it.code}")
            }
        } catch (e: Exception) {
            CrashReporter.logError("FcmTokenJob", "sendFcmToken", e, "")
        }
    }
}
