/*
 * Screen that sends a prepaid electricity recharge for a meter number and amount, and lets the
 * user connect a Bluetooth printer. The submit path runs submitRequest, then proceed, which builds
 * a RECHARGE_PREPAID request with a fresh sequence number, sends it asynchronously and, on a zero
 * response code, hands the whole response and the meter number to the payment details screen. Both
 * printer buttons call connect, which creates a new connecting dialog, checks the device chosen in
 * BTActivity and toggles the connection on the shared connector. That connector's listener shows
 * and dismisses the dialog, and the two static fields tie these parts together across every
 * instance of this screen.
 */
package com.bralavo.gampayelectricitybilling.ui.login;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bralavo.gampayelectricitybilling.R;
import com.bralavo.gampayelectricitybilling.api.EVDServiceApi;
import com.bralavo.gampayelectricitybilling.api.ServiceGenerator;
import com.bralavo.gampayelectricitybilling.data.model.dashboard.ConfigurationResponse;
import com.bralavo.gampayelectricitybilling.data.model.electricitybilling.ElectricityPrepRespParams;
import com.bralavo.gampayelectricitybilling.data.model.electricitybilling.ElectricityPrepaidRequest;
import com.bralavo.gampayelectricitybilling.data.model.electricitybilling.ElectricityPrepaidResponse;
import com.bralavo.gampayelectricitybilling.data.model.electricitybilling.EletricityPrepaidReqParms;
import com.bralavo.gampayelectricitybilling.data.model.registration.EVDServiceHeader;
import com.bralavo.gampayelectricitybilling.databinding.ActivityPrepaidRechargeRequestBinding;
import com.bralavo.gampayelectricitybilling.databinding.CustomProgressDialogBinding;
import com.bralavo.gampayelectricitybilling.services.BTConnectionException;
import com.bralavo.gampayelectricitybilling.services.BTConnector;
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

public class PrepaidRechargeRequestActivity extends AppCompatActivity {

    ActivityPrepaidRechargeRequestBinding binding;
    ConfigurationResponse.Service service;
    ShareUtills shareUtills;
    private CustomProgressDialogBinding customProgressDialogBinding;
    private AlertDialog alertDialog;
    private String TAG = "[PreRechargAct]";
    /**
     * Static and replaced by every connect() call with a dialog tied to the calling activity, so
     * connector callbacks always act on the dialog that was made last.
     */
    public static ProgressDialog mConnectingDlg;
    /**
     * Static, so every instance shares one connector. The first onCreate makes it.
     */
    public static BTConnector mConnector;

