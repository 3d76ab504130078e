/*
 * Shows a splash screen and then decides which screen comes next. onCreate sets up a fullscreen,
 * mostly portrait window. When the stored connection-status flag is false it opens the next screen
 * at once; otherwise it collects the repository's sendAdvertiseInfo flow under a ten-second limit.
 * A 200 or 201 response stores the server's Iranian-user flag, then either shows a blocking dialog
 * or posts the move to the next screen two seconds later on a main-thread handler. Failures reveal
 * the try-again text, and onDestroy clears the binding and any pending handler callback.
 */
package com.selrabex.jimbo2023.app.ui.splash

import reporting.CrashReporter
import config.AppConfig
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.bitbox.v2ray.vpn.R
import com.selrabex.jimbo2023.app.App
import com.selrabex.jimbo2023.app.ui.home.MainActivity
import bindings.ActivitySplashBinding
import startup.StartupHelper
import dialogs.DialogLayoutBinding
import app.ui.handlers.DialogActionClickListener
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import java.io.IOException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Locale
import ads.BaseActivity
import security.SignatureHelper
import listeners.DisconnectClickListener
import com.selrabex.jimbo2023.app.ui.privacy.PrivacyActivity

/**
 * The binding is null until onCreate inflates it and again after onDestroy, so the many non-null
 * assertions assume calls happen between those two points.
 */
class SplashActivity : BaseActivity() {
    companion object {
        val DEFAULT_FLAG = 0
    }

    private val viewModel: SplashViewModel by viewModels()
    @JvmField val TAG = "SplashActivity"

    private var binding: ActivitySplashBinding? = null
    /**
     * Bound to the main looper, so the delayed goToMainActivity posted from the collector runs on
     * the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())


    /**
     * Called from catch blocks and from the coroutine, so a failure here, such as a null binding
     * after onDestroy, is reported rather than thrown.
     */
    fun setTryAgainVisible(visible: Boolean) {
        try {
            binding!!.tryAgainText.visibility = if (visible) View.VISIBLE else View.GONE
        } catch (ex: Exception) {
            CrashReporter.logError(TAG, "checkToShowTryAgain", ex, "")
        }
    }

    fun setupViews() {
        binding!!.tryAgainText.setOnClickListener(DisconnectClickListener(this, 4))
        if ("bitboxvpn" != "bitboxvpn") {
            binding!!.versionText.text = resources.getString(R.string.txt_version) + " 1.1"
        }
    }

