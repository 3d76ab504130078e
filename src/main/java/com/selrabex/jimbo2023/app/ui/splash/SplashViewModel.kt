package com.selrabex.jimbo2023.app.ui.splash

import androidx.lifecycle.ViewModel
import com.selrabex.jimbo2023.app.data.Repository

/** SplashActivity checks the backend through repository.dataSource.sendAdvertiseInfo(). */
class SplashViewModel(val repository: Repository) : ViewModel()
