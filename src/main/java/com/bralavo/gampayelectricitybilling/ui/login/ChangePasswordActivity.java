/*
 * Lets the user change a terminal account's password against a remote service and, when opened
 * with the isFirstInstall extra, completes first-time registration the same way. The
 * change-password button runs processToChangepassword, which checks the form fields and, if they
 * pass, shows the progress dialog and calls proceed. proceed builds a CHANGEPWD request carrying a
 * persisted sequence number and sends it asynchronously. The Retrofit callback dismisses the
 * progress dialog and then either confirms success, possibly routing to LoginActivity, or shows
 * the server's message. The isFirstInstall flag read in onCreate also changes what the back action
 * and a successful response do.
 */
package com.bralavo.gampayelectricitybilling.ui.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bralavo.gampayelectricitybilling.R;
import com.bralavo.gampayelectricitybilling.api.EVDServiceApi;
import com.bralavo.gampayelectricitybilling.api.ServiceGenerator;
import com.bralavo.gampayelectricitybilling.data.model.loginNforgotPassword.ChangePassReqParams;
import com.bralavo.gampayelectricitybilling.data.model.loginNforgotPassword.ChangePasswordRequest;
import com.bralavo.gampayelectricitybilling.data.model.registration.EVDServiceHeader;
import com.bralavo.gampayelectricitybilling.data.model.registration.RegRespParams;
import com.bralavo.gampayelectricitybilling.data.model.registration.RegistrationResponse;
import com.bralavo.gampayelectricitybilling.databinding.ActivityChangePasswordBinding;
import com.bralavo.gampayelectricitybilling.databinding.CustomProgressDialogBinding;
import com.bralavo.gampayelectricitybilling.utils.DeviceUtils;
import com.bralavo.gampayelectricitybilling.utils.ShareUtills;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Relies on onCreate having created binding, shareUtills and the progress dialog before any click,
 * callback or onResume uses them.
 */
public class ChangePasswordActivity extends AppCompatActivity {
    ActivityChangePasswordBinding binding;
    /**
     * Non-cancelable progress dialog; shown just before the request is sent and dismissed in both
     * onResponse and onFailure.
     */
    private AlertDialog alertDialog;
    private CustomProgressDialogBinding customProgressDialogBinding;
    private String TAG = "[ChangePasswordActivity]";
    ShareUtills shareUtills;
    /**
     * True only when the launching Intent sets the isFirstInstall extra; it decides whether
     * success saves the terminal id and goes on to login, and whether back asks for confirmation.
     */
    boolean isFirstInstall;

    /**
     * Must run before processToChangepassword, since that method calls alertDialog.show() without
     * a null check.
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
        binding = ActivityChangePasswordBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // getSupportActionBar() returns the theme's action bar; the up arrow enabled here is
        // handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Change Password");
        shareUtills = ShareUtills.getInstance(this);
        dialogIninit();
        isFirstInstall = getIntent().getBooleanExtra("isFirstInstall", false);
        binding.changePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                processToChangepassword();
            }
        });
    }

    /**
     * Checks fields in a fixed order and shows only the first failing message, so an empty
     * terminal id is reported even when every other field is also empty.
     */
    public void processToChangepassword() {
        String username = binding.username.getText().toString();
        String oldPass = binding.oldPassword.getText().toString();
        String newPass = binding.newPassword.getText().toString();
        String conNewPass = binding.conNewPassword.getText().toString();
        String termId = binding.termId.getText().toString();
        if (termId == null || termId.isEmpty()) {
            showMessage("GamPay", "Please enter valid terminal id");
            return;
        } else if (username == null || username.isEmpty()) {
            showMessage("GamPay", "Please enter valid username");
            return;
        } else if (oldPass == null || oldPass.isEmpty()) {
            showMessage("GamPay", "Please enter valid old password");
        } else if (newPass == null || newPass.isEmpty()) {
            showMessage("GamPay", "Please enter valid new password");
        } else if (conNewPass == null || !conNewPass.equals(newPass)) {
            showMessage("GamPay", "Password not matched");
        } else {
            // The request is only sent on this path, so the progress dialog is never left showing
            // after a validation message.
            alertDialog.show();
            proceed(termId, username, oldPass, newPass);
        }
    }

