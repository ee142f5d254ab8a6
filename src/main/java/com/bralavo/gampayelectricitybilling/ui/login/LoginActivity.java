/*
 * Signs a user in: the login button checks that username and password are non-empty, shows a
 * non-cancelable progress dialog and hands both to LoginViewModel. The view model answers through
 * two LiveData streams that this activity observes, and each observer first dismisses the dialog.
 * A reply with response code 0 stores the username in preferences and opens DashBoardActivity with
 * the reply's parameters; any other reply or error text appears in an OK dialog. The register link
 * opens RegistrationActivity, and the footer shows the app's version name.
 */
package com.bralavo.gampayelectricitybilling.ui.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.bralavo.gampayelectricitybilling.R;
import com.bralavo.gampayelectricitybilling.data.model.loginNforgotPassword.LoginRespParams;
import com.bralavo.gampayelectricitybilling.data.model.loginNforgotPassword.LoginResponse;
import com.bralavo.gampayelectricitybilling.databinding.ActivityLoginBinding;
import com.bralavo.gampayelectricitybilling.databinding.CustomProgressDialogBinding;
import com.bralavo.gampayelectricitybilling.utils.DeviceUtils;
import com.bralavo.gampayelectricitybilling.utils.ShareUtills;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * The launcher: logs the user of the registered terminal in and opens the dashboard.
 */
public class LoginActivity extends AppCompatActivity {

    ActivityLoginBinding binding;
    ShareUtills shareUtills;
    private AlertDialog alertDialog;
    private CustomProgressDialogBinding customProgressDialogBinding;
    private LoginViewModel loginViewModel;
    /**
     * Set by the login click and read later by the result observer, so the name saved is the one
     * typed for the request that just answered.
     */
    private String username;

    /**
     * Must run before the observers or the login button fire, because both use alertDialog;
     * setCancelable(false) keeps the progress dialog up until a result or an error arrives.
     */
    public void dialogIninit() {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this, R.style.Theme_MaterialComponents_Light_Dialog);
        customProgressDialogBinding = CustomProgressDialogBinding.inflate(getLayoutInflater());
        builder.setView(customProgressDialogBinding.getRoot());
        builder.setBackground(getResources().getDrawable(R.drawable.bg_round));
        builder.setCancelable(false);
        alertDialog = builder.create();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityLoginBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        shareUtills = ShareUtills.getInstance(this);
        dialogIninit();

        // getVersionCode returns the version name, or "" when the package is not found, which
        // leaves a bare "Version ".
        binding.version.setText("Version " + DeviceUtils.getVersionCode(getApplicationContext()));

        // The factory supplies the repository, and the provider returns the same view model to
        // this activity while its owner lives.
        loginViewModel = new ViewModelProvider(this, new LoginViewModelFactory()).get(LoginViewModel.class);
        loginViewModel.getLoginResult().observe(this, new Observer<LoginResponse>() {
            @Override
            public void onChanged(LoginResponse loginResponse) {
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
                LoginRespParams loginRespParams = loginResponse.getLoginRespParams();
                // Only code 0 opens the dashboard; any other code shows the server's message.
                if (loginRespParams.getRespCode() == 0) {
                    // Stored under "userName" with apply(), so the write finishes in the
                    // background.
                    shareUtills.saveData("userName", username);
                    Intent intent = new Intent(getApplicationContext(), DashBoardActivity.class);
                    intent.putExtra("loginRespParams", loginRespParams);
                    // The login screen is not finished, so Back from the dashboard returns here.
                    startActivity(intent);
                } else {
                    showMessage("GamPay", loginRespParams.getRespMsg());
                }
            }
        });
        loginViewModel.getLoginError().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String error) {
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
                showMessage("GamPay", error);
            }
        });

        binding.login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                username = binding.username.getText().toString();
                String password = binding.password.getText().toString();
                // Only the first failing check is reported, and isEmpty does not trim, so a
                // password made only of spaces passes.
                if (username.isEmpty()) {
                    showMessage("GamPay", "Please enter valid username");
                } else if (password.isEmpty()) {
                    showMessage("GamPay", "Please enter valid password");
                } else {
                    // Shown before the request so that either observer has a dialog to dismiss
                    // when the answer comes.
                    alertDialog.show();
                    loginViewModel.login(getApplicationContext(), username, password);
                }
            }
        });

        binding.registerAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), RegistrationActivity.class));
            }
        });
    }

    /**
     * Each call builds and shows a new dialog, so two quick messages stack two dialogs, and OK
     * closes only its own.
     */
    public void showMessage(String title, String message) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }
}
