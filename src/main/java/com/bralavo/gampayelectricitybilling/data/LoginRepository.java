/*
 * Passes login, registration and OTP calls straight through to a single LoginDataSource held by a
 * process-wide instance. The first getInstance call fixes the data source, and each method only
 * forwards its arguments and callback.
 */
package com.bralavo.gampayelectricitybilling.data;

import android.content.Context;

import com.bralavo.gampayelectricitybilling.data.model.loginNforgotPassword.LoginResponse;
import com.bralavo.gampayelectricitybilling.data.model.registration.RegistrationResponse;

import retrofit2.Callback;

/**
 * The one entry to the login and registration requests; the data source does the sending.
 */
public class LoginRepository {

    /**
     * Volatile, so a thread that reads the field sees the instance fully built once it has been
     * set.
     */
    private static volatile LoginRepository instance;

    private final LoginDataSource dataSource;

    private LoginRepository(LoginDataSource dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * Only the first call's dataSource is kept; later calls return that same instance and ignore
     * their argument.
     */
    public static LoginRepository getInstance(LoginDataSource dataSource) {
        if (instance == null) {
            instance = new LoginRepository(dataSource);
        }
        return instance;
    }

    public void login(Context context, String username, String password, Callback<LoginResponse> callback) {
        dataSource.login(context, username, password, callback);
    }

    public void register(Context context, String termId, String username, String password, Callback<RegistrationResponse> callback) {
        dataSource.register(context, termId, username, password, callback);
    }

    public void verifyOTP(Context context, String termId, String otp, Callback<RegistrationResponse> callback) {
        dataSource.verifyOTP(context, termId, otp, callback);
    }
}
