/*
 * Holds the operators-list use case for the servers screen and, taken from it at construction, its
 * repository; the application comes from AndroidViewModel.
 */
package com.selrabex.jimbo2023.app.ui.servers;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import com.selrabex.jimbo2023.app.data.Repository;

import usecase.GetOperatorsListUseCaseImpl;

public final class ServerViewModel extends AndroidViewModel {
    public final GetOperatorsListUseCaseImpl operatorsUseCase;
    public final Repository repository;

    public ServerViewModel(Application application, GetOperatorsListUseCaseImpl getOperatorsListUseCaseImpl) {
        super(application);
        this.operatorsUseCase = getOperatorsListUseCaseImpl;
        // The repository is read from the use case once here and kept in a final field.
        this.repository = getOperatorsListUseCaseImpl.getRepository();
    }
}
