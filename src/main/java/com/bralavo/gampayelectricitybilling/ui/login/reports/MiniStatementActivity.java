/*
 * Requests the terminal's mini statement as soon as the screen opens and shows the returned
 * transactions in a list. onCreate sets up an empty adapter and builds the progress dialog, then
 * getData must follow, because it shows that dialog at once. getData numbers the request from the
 * same "seqNo" counter and uses the same checksum layout as the day report. The Retrofit callback
 * closes the dialog and either hands the transactions to the adapter or shows the server's
 * message. onDestroy cancels the pending call and closes the dialog.
 */
package com.bralavo.gampayelectricitybilling.ui.login.reports;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bralavo.gampayelectricitybilling.R;
import com.bralavo.gampayelectricitybilling.adapter.MinistatementAdapter;
import com.bralavo.gampayelectricitybilling.api.EVDServiceApi;
import com.bralavo.gampayelectricitybilling.api.ServiceGenerator;
import com.bralavo.gampayelectricitybilling.data.model.electricitybilling.ElectricityPrepRespParams;
import com.bralavo.gampayelectricitybilling.data.model.registration.EVDServiceHeader;
import com.bralavo.gampayelectricitybilling.data.model.reports.MiniStatementReqParams;
import com.bralavo.gampayelectricitybilling.data.model.reports.MinistateResponse;
import com.bralavo.gampayelectricitybilling.data.model.reports.MinistatementReq;
import com.bralavo.gampayelectricitybilling.databinding.ActivityMiniStatementBinding;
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

public class MiniStatementActivity extends AppCompatActivity {
    ActivityMiniStatementBinding binding;
    ShareUtills shareUtills;
    private AlertDialog alertDialog;
    private String TAG = "[MiniStateAct]";
    private CustomProgressDialogBinding customProgressDialogBinding;
    MinistatementAdapter ministatementAdapter;
    /**
     * Set by getData, which onCreate always calls, so it is non-null by the time onDestroy runs.
     */
    Call<MinistateResponse> mService;

    /**
     * Builds the non-cancellable progress dialog; it must run before getData, which sets its
     * message and shows it.
     */
    public void dialogIninit() {
        MaterialAlertDialogBuilder materialAlertDialogBuilder = new MaterialAlertDialogBuilder(this, R.style.Theme_MaterialComponents_Light_Dialog);

        customProgressDialogBinding = CustomProgressDialogBinding.inflate(getLayoutInflater());
        View view = customProgressDialogBinding.getRoot();
        materialAlertDialogBuilder.setView(view);
        materialAlertDialogBuilder.setBackground(getResources().getDrawable(R.drawable.bg_round));
        materialAlertDialogBuilder.setCancelable(false);
        alertDialog = materialAlertDialogBuilder.create();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMiniStatementBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_white);
        // Starts empty; rows appear only when a successful reply passes its transactions to
        // setTxnDataList.
        ministatementAdapter = new MinistatementAdapter();

        binding.miniStatementRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.miniStatementRecyclerView.setAdapter(ministatementAdapter);
        // The heading row reuses the item layout, greyed here to set it apart from transaction
        // rows.
        binding.heading.mainLinearLayout.setBackgroundResource(R.color.text_hint_gray);
        int color = Color.parseColor("#808080");
        binding.heading.txnAmount.setTextColor(color);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Mini statement");

