/*
 * Lets the user pick a start and an end date, sends a DAYREPORT request for that range, and lists
 * the returned days or shows a no-data layout. The two click listeners set flag before opening the
 * shared date picker, and the picker's listener uses flag to decide whether the chosen date goes
 * into fromDate or toDate. Submit sends a request only when both are set. Each request takes the
 * next number from the "seqNo" counter in ShareUtills and shows the progress dialog built by
 * dialogIninit until a Retrofit callback closes it. onDestroy cancels any call still pending.
 */
package com.bralavo.gampayelectricitybilling.ui.login.reports;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bralavo.gampayelectricitybilling.R;
import com.bralavo.gampayelectricitybilling.adapter.DayReportAdapter;
import com.bralavo.gampayelectricitybilling.api.EVDServiceApi;
import com.bralavo.gampayelectricitybilling.api.ServiceGenerator;
import com.bralavo.gampayelectricitybilling.data.model.registration.EVDServiceHeader;
import com.bralavo.gampayelectricitybilling.data.model.reports.DayReportReqparams;
import com.bralavo.gampayelectricitybilling.data.model.reports.DayReportRequest;
import com.bralavo.gampayelectricitybilling.data.model.reports.DayReportResponse;
import com.bralavo.gampayelectricitybilling.databinding.ActivityDayReportBinding;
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

public class DayReportActivity extends AppCompatActivity {

    /**
     * Picked dates in yyyy-MM-dd form, null until the picker sets them; submit refuses to send
     * while either is null or empty.
     */
    String fromDate, toDate;
    ShareUtills shareUtills;
    ActivityDayReportBinding binding;
    /**
     * Records which button opened the picker, "fromDate" or "toDate"; with any other value the
     * chosen date is dropped.
     */
    String flag = "";
    //date selection fields
    String myYear, myMonth, myDay;
    /**
     * Dialog id passed to showDialog; the framework calls onCreateDialog for it only the first
     * time and reuses that dialog afterwards, so both buttons share one picker that keeps its last
     * position.
     */
    static final int ID_DATEPICKER = 0;
    private AlertDialog alertDialog;
    private CustomProgressDialogBinding customProgressDialogBinding;
    private String TAG = "[DayReportActivity]";
    /**
     * Stays null until the first submit, which is why onDestroy checks it before cancelling.
     */
    Call<DayReportResponse> dayReportResponseCall;

    /**
     * Builds the progress dialog shown while a report request is running. It must run before
     * requestDayReport, which calls alertDialog.show() directly.
     */
    public void dialogIninit() {
        MaterialAlertDialogBuilder materialAlertDialogBuilder = new MaterialAlertDialogBuilder(this, R.style.Theme_MaterialComponents_Light_Dialog);

        customProgressDialogBinding = CustomProgressDialogBinding.inflate(getLayoutInflater());
        View view = customProgressDialogBinding.getRoot();
        materialAlertDialogBuilder.setView(view);
        materialAlertDialogBuilder.setBackground(getResources().getDrawable(R.drawable.bg_round));
        // The dialog cannot be closed by back or an outside tap; only the callbacks and onDestroy
        // dismiss it.
        materialAlertDialogBuilder.setCancelable(false);
        alertDialog = materialAlertDialogBuilder.create();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityDayReportBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_white);
        dialogIninit();
        shareUtills = ShareUtills.getInstance(this);

        //get Current date time
        Calendar cal = Calendar.getInstance();
        // Calendar.MONTH counts from zero, so the month is stored one higher as a human month
        // number. For example, March gives 2 here and "3" after the next step; onCreateDialog
        // subtracts 1 again before handing it to the picker.
        myYear = Integer.toString(cal.get(Calendar.YEAR));
        myMonth = Integer.toString(cal.get(Calendar.MONTH));
        myDay = Integer.toString(cal.get(Calendar.DAY_OF_MONTH));
        myMonth = Integer.toString(Integer.parseInt(myMonth) + 1);