    /**
     * Builds the non-cancelable progress dialog that proceed shows and the network callbacks
     * dismiss.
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
        binding = ActivityPrepaidRechargeRequestBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Prepaid Recharge");

        Intent intent = getIntent();
        // A missing "service" extra leaves service null, and submitRequest then shows "Invalid
        // Service" instead of sending anything.
        service = (ConfigurationResponse.Service) intent.getSerializableExtra("service");
        shareUtills = ShareUtills.getInstance(PrepaidRechargeRequestActivity.this);

        dialogIninit();


        // Validation and sending live in submitRequest and proceed, which the click handler only
        // delegates to.
        binding.submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitRequest();
            }
        });

        // Made once and kept by later screens, so a printer connected earlier stays connected and
        // its socket is not left open behind a new connector. These callbacks use mConnectingDlg,
        // which only connect() assigns. connect() sets it before mConnector.connect is called.
        if (mConnector == null) {
            mConnector = new BTConnector(new BTConnector.P25ConnectionListener() {
                @Override
                public void onStartConnecting() {
                    // Shows whatever dialog the latest connect() stored, which is the one created
                    // for the current connection attempt.
                    mConnectingDlg.show();
                }

                @Override
                public void onConnectionCancelled() {
                    mConnectingDlg.dismiss();
                }

                @Override
                public void onConnectionSuccess() {
                    mConnectingDlg.dismiss();
                }

                @Override
                public void onConnectionFailed(String error) {
                    mConnectingDlg.dismiss();
                    // The toast uses the application context, so it does not depend on which
                    // activity instance registered this listener.
                    Toast.makeText(getApplicationContext(), "Connection Failed", Toast.LENGTH_SHORT).show();
                }

                // A disconnect changes nothing on screen, so the enabled state of the buttons
                // stays as onCreate last set it.
                @Override
                public void onDisconnected() {
                }
            });
        }

        // Button states are set only here, from the shared connector, and only when a bonded
        // device was chosen in BTActivity.
        if (BTActivity.btDeviceId != null) {
            if (BTActivity.btDeviceId.getBondState() == BluetoothDevice.BOND_BONDED) {
                // When a connection already exists, btn1ConnectBT is enabled and btnConnectBT
                // disabled, and the reverse applies otherwise; with no device chosen, or an
                // unbonded one, both buttons keep the state from the layout.
                if (mConnector.isConnected()) {
                    binding.btn1ConnectBT.setEnabled(true);
                    binding.btnConnectBT.setEnabled(false);
                } else {
                    binding.btn1ConnectBT.setEnabled(false);
                    binding.btnConnectBT.setEnabled(true);
                }
            }
        }

        // Both buttons call connect(), which connects when there is no connection and disconnects
        // when there is one, so the buttons differ only in which one is enabled.
        binding.btnConnectBT.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                connect();
            }
        });

        binding.btn1ConnectBT.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                connect();
            }
        });
    }

    /**
     * The checks run in order: service, then meter number, then amount, and the first one that
     * fails shows its message and stops the submission.
     */
    public void submitRequest() {
        if (service == null) {
            showSnackBar("Invalid Service");
            return;
        }

        String meterNo = binding.meterNo.getText().toString();
        String amount = binding.rechargeAmount.getText().toString();

        if (meterNo == null || meterNo.isEmpty()) {
            showMessage("GamPay", "Please enter valid meter number");
        } else if (amount == null || amount.isEmpty()) {
            showMessage("GamPay", "Please enter valid amount");
        } else {
            proceed(meterNo, amount);
        }

    }

