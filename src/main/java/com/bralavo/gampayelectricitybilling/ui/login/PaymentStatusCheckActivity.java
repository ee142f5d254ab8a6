/*
 * Screen that asks the server for the status of an earlier payment, given its reference number.
 * onCreate reads the chosen service from the launching intent, builds the progress dialog and
 * wires the submit button, whose handler checks the input and then calls proceed. proceed builds a
 * STATUSCHECK request whose header carries the stored terminal id and a new sequence number, sends
 * it asynchronously and shows a non-cancelable progress dialog until a callback arrives. A zero
 * response code opens the payment details screen and closes this one; any other outcome shows the
 * server's message, error body or failure text in a dialog.
 */
package com.bralavo.gampayelectricitybilling.ui.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bralavo.gampayelectricitybilling.R;
import com.bralavo.gampayelectricitybilling.api.EVDServiceApi;
import com.bralavo.gampayelectricitybilling.api.ServiceGenerator;
import com.bralavo.gampayelectricitybilling.data.model.dashboard.ConfigurationResponse;
import com.bralavo.gampayelectricitybilling.data.model.electricitybilling.ElectricityPrepRespParams;
import com.bralavo.gampayelectricitybilling.data.model.electricitybilling.ElectricityPrepaidResponse;
import com.bralavo.gampayelectricitybilling.data.model.electricitybilling.PaymentStatusCheckReq;
import com.bralavo.gampayelectricitybilling.data.model.electricitybilling.PaymentStatusCheckReqParams;
import com.bralavo.gampayelectricitybilling.data.model.registration.EVDServiceHeader;
import com.bralavo.gampayelectricitybilling.databinding.ActivityPaymentStatusCheckBinding;
import com.bralavo.gampayelectricitybilling.databinding.CustomProgressDialogBinding;
import com.bralavo.gampayelectricitybilling.utils.DeviceUtils;
import com.bralavo.gampayelectricitybilling.utils.ShareUtills;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentStatusCheckActivity extends AppCompatActivity {

    ActivityPaymentStatusCheckBinding binding;
    /**
     * Read from the "service" intent extra; when it is null the submit handler stops before
     * proceed, which reads the service's tag and name.
     */
    ConfigurationResponse.Service service;
    /**
     * Created once by dialogIninit in onCreate; proceed shows it and only the two network
     * callbacks dismiss it.
     */
    private AlertDialog alertDialog;
    ShareUtills shareUtills;
    private CustomProgressDialogBinding customProgressDialogBinding;
    private String TAG = "[PayStaCheckAct]";

    /**
     * The dialog is made non-cancelable, so the user cannot close it with back or an outside tap
     * while a request is in flight.
     */
    public void dialogIninit() {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(
                this, R.style.Theme_MaterialComponents_Light_Dialog);
        customProgressDialogBinding = CustomProgressDialogBinding.inflate(getLayoutInflater());
        View dialogView = customProgressDialogBinding.getRoot();
        builder.setView(dialogView);
        builder.setBackground(getResources().getDrawable(R.drawable.bg_round));
        builder.setCancelable(false);

        alertDialog = builder.create();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPaymentStatusCheckBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The arrow set here is handled by onOptionsItemSelected, which finishes the screen.
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_white);

        Intent intent = getIntent();
        service = (ConfigurationResponse.Service) intent.getSerializableExtra("service");
        shareUtills = ShareUtills.getInstance(PaymentStatusCheckActivity.this);

        // Must run before any click can reach proceed, because proceed calls alertDialog.show().
        dialogIninit();

        binding.submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (service == null) {
                    showSnackBar("Invalid Service");
                    return;
                }

                String refNo = binding.refNo.getText().toString();

                // An empty field shows a dialog and sends nothing; text made only of spaces is not
                // empty and is sent as the reference.
                if (refNo == null || refNo.isEmpty()) {
                    showMessage("Gampay", "Please enter valid reference number");
                } else {
                    proceed(refNo);
                }
            }
        });

    }

    /**
     * Called only after the service and reference checks pass, so service is non-null for the
     * header and the header string.
     */
    public void proceed(String refNo) {
        alertDialog.show();
        String versionCode = DeviceUtils.getVersionCode(getApplicationContext());

        // The base URL comes from the stored "remoteurl" value, and a new API instance is created
        // for each request.
        EVDServiceApi evdServiceApi = ServiceGenerator.createService(
                EVDServiceApi.class, shareUtills.getData("remoteurl"));

        Date currentTime = Calendar.getInstance().getTime();
        String datePart = new SimpleDateFormat("yyMMdd", Locale.getDefault()).format(currentTime);
        Long seq = shareUtills.getLongData("seqNo");
        String nextSeq = "" + (seq + 1);
        String paddedString = "000000" + nextSeq;

        // The sequence number is the date as yyMMdd followed by the last seven characters of six
        // zeros plus the next counter value; for a stored 41, nextSeq is "42", the padded text is
        // "00000042" and the suffix is "0000042", while a counter of 12345678 keeps only
        // "2345678".
        String sequenceNo = datePart + paddedString.substring(paddedString.length() - 7);
        // The counter is saved before the request goes out, so every attempt uses up a number even
        // when the call later fails.
        shareUtills.saveLongData("seqNo", seq + 1);

        String terminalID = shareUtills.getData("terminalId");

        PaymentStatusCheckReq paymentStatusCheckReq = new PaymentStatusCheckReq();

        EVDServiceHeader evdServiceHeader = new EVDServiceHeader();
        evdServiceHeader.setReqName("STATUSCHECK");
        evdServiceHeader.setSeqNo(sequenceNo);
        evdServiceHeader.setService(service.getSerTag());
        evdServiceHeader.setTermId(terminalID);
        evdServiceHeader.setLanguage("ARA");
        paymentStatusCheckReq.setEVDServiceHeader(evdServiceHeader);

        PaymentStatusCheckReqParams paymentStatusCheckReqParams = new PaymentStatusCheckReqParams();
        paymentStatusCheckReqParams.setRefernceNo(refNo);
        // Request type "NEW" goes with the reference number in the parameters block.
        paymentStatusCheckReqParams.setRequestType("NEW");
        paymentStatusCheckReq.setPaymentStatusCheckReqParams(paymentStatusCheckReqParams);

        String imei = DeviceUtils.getIMEINumber(getApplicationContext());
        // The second argument joins terminal id, sequence number, service name, the literal
        // STATUSCHECK and the device IMEI with pipes; "WIZAR" and the version code are passed as
        // the remaining arguments of the API method.
        Call<ElectricityPrepaidResponse> evdServiceResponseCall = evdServiceApi
                .paymentStatusCheck(paymentStatusCheckReq,
                        String.format("%s|%s|%s|STATUSCHECK|%s", terminalID, sequenceNo,
                                service.getServiceName(), imei), "WIZAR", versionCode);
        evdServiceResponseCall.enqueue(new Callback<ElectricityPrepaidResponse>() {
            @Override
            public void onResponse(Call<ElectricityPrepaidResponse> call, Response<ElectricityPrepaidResponse> response) {
                try {
                    // Dismissing first keeps the progress dialog from staying over the result
                    // dialog or over the next screen.
                    if (alertDialog.isShowing()) {
                        alertDialog.dismiss();
                    }

                    if (response.isSuccessful()) {
                        ElectricityPrepaidResponse electricityPrepaidResponse = response.body();
                        ElectricityPrepRespParams electricityPrepRespParams = electricityPrepaidResponse.getElectricityPrepRespParams();
                        int responseCode = electricityPrepRespParams.getResponseCode();

                        // Only a response code of exactly 0 is handled as success; every other
                        // code shows the server's response message.
                        if (responseCode == 0) {

                            Intent intent = new Intent(getApplicationContext(), ElectricityPrepaidPmtDetailsActivity.class);
                            // Only the payment details part of the response is forwarded, under
                            // the "electricityPrepRespPaymentDetails" extra.
                            intent.putExtra("electricityPrepRespPaymentDetails", electricityPrepaidResponse.getElectricityPrepRespPaymentDetails());
                            startActivity(intent);
                            // Finishing removes this form from the back stack, so going back from
                            // the details screen skips it.
                            finish();
                        } else {
                            showMessage("GamPay", electricityPrepRespParams.getResponseMsg());
                        }

                    } else {
                        // A non-2xx reply shows its raw error body; if reading that body throws
                        // IOException, the catch below only prints the stack trace and no dialog
                        // appears.
                        String errorBody = response.errorBody().string();
                        Log.e(TAG, "" + errorBody);
                        showMessage("GamPay", errorBody);
                    }


                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ElectricityPrepaidResponse> call, Throwable t) {
                // Reached when no HTTP response was obtained, for example on a network error, and
                // the dialog shows the throwable's localized message.
                t.printStackTrace();
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
                Log.e(TAG, "" + t.getLocalizedMessage());
                showMessage("GamPay", "" + t.getLocalizedMessage());
            }
        });
    }

    /**
     * Uses the framework AlertDialog rather than the AppCompat one; its OK button only dismisses
     * the dialog.
     */
    public void showMessage(String title, String message) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.show();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The snackbar is anchored to the activity's content root, so it needs no view from the
     * binding.
     */
    private void showSnackBar(String message) {
        Snackbar.make(findViewById(android.R.id.content),
                message, Snackbar.LENGTH_LONG).show();
    }

}