        binding.dayDetailsRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        binding.fromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // flag must be set before showDialog, because the listener reads it when a date is
                // chosen.
                flag = "fromDate";
                showDialog(ID_DATEPICKER);

            }
        });
        binding.toDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag = "toDate";
                showDialog(ID_DATEPICKER);

            }
        });
        binding.submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only presence is checked here; both strings go to the server exactly as the
                // picker wrote them.
                if (fromDate == null || fromDate.isEmpty()) {
                    showMessage("Gampay", "Please select from date");
                } else if (toDate == null || toDate.isEmpty()) {
                    showMessage("Gampay", "Please select to date");

                } else {
                    requestDayReport(fromDate, toDate);
                }
            }
        });
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case ID_DATEPICKER:
                // These are today's values from onCreate; the listener's locals shadow the fields
                // and never change them.
                return new DatePickerDialog(this,
                        myDateSetListener, Integer.parseInt(myYear), Integer.parseInt(myMonth) - 1, Integer.parseInt(myDay));
        }
        // Any other id gets no dialog.
        return null;
    }

    private DatePickerDialog.OnDateSetListener myDateSetListener =
            new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view,
                                      int year, int month, int dayOfMonth) {
                    // Hides the earlier result as soon as a new date is picked, so a stale report
                    // is not shown next to new dates.
                    clearView();
                    String myYear = String.valueOf(year);
                    String myMonth = String.valueOf(month + 1);
                    String myDay = String.valueOf(dayOfMonth);
                    // Pads to two digits. Picker month index 2 and day 5 become "03" and "05",
                    // giving year-03-05.
                    if (myMonth.length() == 1) {
                        myMonth = "0" + myMonth;
                    }
                    if (myDay.length() == 1) {
                        myDay = "0" + myDay;
                    }
                    if (flag.equals("fromDate")) {
                        binding.fromDate.setText(myYear + "-" + myMonth + "-" + myDay);
                        fromDate = myYear + "-" + myMonth + "-" + myDay;
                    } else if (flag.equals("toDate")) {
                        binding.toDate.setText(myYear + "-" + myMonth + "-" + myDay);
                        toDate = myYear + "-" + myMonth + "-" + myDay;
                    }

                }
            };


    /**
     * Builds and sends the DAYREPORT request for the given range; requires dialogIninit to have
     * run because alertDialog is used without a null check.
     */
    public void requestDayReport(String fromDate, String toDate) {

        alertDialog.show();
        String appVer = DeviceUtils.getVersionCode(getApplicationContext());
        // The base URL comes from the "remoteurl" value stored in ShareUtills.
        EVDServiceApi mApiService = ServiceGenerator.createService(EVDServiceApi.class, shareUtills.getData("remoteurl"));
        // Get current date
        final Calendar c = Calendar.getInstance();
        Date date = c.getTime();
        // Six digits, two each for year, month and day, form the front of the sequence number.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyMMdd", Locale.getDefault());
        String formattedDate = dateFormat.format(date);
        Long seqNo = shareUtills.getLongData("seqNo");
        // Next counter value padded to seven digits: a stored 41 becomes "42", then "00000042",
        // and the last seven characters give "0000042". A counter longer than seven digits keeps
        // only its last seven.
        String lSeqNo = ("" + (seqNo + 1));
        String final_sqno = "000000" + lSeqNo;
        String send_seqno = final_sqno.substring(final_sqno.length() - 7);

        String sSeqNo = formattedDate + send_seqno;
        // The counter is saved before the call is sent, so a failed or cancelled request still
        // uses up its number.
        shareUtills.saveLongData("seqNo", (seqNo + 1));
        String terminalId = shareUtills.getData("terminalId");
        DayReportRequest dayReportRequest = new DayReportRequest();
        EVDServiceHeader evdServiceHeader = new EVDServiceHeader();
        evdServiceHeader.setReqName("DAYREPORT");
        evdServiceHeader.setSeqNo(sSeqNo);
        evdServiceHeader.setService("UKTELECO");
        evdServiceHeader.setTermId(terminalId);
        dayReportRequest.setEvdServiceHeader(evdServiceHeader);
        DayReportReqparams dayReportReqparams = new DayReportReqparams();
        dayReportReqparams.setStartDate(fromDate);
        dayReportReqparams.setRequestType("NEW");
        dayReportReqparams.setEndDate(toDate);
        dayReportRequest.setDayReportReqparams(dayReportReqparams);


        // Pipe-joined terminal id, sequence number, service, request name and device IMEI, passed
        // alongside the request.
        String checksum = String.format("%s|%s|UKTELECO|DAYREPORT|%s", terminalId, sSeqNo,
                DeviceUtils.getIMEINumber(getApplicationContext()));
        // Kept in a field so onDestroy can cancel it.
        dayReportResponseCall = mApiService.getDailyReport(dayReportRequest, checksum, "WIZAR", appVer);
        dayReportResponseCall.enqueue(new Callback<DayReportResponse>() {
            @Override
            public void onResponse(Call<DayReportResponse> call, Response<DayReportResponse> response) {
                // The try exists for errorBody().string(), which can throw IOException; that case
                // is only printed.
                try {

                    // The progress dialog closes before any branch runs, so the message or result
                    // is not hidden behind it.
                    if (alertDialog.isShowing()) {
                        alertDialog.dismiss();
                    }
                    if (response.isSuccessful()) {

                        DayReportResponse body = response.body();
                        DayReportResponse.ResponseParams responseParams = body.getResponseParams();
                        // A responseCode of 0 means the report came back; any other code shows the
                        // server's responseMsg.
                        if (responseParams.responseCode == 0) {
                            showDetails(body);

                        } else {
                            String message = responseParams.responseMsg;
                            Log.e(TAG, "" + message);
                            showMessage("GamPay", message);
                        }
                    } else {
                        // For a non-2xx HTTP reply, the raw error body text is shown as the
                        // message.
                        String message = response.errorBody().string();
                        Log.e(TAG, "" + message);
                        showMessage("GamPay", message);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<DayReportResponse> call, Throwable t) {
                t.printStackTrace();
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
                Log.e(TAG, "" + t.getLocalizedMessage());
            }
        });
    }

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

    /**
     * With noOfDays above zero, a new adapter over dayDetails is set and the list container shown;
     * otherwise only the no-data layout is made visible.
     */
    public void showDetails(DayReportResponse body) {
        if (body.getReports().noOfDays > 0) {
            DayReportResponse.Reports reports = body.getReports();
            DayReportAdapter dayReportAdapter = new DayReportAdapter(reports.dayDetails, getApplicationContext());
            binding.dayDetailsRecyclerView.setAdapter(dayReportAdapter);
            binding.nestedview.setVisibility(View.VISIBLE);
        } else {
            binding.noDataFoundLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called from the date listener before each new pick; both result areas start hidden again.
     */
    public void clearView() {
        binding.nestedview.setVisibility(View.GONE);
        binding.noDataFoundLayout.setVisibility(View.GONE);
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
        // As in MiniStatementActivity: a reply pending at a rotation must not reach this screen's
        // dialogs. The new screen asks again on submit.
        if (dayReportResponseCall != null) {
            dayReportResponseCall.cancel();
        }
        // Closing the progress dialog here stops its window from outliving the activity.
        alertDialog.dismiss();
        super.onDestroy();
    }
}
