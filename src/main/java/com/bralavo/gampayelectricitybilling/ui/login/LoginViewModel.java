/*
 * Turns the repository's callback login into two LiveData streams: a 2xx reply posts its body to
 * loginResult, while any other status or a network failure posts text to loginError. postValue is
 * used, so the callback may post from any thread and observers receive the value on the main
 * thread.
 */
package com.bralavo.gampayelectricitybilling.ui.login;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.bralavo.gampayelectricitybilling.data.LoginRepository;
import com.bralavo.gampayelectricitybilling.data.model.loginNforgotPassword.LoginResponse;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds the outcome of a login: the server's reply, or the text of what went wrong on the way.
 */
public class LoginViewModel extends ViewModel {

    private final MutableLiveData<LoginResponse> loginResult = new MutableLiveData<>();
    private final MutableLiveData<String> loginError = new MutableLiveData<>();
    private final LoginRepository loginRepository;

    /**
     * Package-private, so screens get it through LoginViewModelFactory.
     */
    LoginViewModel(LoginRepository loginRepository) {
        this.loginRepository = loginRepository;
    }

    LiveData<LoginResponse> getLoginResult() {
        return loginResult;
    }

    LiveData<String> getLoginError() {
        return loginError;
    }

    public void login(Context context, String username, String password) {
        loginRepository.login(context, username, password, new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                if (response.isSuccessful()) {
                    loginResult.postValue(response.body());
                } else {
                    try {
                        // The raw error body text becomes the message; if reading it fails, a
                        // fixed text is posted instead.
                        loginError.postValue(response.errorBody().string());
                    } catch (IOException e) {
                        loginError.postValue("Invalid Response from server");
                    }
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                t.printStackTrace();
                // Prefixing "" turns a null message into the text "null" rather than posting null.
                loginError.postValue("" + t.getLocalizedMessage());
            }
        });
    }
}
