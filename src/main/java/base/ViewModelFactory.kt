package base

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import com.selrabex.jimbo2023.app.data.Repository
import com.selrabex.jimbo2023.app.ui.home.MainViewModel
import com.selrabex.jimbo2023.app.ui.servers.ServerViewModel
import com.selrabex.jimbo2023.app.ui.setting.SettingViewModel
import com.selrabex.jimbo2023.app.ui.splash.SplashViewModel
import usecase.GetOperatorsListUseCaseImpl
import usecase.GetSettingsConfigUseCase
import usecase.SaveSettingsConfigUseCase
import usecase.SendFcmTokenToServerUseCase
import usecase.SendUpdateConnectionStatusToServerUseCase

/**
 * Every activity's default ViewModel factory: builds the view models that take use cases, and
 * hands any other class to the activity's own factory.
 */
class ViewModelFactory(
    private val application: Application,
    private val delegate: ViewModelProvider.Factory,
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        val model: ViewModel = when (modelClass) {
            MainViewModel::class.java -> Repository.get(application).let {
                MainViewModel(
                    application,
                    GetOperatorsListUseCaseImpl(it),
                    SendFcmTokenToServerUseCase(it),
                    GetSettingsConfigUseCase(it),
                    SaveSettingsConfigUseCase(),
                    SendUpdateConnectionStatusToServerUseCase(it),
                )
            }
            ServerViewModel::class.java ->
                ServerViewModel(application, GetOperatorsListUseCaseImpl(Repository.get(application)))
            SplashViewModel::class.java -> SplashViewModel(Repository.get(application))
            // Built here, not by the delegate, whose AndroidViewModelFactory keeps the first
            // Application it saw for the whole process.
            SettingViewModel::class.java -> SettingViewModel(application)
            else -> return delegate.create(modelClass, extras)
        }
        return modelClass.cast(model)!!
    }
}
