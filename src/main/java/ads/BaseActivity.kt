package ads

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories

/**
 * Base of the app's screens. Its view-model factory is the app's, so every screen's
 * `by viewModels()` can build the app's view models.
 */
open class BaseActivity : AppCompatActivity() {

    open var screenTag: String = ""

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    /**
     * Asks the running tunnel to stop (MainActivity's stop receiver handles the broadcast) and,
     * when [finish] is true, shows this screen's loaded ad, whose callback closes it, or closes it.
     */
    fun disconnect(finish: Boolean) {
        sendBroadcast(Intent("bitboxvpnStopV2rayServiceAndDisconnectIntentFilter").setPackage(packageName))
        if (finish && !showLoadedAd()) finish()
    }

    /** Shows a loaded full-screen ad; false when none is loaded. */
    open fun showLoadedAd(): Boolean = false

    /** Shows the exit dialog of the disconnect screen (ExitDialogListener code 1). */
    fun showExitDialog(activity: Activity) {
        ExitDialogListener(activity, 1).onClick(null)
    }
}
