/*
 * Shows the terminal's dashboard: balance, user name, and today's transaction count and billed
 * revenue. It also drives a two-step terminal configuration exchange with the remote service. On
 * each resume it loads the stored configuration; without one it calls configure, whose success
 * triggers acknowledgeConfig, and only a successful acknowledgement saves the configuration, keeps
 * it in the configurationResponse field and then either refreshes the dashboard or opens the app
 * download screen. Every request first increments and saves the "seqNo" counter in ShareUtills, so
 * all three request builders share that counter and each call uses up one number.
 */
package com.bralavo.gampayelectricitybilling.ui.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bralavo.gampayelectricitybilling.R;
import com.bralavo.gampayelectricitybilling.api.EVDServiceApi;
import com.bralavo.gampayelectricitybilling.api.ServiceGenerator;
import com.bralavo.gampayelectricitybilling.data.model.dashboard.ConfigurationResponse;
import com.bralavo.gampayelectricitybilling.data.model.dashboard.DashboardDataRequest;
import com.bralavo.gampayelectricitybilling.data.model.dashboard.DashboardDataResponse;
import com.bralavo.gampayelectricitybilling.data.model.electricitybilling.ElectricityPrepRespParams;
import com.bralavo.gampayelectricitybilling.data.model.loginNforgotPassword.LoginRespParams;
import com.bralavo.gampayelectricitybilling.data.model.registration.EVDServiceHeader;
import com.bralavo.gampayelectricitybilling.databinding.ActivityDashBoardBinding;
import com.bralavo.gampayelectricitybilling.databinding.CustomProgressDialogBinding;
import com.bralavo.gampayelectricitybilling.utils.DeviceUtils;
import com.bralavo.gampayelectricitybilling.utils.ShareUtills;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DashBoardActivity extends AppCompatActivity {

    private String TAG = "[" + DashBoardActivity.class.getSimpleName() + "]";
    ActivityDashBoardBinding binding;
    ShareUtills shareUtills;
    /**
     * Non-cancelable progress dialog shared by configure and acknowledgeConfig; each shows it
     * before sending and dismisses it in both the response and failure callbacks.
     */
    private AlertDialog alertDialog;
    private CustomProgressDialogBinding customProgressDialogBinding;

    /**
     * Set only from the stored configuration in onResume or after a successful acknowledgement;
     * the buy-electricity button treats null as an unconfigured terminal.
     */
    ConfigurationResponse configurationResponse;

    /**
     * Builds the progress dialog once; configure and acknowledgeConfig call show on it, so this
     * must run first. setCancelable(false) keeps the user from dismissing it while a request is
     * pending.
     */
    public void dialogIninit() {
        MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(this, R.style.Theme_MaterialComponents_Light_Dialog);

        customProgressDialogBinding = CustomProgressDialogBinding.inflate(getLayoutInflater());

        alertDialogBuilder.setView(customProgressDialogBinding.getRoot());
        alertDialogBuilder.setBackground(getResources().getDrawable(R.drawable.bg_round));
        alertDialogBuilder.setCancelable(false);

        alertDialog = alertDialogBuilder.create();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityDashBoardBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setSupportActionBar(binding.toolBar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_white);

        // Must come before any configure call, and onResume may call configure right after
        // onCreate.
        dialogIninit();

        shareUtills = ShareUtills.getInstance(DashBoardActivity.this);
        // The starting activity must supply the login response under this key; its balance fills
        // the balance field.
        LoginRespParams loginRespParams = (LoginRespParams) getIntent().getSerializableExtra("loginRespParams");

        binding.balanceAmount.setText(loginRespParams.getBalance());
        binding.userName.setText(shareUtills.getData("userName"));

        binding.buyElectricity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null configuration means nothing was loaded or acknowledged yet, so the user
                // is asked to configure the terminal first.
                if (configurationResponse != null) {
                    // Opens the purchase screen with the first service whose name matches
                    // "ELECTRICITY" ignoring case; the return ends the loop, so the not-available
                    // message shows only when no service matches.
                    for (ConfigurationResponse.Service services : configurationResponse.getServices()) {
                        if (services.getServiceName().equalsIgnoreCase("ELECTRICITY")) {
                            Intent intent = new Intent(getApplicationContext(), BuyElectricityActivity.class);
                            intent.putExtra("service", services);
                            startActivity(intent);
                            return;
                        }
                    }
                    showSnackBar("This service not available");
                } else {
                    showSnackBar("Please configure the terminal first");
                }


            }
        });

        binding.reports.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ReportsActivity.class);
                startActivity(intent);

            }
        });

        binding.buyAirtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSnackBar("This service not available");
            }
        });

        binding.dthPayments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSnackBar("This service not available");
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.dashboard_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.changePassword:
                Intent intent = new Intent(getApplicationContext(), ChangePasswordActivity.class);
                startActivity(intent);
                return true;

            case R.id.updateApp:
                // With 116, acknowledgeConfig opens DownloadAppActivity after a successful
                // configuration, so the download screen reads a freshly saved configuration.
                configure(116);
                return true;

            case R.id.configuration:
                // Any reqType other than 116 ends with a dashboard refresh once the configuration
                // is acknowledged.
                configure(2);
                return true;

            case R.id.printerSettings:
                startActivity(new Intent(getApplicationContext(), BTActivity.class));
                return true;

            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fetches the vendor report on a new thread because Retrofit's execute blocks; view updates
     * are posted back with runOnUiThread. An IOException, or a reply that fails the checks below,
     * leaves the dashboard unchanged and shows no message.
     */
    public void getDashBoardData() {
        new Thread(new Runnable() {
            @Override
            public void run() {

                String versionName = DeviceUtils.getVersionCode(getApplicationContext());

                EVDServiceApi evdServiceApi = ServiceGenerator.createService(EVDServiceApi.class, shareUtills.getData("remoteurl"));

                // Current date and time
                final Calendar c = Calendar.getInstance();
                Date date = c.getTime();

                // New Sequence number
                SimpleDateFormat df = new SimpleDateFormat("yyMMdd", Locale.getDefault());
                String formattedDate = df.format(date);

                // The stored counter is incremented and its last seven digits, zero-padded, follow
                // a six-digit yyMMdd date. For a stored 41: 42 becomes "00000042", length 8,
                // substring(1) gives "0000042", 13 characters in all. A counter of 12345678 pads
                // to 14 characters and substring(7) keeps "2345678".
                Long seq = shareUtills.getLongData("seqNo");
                ++seq;
                String seqText = seq + "";
                String paddedSeq = "000000" + seqText;

                int new_size = paddedSeq.length();
                String seqSrt = paddedSeq.substring(new_size - 7);

                String sequnceNumber = formattedDate + seqSrt;


                // Saved before the request is sent, so a failed call still uses up its number and
                // the next request does not repeat it.
                shareUtills.saveLongData("seqNo", seq);

                String terminalId = shareUtills.getData("terminalId");

                DashboardDataRequest dashDataRequest = new DashboardDataRequest();
                DashboardDataRequest.RequestParams requestParams = new DashboardDataRequest.RequestParams();
                requestParams.requestTpe = "NEW";
                dashDataRequest.setRequestParams(requestParams);

                EVDServiceHeader evdServiceHeader = new EVDServiceHeader();
                evdServiceHeader.setReqName("VENDORRPT");
                evdServiceHeader.setSeqNo(sequnceNumber);
                evdServiceHeader.setService("UKTELECO");
                evdServiceHeader.setTermId(terminalId);

                dashDataRequest.setEvdServiceHeader(evdServiceHeader);

                // The second argument joins terminal id, sequence number, service, request name
                // and the device IMEI with "|", repeating the header fields; the app version from
                // DeviceUtils goes last.
                Call<DashboardDataResponse> dashboardCall = evdServiceApi.getDashBoardData(dashDataRequest, String.format("%s|%s|UKTELECO|VENDORRPT|%s", terminalId, sequnceNumber, DeviceUtils.getIMEINumber(getApplicationContext())), "WIZAR", versionName);

                try {
                    Response<DashboardDataResponse> response = dashboardCall.execute();
                    // The screen changes only for a successful HTTP status with a body that
                    // carries electricity response parameters.
                    if (response.isSuccessful() && response.body() != null && response.body().getElectricityPrepRespParams() != null) {

                        final DashboardDataResponse dashboardDataResponse = response.body();
                        final DashboardDataResponse.Vouchers vouchers = dashboardDataResponse.getVouchers();
                        final ElectricityPrepRespParams electricityPrepRespParams = dashboardDataResponse.getElectricityPrepRespParams();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Code 0 shows the bill details with the voucher transaction count
                                // and billed amount; any other code hides them and shows the
                                // server's message.
                                if (electricityPrepRespParams.getResponseCode() == 0) {
                                    binding.billDetails.setVisibility(View.VISIBLE);
                                    binding.errorLayout.setVisibility(View.GONE);
                                    binding.totalTxns.setText(vouchers.getTotalTxnCount()+"");
                                    binding.revenueOfTheDay.setText(electricityPrepRespParams.getBilledAmount());

                                } else {
                                    binding.billDetails.setVisibility(View.GONE);
                                    binding.errorLayout.setVisibility(View.VISIBLE);
                                    binding.errorMsg.setText(electricityPrepRespParams.getResponseMsg());
                                }

                            }
                        });

                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * First configuration step: sends a CONFIGURATION request asynchronously and, when the reply's
     * response code is 0, passes the configuration and reqType to acknowledgeConfig. Nothing is
     * stored here; a non-zero code or an HTTP error shows a message box, and a network failure
     * only dismisses the dialog.
     */
    public void configure(int reqType) {

        alertDialog.show();

        String versionName = DeviceUtils.getVersionCode(getApplicationContext());

        EVDServiceApi evdServiceApi = ServiceGenerator.createService(EVDServiceApi.class, shareUtills.getData("remoteurl"));

        // Current date and time
        final Calendar c = Calendar.getInstance();
        Date date = c.getTime();

        // New Sequence number
        SimpleDateFormat df = new SimpleDateFormat("yyMMdd", Locale.getDefault());
        String formattedDate = df.format(date);

        // Same sequence-number scheme as getDashBoardData, drawing on the same stored counter.
        Long seq = shareUtills.getLongData("seqNo");
        ++seq;
        String seqText = seq + "";
        String paddedSeq = "000000" + seqText;

        int new_size = paddedSeq.length();
        String seqSrt = paddedSeq.substring(new_size - 7);

        String sequnceNumber = formattedDate + seqSrt;


        shareUtills.saveLongData("seqNo", seq);

        String terminalId = shareUtills.getData("terminalId");

        DashboardDataRequest dashDataRequest = new DashboardDataRequest();
        DashboardDataRequest.RequestParams requestParams = new DashboardDataRequest.RequestParams();
        requestParams.requestTpe = "NEW";
        dashDataRequest.setRequestParams(requestParams);

        EVDServiceHeader evdServiceHeader = new EVDServiceHeader();
        evdServiceHeader.setReqName("CONFIGURATION");
        evdServiceHeader.setSeqNo(sequnceNumber);
        evdServiceHeader.setService("UKTELECO");
        evdServiceHeader.setTermId(terminalId);

        dashDataRequest.setEvdServiceHeader(evdServiceHeader);

        evdServiceApi.configureTerminal(dashDataRequest, String.format("%s|%s|UKTELECO|CONFIGURATION|%s", terminalId, sequnceNumber, DeviceUtils.getIMEINumber(getApplicationContext())), "WIZAR", versionName).enqueue(new Callback<ConfigurationResponse>() {
            @Override
            public void onResponse(Call<ConfigurationResponse> call, Response<ConfigurationResponse> response) {
                // Retrofit delivers enqueue callbacks on the main thread on Android, so the dialog
                // and message box are touched directly.
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
                // Any exception while reading the reply is printed, and no message is shown.
                try {
                    Log.e("Dashboard", "CONFIGURATION :: response ==> " + String.valueOf(response.body()));

                    if (response.isSuccessful()) {
                        ConfigurationResponse responseData = response.body();
                        ConfigurationResponse.ReponseParamaters reponseParamaters = responseData.getReponseParamaters();
                        if (reponseParamaters.getResponseCode() == 0) {
                            acknowledgeConfig(responseData, reqType);
                        } else {
                            showMessage("Gampay", reponseParamaters.getResponseMessage());
                        }

                    } else {
                        showMessage("Gampay", "Invalid Response from server");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ConfigurationResponse> call, Throwable t) {
                t.printStackTrace();

                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }

            }
        });

    }

    /**
     * Second configuration step: sends a CONFIGACK request and commits the configuration received
     * by configure only when the acknowledgement's electricity response code is 0. The parameter
     * hides the field of the same name, so the field is set through DashBoardActivity.this.
     */
    public void acknowledgeConfig(final ConfigurationResponse configurationResponse, int reqType) {

        alertDialog.show();

        String versionName = DeviceUtils.getVersionCode(getApplicationContext());

        EVDServiceApi evdServiceApi = ServiceGenerator.createService(EVDServiceApi.class, shareUtills.getData("remoteurl"));

        // Current date and time
        final Calendar c = Calendar.getInstance();
        Date date = c.getTime();

        // New Sequence number
        SimpleDateFormat df = new SimpleDateFormat("yyMMdd", Locale.getDefault());
        String formattedDate = df.format(date);

        Long seq = shareUtills.getLongData("seqNo");
        ++seq;
        String seqText = seq + "";
        String paddedSeq = "000000" + seqText;

        int new_size = paddedSeq.length();
        String seqSrt = paddedSeq.substring(new_size - 7);

        String sequnceNumber = formattedDate + seqSrt;


        shareUtills.saveLongData("seqNo", seq);

        String terminalId = shareUtills.getData("terminalId");

        DashboardDataRequest dashDataRequest = new DashboardDataRequest();
        DashboardDataRequest.RequestParams requestParams = new DashboardDataRequest.RequestParams();
        requestParams.requestTpe = "NEW";
        dashDataRequest.setRequestParams(requestParams);

        EVDServiceHeader evdServiceHeader = new EVDServiceHeader();
        evdServiceHeader.setReqName("CONFIGACK");
        evdServiceHeader.setSeqNo(sequnceNumber);
        evdServiceHeader.setService("UKTELECO");
        evdServiceHeader.setTermId(terminalId);

        dashDataRequest.setEvdServiceHeader(evdServiceHeader);

        // The acknowledgement uses the same endpoint as the dashboard report and is read as a
        // DashboardDataResponse; only its electricity parameters are checked.
        evdServiceApi.getDashBoardData(dashDataRequest, String.format("%s|%s|UKTELECO|CONFIGACK|%s", terminalId, sequnceNumber, DeviceUtils.getIMEINumber(getApplicationContext())), "WIZAR", versionName).enqueue(new Callback<DashboardDataResponse>() {
            @Override
            public void onResponse(Call<DashboardDataResponse> call, Response<DashboardDataResponse> response) {
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
                try {
                    Log.e("Dashboard", "CONFIGURATION :: response ==> " + String.valueOf(response.body()));

                    final ElectricityPrepRespParams electricityPrepRespParams = response.body() != null ? response.body().getElectricityPrepRespParams() : null;

                    if (response.isSuccessful() && electricityPrepRespParams != null) {

                        if (electricityPrepRespParams.getResponseCode() == 0) {

                            // Stores the configuration as JSON under "configurationResponse" and
                            // also keeps it in the field, so the buy-electricity button works at
                            // once without waiting for onResume.
                            shareUtills.saveData("configurationResponse", new Gson().toJson(configurationResponse));
                            DashBoardActivity.this.configurationResponse = configurationResponse;

                            // reqType 116, from the update menu item, opens the download screen;
                            // every other value refreshes the dashboard.
                            if (reqType == 116) {
                                Intent intent = new Intent(getApplicationContext(), DownloadAppActivity.class);
                                startActivity(intent);
                            } else {
                                getDashBoardData();
                            }
                        } else {
                            showMessage("Gampay", electricityPrepRespParams.getResponseMsg());
                        }

                    } else {
                        // For an HTTP error, the server's electricity message is shown when
                        // present; otherwise a generic text is shown.
                        String responseMsg;
                        if (electricityPrepRespParams != null) {
                            responseMsg = electricityPrepRespParams.getResponseMsg();
                        } else {
                            responseMsg = "Invalid Response from server";
                        }
                        showMessage("Gampay", responseMsg);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<DashboardDataResponse> call, Throwable t) {
                // A network failure only dismisses the dialog; nothing is shown or stored.
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }
        });

    }


    /**
     * Runs on every return to the screen and reloads the stored configuration; with none stored it
     * starts configuration, otherwise it refreshes the dashboard.
     */
    @Override
    protected void onResume() {
        super.onResume();
        configurationResponse = shareUtills.getConfigurationResponse();
        if (configurationResponse == null) {
            configure(2);
        } else {
            getDashBoardData();
        }
    }

    /**
     * Shows a plain OK message box with the framework AlertDialog, separate from the progress
     * dialog field.
     */
    public void showMessage(String title, String message) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(DashBoardActivity.this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Shows a long snackbar anchored to the activity's content view.
     */
    private void showSnackBar(String message) {
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);
        snackbar.show();
    }

}
