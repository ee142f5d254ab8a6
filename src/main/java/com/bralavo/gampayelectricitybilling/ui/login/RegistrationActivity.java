/*
 * Registers a terminal: the button reads the terminal id, username, password and its confirmation,
 * checks them in that order and shows the first problem found. Valid input goes to register, which
 * shows a non-cancelable progress dialog and calls the repository. A reply with response code 0
 * opens RegOTPVerifyActivity with the three values and finishes this screen. A non-zero code, a
 * non-2xx status or a network failure shows its text in an OK dialog and leaves the form as typed.
 */
package com.bralavo.gampayelectricitybilling.ui.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bralavo.gampayelectricitybilling.R;
import com.bralavo.gampayelectricitybilling.data.LoginDataSource;
import com.bralavo.gampayelectricitybilling.data.LoginRepository;
import com.bralavo.gampayelectricitybilling.data.model.registration.RegRespParams;
import com.bralavo.gampayelectricitybilling.data.model.registration.RegistrationResponse;
import com.bralavo.gampayelectricitybilling.databinding.ActivityRegistrationBinding;
import com.bralavo.gampayelectricitybilling.databinding.CustomProgressDialogBinding;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers a terminal with its user and password; the server then sends an OTP to verify.
 */
public class RegistrationActivity extends AppCompatActivity {

    ActivityRegistrationBinding binding;
    private AlertDialog alertDialog;
    private CustomProgressDialogBinding customProgressDialogBinding;

    /**
     * Must run in onCreate before register, which shows alertDialog; the user cannot cancel the
     * dialog, so only the callback closes it.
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
        binding = ActivityRegistrationBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Registration");
        dialogIninit();

        binding.register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String termId = binding.termId.getText().toString();
                String username = binding.username.getText().toString();
                String password = binding.password.getText().toString();
                String conPassword = binding.conPassword.getText().toString();
                // The checks run in order and stop at the first failure; none of them trims, so
                // blanks count as input.
                if (termId.isEmpty()) {
                    showMessage("GamPay", "Please enter valid terminal id");
                } else if (username.isEmpty()) {
                    showMessage("GamPay", "Please enter valid username");
                } else if (password.isEmpty()) {
                    showMessage("GamPay", "Please enter valid password");
                } else if (!conPassword.equals(password)) {
                    showMessage("GamPay", "Password not matched");
                } else {
                    register(termId, username, password);
                }
            }
        });
    }

    /**
     * The parameters are final because the callback reads them later to fill the OTP screen's
     * extras.
     */
    public void register(final String termId, final String username, final String password) {
        alertDialog.show();
        // The callback dismisses the dialog on every path, whether the request succeeds or fails.
        LoginRepository.getInstance(new LoginDataSource()).register(getApplicationContext(), termId, username, password, new Callback<RegistrationResponse>() {
            @Override
            public void onResponse(Call<RegistrationResponse> call, Response<RegistrationResponse> response) {
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
                try {
                    if (response.isSuccessful()) {
                        RegRespParams regRespParams = response.body().getRegRespParams();
                        if (regRespParams.getRespCode() == 0) {
                            // The OTP screen keeps the details to register again for a new OTP.
                            Intent intent = new Intent(getApplicationContext(), RegOTPVerifyActivity.class);
                            intent.putExtra("termId", termId);
                            intent.putExtra("username", username);
                            intent.putExtra("password", password);
                            startActivity(intent);
                            // Finishing this screen means Back from the OTP screen skips the
                            // filled form.
                            finish();
                        } else {
                            showMessage("GamPay", regRespParams.getRespMsg());
                        }
                    } else {
                        // A non-2xx status shows the raw error body text.
                        showMessage("GamPay", response.errorBody().string());
                    }
                } catch (IOException e) {
                    // If the error body cannot be read, the failure is only logged and nothing is
                    // shown.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<RegistrationResponse> call, Throwable t) {
                t.printStackTrace();
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
                // The "" prefix turns a null message into the text "null".
                showMessage("GamPay", "" + t.getLocalizedMessage());
            }
        });
    }

    /**
     * Builds a fresh framework AlertDialog for each message, with one OK button that closes it.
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate closes the form without registering.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
