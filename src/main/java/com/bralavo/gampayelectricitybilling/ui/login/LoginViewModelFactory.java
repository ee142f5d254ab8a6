/*
 * Builds the login screen's view model when ViewModelProvider asks for one, giving it a repository
 * from LoginRepository.getInstance over a new LoginDataSource.
 */
package com.bralavo.gampayelectricitybilling.ui.login;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.bralavo.gampayelectricitybilling.data.LoginDataSource;
import com.bralavo.gampayelectricitybilling.data.LoginRepository;

/**
 * ViewModel provider factory to instantiate LoginViewModel.
 * Required given LoginViewModel has a non-empty constructor
 */
public class LoginViewModelFactory implements ViewModelProvider.Factory {

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // isAssignableFrom is true when the requested class is LoginViewModel or one of its
        // supertypes; any other requested class ends in IllegalArgumentException.
        if (modelClass.isAssignableFrom(LoginViewModel.class)) {
            return (T) new LoginViewModel(LoginRepository.getInstance(new LoginDataSource()));
        } else {
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
    }
}
