/*
 * Fetches an encrypted list of server operators and shows it as a tabbed, swipeable pager, with a
 * back button and language handling around it. onCreate sets up the window, orientation and action
 * bar, and subscribes a ReloadCallback to ReloadServersEvent on the EventBus; onDestroy disposes
 * that subscription. If the active network has a cellular, Wi-Fi or VPN transport, a lifecycle
 * coroutine collects the server flow under a ten-second timeout. Each payload is Base64-decoded,
 * AES/CTR-decrypted with a key hashed from the device ID, app signature and package name, parsed
 * by Gson and bound to the pager and tab layout. Failures are logged, shown as a toast or answered
 * with the dialog from showLoadingDialog.
 */
package com.selrabex.jimbo2023.app.ui.servers

import android.app.Dialog
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowInsets
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.bitbox.v2ray.vpn.R
import com.bitbox.v2ray.vpn.databinding.ActivityServerBinding
import com.bitbox.v2ray.vpn.databinding.DialogLayoutBinding
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.selrabex.jimbo2023.app.App
import com.selrabex.jimbo2023.app.callbacks.ReloadCallback
import com.selrabex.jimbo2023.app.callbacks.TabConfigStrategy
import config.AppConfig
import com.selrabex.jimbo2023.app.dto.OperatorModel
import com.selrabex.jimbo2023.app.events.EventBus
import com.selrabex.jimbo2023.app.events.ReloadServersEvent
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.observers.LambdaObserver
import reporting.CrashReporter
import app.ui.adapter.InjectableActivity
import app.ui.adapter.UpdateClickListener
import app.ui.handlers.SocialLinkClickListener
import com.selrabex.jimbo2023.app.ui.pager.OperatorCollectionAdapter
import security.SignatureHelper
import kotlinx.coroutines.flow.distinctUntilChanged
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import retrofit2.HttpException

class ServerActivity : InjectableActivity() {

    private val viewModel: ServerViewModel by viewModels()
    /**
     * Set in onCreate and cleared in onDestroy; every binding!! below assumes it is called between
     * those two points.
     */
    private var binding: ActivityServerBinding? = null
    /**
     * Replaced with a new adapter each time a decrypted payload is bound to the pager.
     */
    private lateinit var operatorCollectionAdapter: OperatorCollectionAdapter
    @JvmField val tag = "ServerActivity"
    /**
     * Assigned in onCreate and read by onDestroy without a check, so onCreate must reach the
     * subscription step before the activity is destroyed.
     */
    private lateinit var closeServerActivityDisposable: LambdaObserver<ReloadServersEvent>


    companion object {
        // The pager page on which the back button leaves the activity instead of paging backwards.
        const val INITIAL_INDEX = 0
        // Builds a dialog that cannot be cancelled by back or outside touches, with the update and
        // download buttons hidden so only close (UpdateClickListener) can dismiss it.
        fun showLoadingDialog(activity: ServerActivity) {
            val tempDialog = Dialog(activity)
            tempDialog.window?.setDimAmount(0.4f)
            tempDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val view = DialogLayoutBinding.inflate(tempDialog.layoutInflater)
            tempDialog.setCancelable(false)
            tempDialog.setCanceledOnTouchOutside(false)
            view.btnUpdate.visibility = View.GONE
            view.btnDownload.visibility = View.GONE
            view.btnClose.setOnClickListener(
                UpdateClickListener(
                    tempDialog,
                    activity,
                )
            )
            // The inner frame gets 90% of the screen width, e.g. 1080 px gives (1080 *
            // 0.9).toInt() = 972 px.
            val width = (activity.resources.displayMetrics.widthPixels * 0.9).toInt()
            tempDialog.setContentView(view.root)
            // The inner frame is resized rather than the dialog window, whose background was made
            // transparent above.
            val params = view.llDialogFrame.layoutParams
            params.width = width
            view.llDialogFrame.layoutParams = params
            tempDialog.setCancelable(false)
            tempDialog.show()
        }
    }

