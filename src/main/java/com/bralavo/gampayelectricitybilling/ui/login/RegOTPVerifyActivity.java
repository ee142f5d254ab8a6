/*
 * Checks the OTP for the terminal id passed in the intent. A 60-second countdown starts at
 * creation, and when it ends its label is hidden and the resend row shown. Resending calls
 * register again with the username and password extras, then clears the entry and restarts the
 * countdown. A full-length OTP goes to verifyOTP, and a reply with response code 0 cancels the
 * timer and replaces this screen with ChangePasswordActivity. Both requests share ReplyCallback,
 * which dismisses the progress dialog and shows any error text.
 */
package com.bralavo.gampayelectricitybilling.ui.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bralavo.gampayelectricitybilling.R;
import com.bralavo.gampayelectricitybilling.data.LoginDataSource;
import com.bralavo.gampayelectricitybilling.data.LoginRepository;
import com.bralavo.gampayelectricitybilling.data.model.registration.RegRespParams;
import com.bralavo.gampayelectricitybilling.data.model.registration.RegistrationResponse;
import com.bralavo.gampayelectricitybilling.databinding.ActivityRegOTPVerifyBinding;
import com.bralavo.gampayelectricitybilling.databinding.CustomProgressDialogBinding;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.io.IOException;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Verifies the OTP sent for a registration; once the countdown ends, a new OTP can be asked for.
 * A verified terminal goes on to set its password (ChangePasswordActivity, first install).
 */
public class RegOTPVerifyActivity extends AppCompatActivity {

    ActivityRegOTPVerifyBinding binding;
    private AlertDialog alertDialog;
    private CustomProgressDialogBinding customProgressDialogBinding;
    /**
     * One timer for the screen's whole life: startCountDown restarts it, and both a successful
     * verification and onDestroy cancel it.
     */
    private CountDownTimer countDownTimer;
    private LoginRepository loginRepository;
    /**
     * The terminal id from the registration screen, used in both the verify request and the resend
     * request.
     */
    private String termId;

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
        binding = ActivityRegOTPVerifyBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Verify OTP");
        dialogIninit();

        loginRepository = LoginRepository.getInstance(new LoginDataSource());
        termId = getIntent().getStringExtra("termId");

        // Counts 60 seconds and ticks each second; the countdown label and the resend row are
        // never visible together, because onFinish and startCountDown swap them.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds left, padded to two digits: 45000 ms left gives "00:45" and 5000
                // gives "00:05". The minutes part is fixed at 00, which holds while the timer runs
                // for 60 s.
                binding.timeOut.setText(String.format(Locale.getDefault(), "00:%02d", millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                binding.coundDownSms.setVisibility(View.GONE);
                binding.resendLayout.setVisibility(View.VISIBLE);
            }
        };
        startCountDown();

        binding.verifyOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String otp = binding.firstPinView.getText().toString();
                // The OTP must fill every cell of the pin view: with 6 cells it must be exactly 6
                // characters.
                if (otp.length() != binding.firstPinView.getItemCount()) {
                    showMessage("GamPay", "Please enter valid OTP");
                } else {
                    alertDialog.show();
                    loginRepository.verifyOTP(getApplicationContext(), termId, otp, new ReplyCallback() {
                        @Override
                        void onSuccess(RegRespParams regRespParams) {
                            // Stops ticking so onFinish does not show the resend row after a
                            // success.
                            countDownTimer.cancel();
                            Intent intent = new Intent(getApplicationContext(), ChangePasswordActivity.class);
                            intent.putExtra("isFirstInstall", true);
                            startActivity(intent);
                            // Finishing removes this screen, so Back from the password screen does
                            // not return to it.
                            finish();
                        }
                    });
                }
            }
        });

        binding.resendOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.show();
                // Registering again makes the server send a new OTP.
                loginRepository.register(getApplicationContext(), termId, getIntent().getStringExtra("username"),
                        getIntent().getStringExtra("password"), new ReplyCallback() {
                            @Override
                            void onSuccess(RegRespParams regRespParams) {
                                // Clears the old entry and restarts the 60-second count, which
                                // hides the resend row again.
                                binding.firstPinView.setText("");
                                startCountDown();
                            }
                        });
            }
        });
    }

    /**
     * Hides the resend row before starting the timer, so a new OTP cannot be asked for until
     * onFinish shows the row.
     */
    private void startCountDown() {
        binding.resendLayout.setVisibility(View.GONE);
        binding.coundDownSms.setVisibility(View.VISIBLE);
        countDownTimer.start();
    }

    /**
     * Dismisses the progress dialog and shows the server's message unless RESPCODE is 0.
     */
    private abstract class ReplyCallback implements Callback<RegistrationResponse> {

        abstract void onSuccess(RegRespParams regRespParams);

        @Override
        public void onResponse(Call<RegistrationResponse> call, Response<RegistrationResponse> response) {
            // Dismissed first, so every outcome below leaves the dialog closed.
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
            try {
                if (response.isSuccessful()) {
                    RegRespParams regRespParams = response.body().getRegRespParams();
                    // The subclass's onSuccess runs only on this branch, so the verify and resend
                    // steps never see a failed reply.
                    if (regRespParams.getRespCode() == 0) {
                        onSuccess(regRespParams);
                    } else {
                        showMessage("GamPay", regRespParams.getRespMsg());
                    }
                } else {
                    // A non-2xx status shows the raw error body as the message.
                    showMessage("GamPay", response.errorBody().string());
                }
            } catch (IOException e) {
                // A failure to read the error body is only logged; the dialog is already closed
                // and no message appears.
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Call<RegistrationResponse> call, Throwable t) {
            t.printStackTrace();
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
            // The "" prefix shows a null message as "null".
            showMessage("GamPay", "" + t.getLocalizedMessage());
        }
    }

    /**
     * Builds a new framework AlertDialog on each call, and its OK button closes only that dialog.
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
    protected void onDestroy() {
        // Cancelled so that no tick or onFinish touches the views of a destroyed activity.
        countDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate arrives as android.R.id.home and closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