    /**
     * Called only from submitRequest after every check has passed, so service, meter number and
     * amount are all present.
     */
    public void proceed(String meterNo, String amount) {
        alertDialog.show();
        String versionCode = DeviceUtils.getVersionCode(getApplicationContext());

        EVDServiceApi evdServiceApi = ServiceGenerator.createService(
                EVDServiceApi.class, shareUtills.getData("remoteurl"));

        Date currentTime = Calendar.getInstance().getTime();
        String datePart = new SimpleDateFormat("yyMMdd", Locale.getDefault()).format(currentTime);
        Long seq = shareUtills.getLongData("seqNo");
        String nextSeq = "" + (seq + 1);
        String paddedString = "000000" + nextSeq;

        // The same scheme as the status check screen: yyMMdd plus a seven-character suffix from
        // the "seqNo" counter, so a stored 9 becomes the suffix "0000010".
        String sequenceNo = datePart + paddedString.substring(paddedString.length() - 7);
        // This uses the same "seqNo" key as the status check screen, and the increment is stored
        // before sending, so a failed call still uses up its number.
        shareUtills.saveLongData("seqNo", seq + 1);

        String terminalID = shareUtills.getData("terminalId");

        ElectricityPrepaidRequest electricityPrepaidRequest = new ElectricityPrepaidRequest();

        EVDServiceHeader evdServiceHeader = new EVDServiceHeader();
        evdServiceHeader.setReqName("RECHARGE_PREPAID");
        evdServiceHeader.setSeqNo(sequenceNo);
        evdServiceHeader.setService(service.getSerTag());
        evdServiceHeader.setTermId(terminalID);
        // This request's header language is "ENG", while the status check screen sends "ARA".
        evdServiceHeader.setLanguage("ENG");
        electricityPrepaidRequest.setEVDServiceHeader(evdServiceHeader);

        EletricityPrepaidReqParms eletricityPrepaidReqParms = new EletricityPrepaidReqParms();
        eletricityPrepaidReqParms.setReqType("NEW");
        eletricityPrepaidReqParms.setMeterNo(meterNo);
        eletricityPrepaidReqParms.setAmount(amount);
        electricityPrepaidRequest.setEletricityPrepaidReqParms(eletricityPrepaidReqParms);

        String imei = DeviceUtils.getIMEINumber(getApplicationContext());
        // The second argument joins terminal id, sequence number, service name, the literal
        // RECHARGE_PREPAID and the IMEI with pipes; "WIZAR" and the version code follow it as
        // further arguments.
        Call<ElectricityPrepaidResponse> evdServiceResponseCall = evdServiceApi
                .prepaidElectricityReq(electricityPrepaidRequest,
                        String.format("%s|%s|%s|RECHARGE_PREPAID|%s", terminalID, sequenceNo,
                                service.getServiceName(), imei), "WIZAR", versionCode);
        evdServiceResponseCall.enqueue(new Callback<ElectricityPrepaidResponse>() {
            @Override
            public void onResponse(Call<ElectricityPrepaidResponse> call, Response<ElectricityPrepaidResponse> response) {
                try {
                    // The progress dialog is closed before any result handling, so it never stays
                    // over an error dialog or over the next screen.
                    if (alertDialog.isShowing()) {
                        alertDialog.dismiss();
                    }

                    if (response.isSuccessful()) {
                        ElectricityPrepaidResponse electricityPrepaidResponse = response.body();
                        ElectricityPrepRespParams electricityPrepRespParams = electricityPrepaidResponse.getElectricityPrepRespParams();
                        int responseCode = electricityPrepRespParams.getResponseCode();

                        if (responseCode == 0) {
                            Intent intent = new Intent(getApplicationContext(), ElectricityPrepaidPmtDetailsActivity.class);
                            // The meter number is taken from proceed's parameter, which the
                            // callback captures because it is effectively final.
                            intent.putExtra("meterNo", meterNo);

                            Bundle args = new Bundle();
                            // Unlike the status check screen, the whole response is sent as a
                            // Parcelable under the key "electricityPrepaidRespons".
                            args.putParcelable("electricityPrepaidRespons", electricityPrepaidResponse);
                            intent.putExtras(args);

                            startActivity(intent);
                            // Finishing here means going back from the details screen does not
                            // return to this filled-in form.
                            finish();
                        } else {
                            showMessage("GamPay", electricityPrepRespParams.getResponseMsg());
                        }

                    } else {
                        // A non-2xx reply shows its raw error body; an IOException while reading
                        // it is only printed, and no dialog is shown.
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
                // Reached when no HTTP response was obtained, and the dialog shows the throwable's
                // localized message after the progress dialog is closed.
                t.printStackTrace();
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
                Log.e(TAG, "" + t.getLocalizedMessage());
                showMessage("GamPay", "" + t.getLocalizedMessage());
            }
        });
    }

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

    private void connect() {
        // The dialog is created before the device check so that the connector's listener, which
        // dereferences mConnectingDlg, always finds a dialog tied to this activity.
        PrepaidRechargeRequestActivity.mConnectingDlg = new ProgressDialog(this);
        PrepaidRechargeRequestActivity.mConnectingDlg.setMessage("Connecting...");
        PrepaidRechargeRequestActivity.mConnectingDlg.setCancelable(false);

        BluetoothDevice btDeviceId = BTActivity.btDeviceId;
        // With no device chosen in BTActivity, only a toast is shown and the connector is not
        // touched.
        if (btDeviceId == null) {
            Toast.makeText(getApplicationContext(), "Connect from settings first.", Toast.LENGTH_SHORT).show();
            return;
        }

        if (btDeviceId.getBondState() == BluetoothDevice.BOND_BONDED) {
            try {
                // The connection state is read live from the shared connector, so the same call
                // connects when idle and disconnects when connected.
                if (!mConnector.isConnected()) {
                    System.out.println("mac ID : " + btDeviceId.getAddress());
                    mConnector.connect(btDeviceId);
                } else {
                    mConnector.disconnect();
                }

            } catch (BTConnectionException e) {
                e.printStackTrace();
            }
        } else {
            // A chosen device that is not bonded gets a pairing prompt instead of a connection
            // attempt.
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
            builder.setTitle("BT PRINTER");
            builder.setMessage("PLEASE PAIR THE DEVICE");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            builder.show();
        }


    }

    /**
     * The snackbar is anchored to the activity's content root view.
     */
    private void showSnackBar(String message) {
        Snackbar.make(findViewById(android.R.id.content),
                message, Snackbar.LENGTH_LONG).show();
    }


}