    fun launchMainActivity() {
        try {
            setTryAgainVisible(false)

            // Tied to the activity's lifecycle scope, so the request is cancelled when the
            // activity is destroyed.
            lifecycleScope.launch {
                try {
                    // The ten-second limit covers the whole collection, so the flow must complete
                    // within that time, not just emit. Otherwise TimeoutCancellationException is
                    // thrown and caught below.
                    withTimeout(10000) {
                        // distinctUntilChanged drops a response equal to the previous one, so a
                        // repeated identical emission does not show the dialog or schedule
                        // navigation a second time.
                        viewModel.repository.dataSource.sendAdvertiseInfo().distinctUntilChanged().collectLatest {
                            Log.e("sendAdvertiseInfo", "Response : ${it}")

                            // Only 200 and 201 count as success. Any other code, for example 500,
                            // shows the try-again text and a toast and does not navigate.
                            if (it.code == 200 || it.code == 201) {
                                // A null flag leaves the stored value as it was.
                                if (it.isIranianUser != null) {
                                    it.isIranianUser?.let { isIranian ->
                                        AppConfig.ConfigKey.IS_IRANIAN_USER_BY_SERVER.setBoolean(isIranian)
                                    }
                                }


                                if (it.shouldShowDialog == true) {
                                    showDialog()
                                } else {
                                    // Keeps the splash visible for 2000 ms before leaving. Posting
                                    // through the handler lets onDestroy cancel it.
                                    handler.postDelayed({
                                        goToMainActivity()
                                    }, 2000)
                                }

                            } else {
                                setTryAgainVisible(true)
                                Toast.makeText(this@SplashActivity, getString(R.string.toast_unable_to_connect_to_server), Toast.LENGTH_LONG).show()
                            }
                        }
                    }

                } catch (exception: UnknownHostException) {
                    setTryAgainVisible(true)
                    Toast.makeText(this@SplashActivity, getString(R.string.toast_unable_to_connect_to_server), Toast.LENGTH_LONG).show()
                } catch (ex: TimeoutCancellationException) {
                    setTryAgainVisible(true)
                    CrashReporter.logError(TAG, "launchMainActivity", ex, "lifecycleScope.launch sendAdvertiseInfo TimeoutCancellationException")
                } catch (ex: SocketTimeoutException) {
                    setTryAgainVisible(true)
                    CrashReporter.logError(TAG, "launchMainActivity", ex, "lifecycleScope.launch sendAdvertiseInfo SocketTimeoutException")
                } catch (e: CancellationException) {
                    // Rethrown so that cancellation of the scope ends the coroutine instead of
                    // showing the try-again text.
                    throw e
                } catch (e: Throwable) {
                    setTryAgainVisible(true)
                    // Every listed network, HTTP or state error shows the same toast. Any other
                    // throwable is only logged, with the try-again text already visible.
                    when (e) {
                        is UnknownHostException -> {
                            Toast.makeText(this@SplashActivity, getString(R.string.toast_unable_to_connect_to_server), Toast.LENGTH_LONG).show()
                        }

                        is retrofit2.HttpException -> {
                            Toast.makeText(this@SplashActivity, getString(R.string.toast_unable_to_connect_to_server), Toast.LENGTH_LONG).show()
                        }

                        is IOException -> {
                            Toast.makeText(this@SplashActivity, getString(R.string.toast_unable_to_connect_to_server), Toast.LENGTH_LONG).show()
                        }

                        is SocketTimeoutException -> {
                            Toast.makeText(this@SplashActivity, getString(R.string.toast_unable_to_connect_to_server), Toast.LENGTH_LONG).show()
                        }

                        is IllegalStateException -> {
                            Toast.makeText(this@SplashActivity, getString(R.string.toast_unable_to_connect_to_server), Toast.LENGTH_LONG).show()
                        }

                        is SocketException -> {
                            Toast.makeText(this@SplashActivity, getString(R.string.toast_unable_to_connect_to_server), Toast.LENGTH_LONG).show()
                        }

                        else -> {
                            Log.e("fetchData 2", "else ..." + e)
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            // Only catches failures while launching the coroutine; errors inside it are handled by
            // the inner catches.
            setTryAgainVisible(true)
            CrashReporter.logError(TAG, "launchMainActivity", ex, "")
        }
    }

    /**
     * Builds a dialog that back presses and outside touches cannot dismiss, with its title and
     * message hidden, so the OK button's listener is the only way out.
     */
    private fun showDialog() {
        val dialog = Dialog(this)
        dialog.window?.setDimAmount(0.4f)
        dialog.window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        val dialogBinding = DialogLayoutBinding.inflate(dialog.layoutInflater)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)

        dialogBinding.titleText.visibility = View.GONE
        dialogBinding.messageText.visibility = View.GONE

        dialogBinding.okButton.setOnClickListener(DialogActionClickListener(dialog, this, 1))

        // The dialog frame takes 90% of the screen width; for example, 1080 px gives 972 px.
        val dialogWidth = (resources.displayMetrics.widthPixels * 0.9).toInt()
        dialog.setContentView(dialogBinding.root)
        val layoutParams = dialogBinding.llDialogFrame.layoutParams
        layoutParams.width = dialogWidth
        dialogBinding.llDialogFrame.layoutParams = layoutParams

        dialog.setCancelable(false)
        dialog.show()

        // The dialog replaces the waiting state, so the loading animation is stopped and the
        // progress indicators are hidden.
        binding?.lottieAnimation!!.cancelAnimation()
        binding?.lottieAnimation!!.visibility = View.GONE
        binding?.progressBar!!.visibility = View.GONE
    }

    fun goToMainActivity() {
        // Wrapped in runOnUiThread so it can be called from any thread. finish comes first, so the
        // splash is not left on the back stack.
        runOnUiThread {
            finish()
            startActivity(Intent(this, nextScreen()))
        }
    }

    /** The privacy screen comes first until the user has accepted it once. */
    private fun nextScreen(): Class<*> =
        if (AppConfig.ConfigKey.IS_FIRST_TIME_LAUNCH.getBoolean()) PrivacyActivity::class.java else MainActivity::class.java

    /**
     * Replaces the base context with one whose configuration uses App.appLanguage, so this
     * activity's resources resolve in that language. If no configuration is available, the
     * incoming context is used unchanged.
     */
    override fun attachBaseContext(newBase: Context?) {
        val locale = Locale(App.appLanguage)
        Locale.setDefault(locale)
        val config = newBase?.resources?.configuration
        val baseContext = if (config != null) {
            config.setLocale(locale)
            newBase?.createConfigurationContext(config) ?: newBase
        } else newBase
        super.attachBaseContext(baseContext)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs before the layout is inflated, on every creation of the splash screen.
        StartupHelper.init()
        try {
            binding = ActivitySplashBinding.inflate(layoutInflater)

            // On API 30 and later the navigation bar is hidden through the insets controller.
            // Older versions request no title and set the fullscreen flag; the Android window API
            // requires requestWindowFeature to be called before setContentView below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val windowInsetsController = window.decorView.windowInsetsController
                windowInsetsController?.hide(WindowInsets.Type.navigationBars())
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                requestWindowFeature(Window.FEATURE_NO_TITLE)
                window.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
                )
            }


            setContentView(binding!!.root)

            // API 26 gets an unspecified orientation and every other version is locked to
            // portrait.
            var origin = if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            } else {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }


            // A failure to set the orientation is only reported, and setup continues.
            try {
                requestedOrientation = origin
            } catch (ex: Exception) {
                CrashReporter.logError(TAG, "OnCreate", ex, "requestedOrientation")
            }


            setupViews()
            binding!!.splashImage.setImageResource(R.drawable.ic_logo_transparent)


            var text: String = "com.bitbox.v2ray.vpn : ${SignatureHelper.getAppSignature(this)}"

            Log.e("Gem Log ***SSS***", "$text")

            // A false connection status skips the server call and opens the next screen
            // immediately. Otherwise launchMainActivity decides what comes next.
            if (!AppConfig.ConfigKey.CONNECTION_STATUS.getBoolean()) {
                finish()
                startActivity(Intent(this, nextScreen()))
            } else
                launchMainActivity()


        } catch (ex: Exception) {
            // Any setup failure is only reported, which leaves the activity on the splash screen.
            CrashReporter.logError(TAG, "onCreate", ex, "")
        }
    }


    override fun onDestroy() {
        // Dropping the binding releases the view hierarchy with the activity; a pending jump to the
        // next screen is dropped with it.
        binding = null
        // Passing null matches every token, so every callback and message posted through this
        // handler is removed.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