    /**
     * Sets the process default locale from App.appLanguage and attaches a context built from a
     * configuration using that locale. If newBase or its configuration is null, or no new context
     * comes back, the original newBase is passed on unchanged.
     */
    override fun attachBaseContext(newBase: Context?) {
        // Apply the app language to this activity's context
        val locale = Locale(App.appLanguage)
        Locale.setDefault(locale)
        var context = newBase
        val configuration: Configuration? = newBase?.resources?.configuration
        if (newBase != null && configuration != null) {
            configuration.setLocale(locale)
            val newContext = newBase.createConfigurationContext(configuration)
            if (newContext != null)
                context = newContext
        }
        super.attachBaseContext(context)
    }

    /**
     * Steps the pager back one page until the first page is reached, e.g. on page 2 back goes to
     * page 1, and only on page 0 does the default back handling run.
     */
    override fun onBackPressed() {
        val viewPager = binding!!.pager
        val currentItem = viewPager.currentItem
        if (currentItem == INITIAL_INDEX) {
            super.onBackPressed()
        } else {
            val previousItem = currentItem - 1
            viewPager.currentItem = previousItem
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityServerBinding.inflate(layoutInflater)

        // Hide the navigation bar, or go fullscreen on older versions
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // The safe call skips hiding when the decor view has no insets controller.
            window.decorView.windowInsetsController?.hide(WindowInsets.Type.navigationBars())
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            // requestWindowFeature has to run before setContentView, which is why this branch
            // comes first.
            @Suppress("DEPRECATION")
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            @Suppress("DEPRECATION")
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
        setContentView(binding!!.root)
        try {
            // Only API 26 leaves orientation unspecified; all other versions are locked to
            // portrait. An exception here is logged and onCreate carries on.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            } else {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        } catch (ex: Exception) {
            CrashReporter.logError(
                tag,
                "OnCreate",
                ex,
                ""
            )
        }
        // Apply values for Action Bar
        binding!!.actionBar.btBack.visibility = View.VISIBLE
        binding!!.actionBar.txtActionBarTitle.visibility = View.VISIBLE
        binding!!.actionBar.viewSeprator.visibility = View.GONE
        val socialClickListener = SocialLinkClickListener(
            this,
            2,
        )
        binding!!.actionBar.btBack.setOnClickListener(socialClickListener)
        // Events are fed to ReloadCallback through a LambdaObserver with no error handler, so an
        // error reaching it goes to RxJavaPlugins as OnErrorNotImplementedException; the
        // subscription lives until onDestroy.
        val servers = ReloadCallback(this, 1)
        closeServerActivityDisposable =
            LambdaObserver(servers, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer())
        EventBus.observe(ReloadServersEvent::class.java)
            .subscribe(closeServerActivityDisposable)
        try {
            // Any exception in the network check or in starting the coroutine is caught by the
            // outer handler; errors inside the coroutine are handled there instead.
            val manager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            var status = false
            val activeNetwork = manager.activeNetwork
            if (activeNetwork != null) {
                try {
                    // A null from getNetworkCapabilities makes !! throw, which the inner catch
                    // swallows, leaving status false so the no-connection toast is shown.
                    val capabilities = manager.getNetworkCapabilities(activeNetwork)!!
                    if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
                    ) {
                        // Only these three transports count; for example, a network with only an
                        // Ethernet transport leaves status false.
                        status = true
                    }
                } catch (ex: Exception) {
                    // Capabilities unavailable: treat the network as unavailable
                }
            }
            if (status) {
                // lifecycleScope cancels this coroutine when the activity is destroyed; its
                // default Main dispatcher is what lets the collector touch views directly.
                lifecycleScope.launch {
                    try {
                        // Use withTimeout to set a timeout duration for the coroutine
                        withTimeout(10000) {
                            // distinctUntilChanged drops a payload identical to the previous one,
                            // and collectLatest cancels work on an older payload when a newer one
                            // arrives.
                            viewModel.repository.apiService.fetchServers().distinctUntilChanged().collectLatest { result: String ->
                                // Handle the fetched result
                                binding!!.pager.visibility = View.VISIBLE
                                binding!!.tabLayout.visibility = View.VISIBLE
                                binding!!.progressBar.visibility = View.GONE
                                val gson = Gson()

                                val type = object : TypeToken<List<OperatorModel>>() {}.type
                                //Decrypt List

                                val cipher = Cipher.getInstance("AES/CTR/NoPadding")

                                // Returns the MD5 digest as lowercase hex: 16 digest bytes give a
                                // 32-character string. Masking after toInt() removes sign
                                // extension, e.g. byte -89 becomes 0xFFFFFFA7, and 0xf0 gives
                                // 0xA0, ushr 4 gives 10 ('a'), and 0xf gives 7 ('7').
                                fun getMd5Hash(input: String): String {
                                    val inputBytes = input.toByteArray(Charsets.UTF_8)
                                    val digest = try {
                                        MessageDigest.getInstance("MD5")
                                    } catch (e: NoSuchAlgorithmException) {
                                        // The wrapped exception leaves the collector and reaches
                                        // the final else branch of the Throwable handler below.
                                        throw IllegalArgumentException(e)
                                    }
                                    val bytes = digest.digest(inputBytes)

                                    // Encode each byte as two hex digits from the digit table
                                    val digits = "0123456789abcdef".toCharArray()
                                    val chars = CharArray(bytes.size shl 1)
                                    var index = 0
                                    for (b in bytes) {
                                        chars[index++] = digits[(b.toInt() and 0xf0) ushr 4]
                                        chars[index++] = digits[b.toInt() and 0xf]
                                    }
                                    return String(chars)
                                }
                               // The 32-character hex string becomes 32 key bytes, so the cipher
                               // runs as AES-256. A change in any of the three inputs gives a
                               // different key, and the payload then decrypts to bytes that Gson
                               // cannot parse.
                               val key = getMd5Hash(
                                    AppConfig.ConfigKey.UNIQUE_DEVICE_ID.getString() +
                                            SignatureHelper.getAppSignature(this@ServerActivity) +
                                            "com.bitbox.v2ray.vpn"
                                )

                                // CTR with NoPadding produces exactly as many output bytes as it
                                // receives. The IV is the byte form of a fixed string, so the same
                                // key and IV apply to every payload.
                                cipher.init(
                                    Cipher.DECRYPT_MODE,
                                    SecretKeySpec(key.toByteArray(), "AES"),
                                    IvParameterSpec("5183666c72eec9e4".toByteArray())
                                )

                                // Order matters: Base64 text, then ciphertext bytes, then
                                // decrypted bytes, then a String in the platform default charset,
                                // then Gson parses it into the list type built above.
                                val operatorList: List<OperatorModel> =
                                    gson.fromJson(
                                        String(
                                            cipher.doFinal(
                                                android.util.Base64.decode(result,
                                                    android.util.Base64.DEFAULT)
                                            )
                                        ), type
                                    )
                                // This runs on the same Main dispatcher as the collector, so view
                                // and adapter work happens on the UI thread.
                                withContext(Dispatchers.Main) {
                                    try {
                                        // Drop operators without countries
                                        val op = operatorList.filter {
                                            it.countries.isNotEmpty()
                                        }
                                        operatorCollectionAdapter =
                                            OperatorCollectionAdapter(this@ServerActivity, op)
                                        // Setup ViewPager
                                        binding!!.pager.adapter = operatorCollectionAdapter
                                    // The nested try lets a tab setup failure be logged without
                                    // undoing the pager adapter just set.
                                    try {
                                        // Link the tab layout to the pager
                                        val configDocStrat =
                                            TabConfigStrategy(
                                                op,
                                                5,
                                            )
                                        // The mediator is created after the pager has its adapter,
                                        // since TabLayoutMediator.attach throws
                                        // IllegalStateException when ViewPager2 has no adapter.
                                        val tabLayoutMediator = com.google.android.material.tabs.TabLayoutMediator(
                                            binding!!.tabLayout,
                                            binding!!.pager,
                                            configDocStrat
                                        )
                                        tabLayoutMediator.attach()
                                    } catch (ex: java.lang.Exception) {
                                        CrashReporter.logError(
                                            tag,
                                            "setupTabLayout",
                                            ex,
                                            ""
                                        )
                                    }

                                    } catch (ex: java.lang.Exception) {
                                        CrashReporter.logError(
                                            tag,
                                            "setupViewPager",
                                            ex,
                                            ""
                                        )
                                    }
                                }
                            }
                        }
                    } catch (timeoutException: TimeoutCancellationException) {
                        // A timeout is caught here and only logged, so the progress bar stays if
                        // no payload arrived in time.
                        CrashReporter.logError(
                            tag,
                            "fetchData",
                            timeoutException,
                            "lifecycleScope.launch TimeoutCancellationException"
                        )
                    }catch (socketException: SocketTimeoutException) {
                        CrashReporter.logError(
                            tag,
                            "fetchData",
                            socketException,
                            "lifecycleScope.launch SocketTimeoutException"
                        )
                    }
                    catch (e: Throwable) {
                        // Handle the exception if needed
                        Log.e("fetchData 2", "Error: ${e.message}")
                        Log.e("fetchData 2", "Error: ${e.localizedMessage}")
                        // The checks run in order and the first matching type wins.
                        // UnknownHostException and any other IOException show the connection
                        // toast, which includes socket errors, e.g. a java.net.SocketException.
                        // HttpException is only logged, and IllegalStateException or any unlisted
                        // error shows the loading dialog.
                        if (e is UnknownHostException) {
                            android.widget.Toast.makeText(
                                this@ServerActivity,
                                getString(R.string.toast_unable_to_connect_to_server),
                                android.widget.Toast.LENGTH_LONG
                            ).show()
                        } else if (e is HttpException) {
                            CrashReporter.logError(
                                tag,
                                "fetchData",
                                e,
                                "lifecycleScope.launch HttpException"
                            )
                        }else if (e is java.io.IOException) {
                            android.widget.Toast.makeText(
                                this@ServerActivity,
                                getString(R.string.toast_unable_to_connect_to_server),
                                android.widget.Toast.LENGTH_LONG
                            ).show()
                        } else if (e is java.net.SocketTimeoutException) {
                            CrashReporter.logError(
                                tag,
                                "fetchData",
                                e,
                                "lifecycleScope.launch SocketTimeoutException"
                            )
                        }else if (e is java.lang.IllegalStateException) {
                            // The dialog is built on the Main dispatcher because it inflates views
                            // and shows a window.
                            withContext(Dispatchers.Main) {
                                showLoadingDialog(this@ServerActivity)
                            }
                        }
                        else if (e is java.net.SocketException) {
                            CrashReporter.logError(
                                tag,
                                "fetchData",
                                e,
                                "lifecycleScope.launch SocketException"
                            )
                        }
                        else {
                            withContext(Dispatchers.Main) {
                                showLoadingDialog(this@ServerActivity)
                            }
                        }
                    }
                }
            } else {
                // No usable network connection
                android.widget.Toast.makeText(
                    this,
                    getString(R.string.toast_check_internet_connection),
                    android.widget.Toast.LENGTH_LONG
                ).show()
            }
        } catch (ex: java.lang.Exception) {
            CrashReporter.logError(
                tag,
                "fetchData",
                ex,
                ""
            )
        }
    }

    /**
     * Disposing stops ReloadServersEvent from reaching ReloadCallback after the activity is gone.
     * Nulling binding releases the view hierarchy.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (!closeServerActivityDisposable.isDisposed) {
            closeServerActivityDisposable.dispose()
        }

        // Dereference heavy-weight objects
        binding = null
    }
}