        shareUtills = ShareUtills.getInstance(this);
        dialogIninit();
        // The request is sent on every creation, including a rebuild after rotation; there is no
        // button to repeat it.
        getData();
    }

    public void getData() {
        // The message is set on each call, before show, so the dialog displays it.
        alertDialog.setMessage("Please wait...");
        alertDialog.show();
        // get app version
        String appVer = DeviceUtils.getVersionCode(getApplicationContext());

        //get current date
        EVDServiceApi mApiService = ServiceGenerator.createService(EVDServiceApi.class, shareUtills.getData("remoteurl"));
        Date cuurentDate = Calendar.getInstance().getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyMMdd", Locale.getDefault());
        String formattedDate = dateFormat.format(cuurentDate);

        //get last sequencne number
        Long seqNo = shareUtills.getLongData("seqNo");
        // The "seqNo" key is the same one DayReportActivity uses, so both screens draw from one
        // counter. A stored 41 becomes "0000042" after padding to seven digits and taking the last
        // seven.
        String lSeqNo = ("" + (seqNo + 1));
        String final_sqno = "000000" + lSeqNo;
        String send_seqno = final_sqno.substring(final_sqno.length() - 7);

        //generate sequence number
        String sSeqNo = formattedDate + send_seqno;
        // Saved before sending, so the number is used up even if the request fails.
        shareUtills.saveLongData("seqNo", (seqNo + 1));

        //get terminal assigned to this user
        String terminalId = shareUtills.getData("terminalId");

        MinistatementReq miniStatementReq = new MinistatementReq();
        EVDServiceHeader evdServiceHeader = new EVDServiceHeader();
        evdServiceHeader.setReqName("MINISTMT");
        evdServiceHeader.setSeqNo(sSeqNo);
        evdServiceHeader.setService("UKTELECO");
        evdServiceHeader.setTermId(terminalId);
        miniStatementReq.setEvdServiceHeader(evdServiceHeader);
        MiniStatementReqParams miniStatementReqParams = new MiniStatementReqParams();
        // Unlike the day report there is no date range; only the request type is sent.
        miniStatementReqParams.setRequestType("NEW");
        miniStatementReq.setMiniStatementReqParams(miniStatementReqParams);


        //Generate Checksum
        String checksum = String.format("%s|%s|UKTELECO|MINISTMT|%s", terminalId, sSeqNo,
                DeviceUtils.getIMEINumber(getApplicationContext()));
        // The checksum has the same pipe-joined layout as the day report, with MINISTMT as the
        // request name. The call is kept so onDestroy can cancel it.
        mService = mApiService.getMiniStatement(miniStatementReq, checksum, "WIZAR", appVer);
        mService.enqueue(new Callback<MinistateResponse>() {
            @Override
            public void onResponse(Call<MinistateResponse> call, Response<MinistateResponse> response) {
                try {
                    // The dialog closes first so any message that follows is not covered by it.
                    if (alertDialog.isShowing()) {
                        alertDialog.dismiss();
                    }
                    if (response.isSuccessful()) {

                        MinistateResponse body = response.body();
                        ElectricityPrepRespParams electricityPrepRespParams = body.getElectricityPrepRespParams();
                        // A response code of 0 replaces the adapter's list with the returned
                        // transactions; any other code shows the server's message.
                        if (electricityPrepRespParams.getResponseCode() == 0) {
                            ministatementAdapter.setTxnDataList(body.getTxnData());
                        } else {
                            String message = electricityPrepRespParams.getResponseMsg();
                            showMessage("GamPay", message);
                        }
                    } else {
                        // For a non-2xx HTTP reply, the raw error body text is logged and shown;
                        // errorBody().string() can throw the IOException caught below.
                        String message = response.errorBody().string();
                        Log.e(TAG, "" + message);
                        showMessage("GamPay", message);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<MinistateResponse> call, Throwable t) {
                // Log the Response throwable
                t.printStackTrace();
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
                Log.e(TAG, "" + t.getLocalizedMessage());
            }
        });
    }

    public void showMessage(String title, String message) {
        // Uses the framework AlertDialog builder rather than the appcompat one imported for the
        // progress dialog.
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

        switch (item.getItemId()) {
            // The action bar's up arrow closes this screen.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // A rotation destroys the screen before a pending reply comes. Cancelled, the call reaches
        // onFailure, which finds the dialog closed; the new screen asks again.
        mService.cancel();
        // Dismissed here so the progress window does not outlive the activity.
        alertDialog.dismiss();
        super.onDestroy();
    }
}