    /**
     * The base URL comes from the stored "remoteurl" value, so changing that preference redirects
     * every later request.
     */
    public void proceed(String termId, String username, String oldPass, String newPass) {
        EVDServiceApi evdServiceApi = ServiceGenerator.createService(EVDServiceApi.class, shareUtills.getData("remoteurl"));
        Date date = Calendar.getInstance().getTime();
        String datePattern = "yyMMdd";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(datePattern, Locale.getDefault());
        String formattedDate = simpleDateFormat.format(date);
        // The counter is read, incremented and saved back before the request is built, so each
        // attempt consumes one number even when the call later fails.
        Long no = shareUtills.getLongData("seqNo");
        no = no + 1;
        // Sequence number: date followed by the last 7 digits of the zero-padded counter
        String seqNumber = String.format("000000%s", no).substring(String.format("000000" + no).length() - 7);
        // Example: a counter of 42 formats as 00000042, whose last seven characters are 0000042,
        // and these follow the six yyMMdd digits to make a 13-character sequence number. A counter
        // of 12345678 would keep only 2345678.
        seqNumber = "" + String.format("%s%s", formattedDate, seqNumber);
        shareUtills.saveLongData("seqNo", no);
        ChangePasswordRequest request = new ChangePasswordRequest();
        EVDServiceHeader evdServiceHeader = new EVDServiceHeader();
        // The header's request name, service, sequence number and terminal id are repeated in the
        // pipe-separated string passed alongside the body, so the two must stay in step.
        evdServiceHeader.setReqName("CHANGEPWD");
        evdServiceHeader.setSeqNo(seqNumber);
        evdServiceHeader.setService("UKTELECO");
        evdServiceHeader.setTermId(termId);
        request.setEVDServiceHeader(evdServiceHeader);
        ChangePassReqParams changePassReqParams = new ChangePassReqParams();
        changePassReqParams.setNewPassword(newPass);
        changePassReqParams.setUsername(username);
        changePassReqParams.setOldPassword(oldPass);
        request.setChangePassReqParams(changePassReqParams);

        // The second argument joins the terminal id, sequence number, the fixed service and
        // request names, and DeviceUtils.getIMEINumber's result with '|' separators.
        Call<RegistrationResponse> responseCall = evdServiceApi.changePassword(request, String.format("%s|%s|UKTELECO|CHANGEPWD|%s", termId, seqNumber, DeviceUtils.getIMEINumber(getApplicationContext())),
                "WIZAR", "EVD1.0");
        responseCall.enqueue(new Callback<RegistrationResponse>() {
            @Override
            public void onResponse(Call<RegistrationResponse> call, Response<RegistrationResponse> response) {
                try {
                    // The field alertDialog is the progress dialog here; the local builder
                    // declared below with the same name shadows it only inside the success branch.
                    if (alertDialog.isShowing()) {
                        alertDialog.dismiss();
                    }
                    if (response.isSuccessful()) {
                        RegistrationResponse registrationResponse = response.body();
                        RegRespParams regRespParams = registrationResponse.getRegRespParams();
                        // A response code of 0 means success; any other code shows the server's
                        // response message in a plain dialog and leaves the form as it is.
                        if (regRespParams.getRespCode() == 0) {
                            // The terminal id is stored only on first install, before the
                            // confirmation dialog is shown.
                            if (isFirstInstall) {
                                shareUtills.saveData("terminalId", termId);
                            }
                            android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(ChangePasswordActivity.this);
                            alertDialog.setTitle("GamPay");
                            alertDialog.setCancelable(false);
                            alertDialog.setMessage(regRespParams.getRespMsg());
                            alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // On first install a second, non-cancelable dialog follows the
                                    // server's message, and only its OK button leaves the screen;
                                    // otherwise OK just closes the activity.
                                    if (isFirstInstall) {
                                        android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(ChangePasswordActivity.this);
                                        alertDialog.setTitle("GamPay");
                                        alertDialog.setCancelable(false);
                                        alertDialog.setMessage("Registration completed successfully");
                                        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                Intent intent = new Intent(ChangePasswordActivity.this, LoginActivity.class);
                                                // FLAG_ACTIVITY_CLEAR_TOP brings an existing
                                                // LoginActivity in this task to the front and closes
                                                // the activities above it, and finish() also removes
                                                // this screen.
                                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                startActivity(intent);
                                                finish();
                                            }
                                        });
                                        alertDialog.show();

                                    } else {
                                        finish();
                                    }
                                }
                            });
                            alertDialog.show();
                        } else {
                            showMessage("GamPay", regRespParams.getRespMsg());
                        }

                    } else {
                        // For a non-2xx reply the raw error body text is shown to the user; if
                        // reading it throws IOException, the catch below only prints the stack
                        // trace and no message appears.
                        String error = response.errorBody().string();
                        Log.e(TAG, "" + error);
                        showMessage("GamPay", error);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<RegistrationResponse> call, Throwable t) {
                t.printStackTrace();
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
                Log.e(TAG, "" + t.getLocalizedMessage());
            }
        });
    }

    /**
     * Builds a new cancelable dialog on each call, so repeated calls stack dialogs rather than
     * reuse one.
     */
    public void showMessage(String title, String message) {
        android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(ChangePasswordActivity.this);
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (isFirstInstall) {
            android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(this);
            alertDialog.setTitle("Gampay");
            alertDialog.setMessage("You need to change the password to complete the registration, Do you want to discard the registration?");
            alertDialog.setPositiveButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                }
            });
            alertDialog.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            });
            alertDialog.show();
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        binding.username.setText("");
        binding.oldPassword.setText("");
        binding.newPassword.setText("");
        binding.conNewPassword.setText("");
    }

}
