/*
 * Fills a receipt screen from one of two parcelable extras, then adds the terminal id and retailer
 * details saved in ShareUtills. The shown text can then be shared or printed. receiptText rebuilds
 * the receipt from the text views, so shared and printed output match what the screen shows.
 * Printing reuses the socket held by PrepaidRechargeRequestActivity's static connector and writes
 * through the DraviVioBT library on a worker thread. It then reports the library's result in a
 * dialog on the main thread.
 */
package com.bralavo.gampayelectricitybilling.ui.login;

import android.bluetooth.BluetoothSocket;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bralavo.gampayelectricitybilling.data.model.dashboard.ConfigurationResponse;
import com.bralavo.gampayelectricitybilling.data.model.electricitybilling.ElectricityPrepRespPaymentDetails;
import com.bralavo.gampayelectricitybilling.data.model.electricitybilling.ElectricityPrepaidResponse;
import com.bralavo.gampayelectricitybilling.databinding.ActivityElectricityPrepaidPmtDetailsBinding;
import com.bralavo.gampayelectricitybilling.services.BTConnector;
import com.bralavo.gampayelectricitybilling.utils.ShareUtills;
import com.dravivio.app.bt.library.vtekbt.DraviVioBT;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The receipt of a prepaid purchase (extra "electricityPrepaidRespons", with "meterNo") or of a
 * status check (extra "electricityPrepRespPaymentDetails"). It can be shared as text or printed
 * on the connected Bluetooth printer.
 */
public class ElectricityPrepaidPmtDetailsActivity extends AppCompatActivity {

    ActivityElectricityPrepaidPmtDetailsBinding binding;
    ShareUtills shareUtills;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityElectricityPrepaidPmtDetailsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Payment Details");
        shareUtills = ShareUtills.getInstance(this);

        Intent intent = getIntent();
        // A purchase response takes precedence; the status-check details are read only when it is
        // absent.
        ElectricityPrepaidResponse electricityPrepaidResponse = intent.getParcelableExtra("electricityPrepaidRespons");
        ElectricityPrepRespPaymentDetails details;
        String meterNo = intent.getStringExtra("meterNo");
        if (electricityPrepaidResponse != null) {
            details = electricityPrepaidResponse.getElectricityPrepRespPaymentDetails();
            // Only a purchase response with token details fills the token field. A status check
            // leaves tokenNo as the layout has it.
            if (electricityPrepaidResponse.getTokenDetails() != null) {
                binding.tokenNo.setText(electricityPrepaidResponse.getTokenDetails().getToken());
            }
        } else {
            details = intent.getParcelableExtra("electricityPrepRespPaymentDetails");
        }
        // A "meterNo" extra, when given, wins over the meter number in the payment details.
        if (meterNo == null) {
            meterNo = details.getMeterNumber();
        }

        binding.name.setText(details.getName());
        binding.meterNo.setText(meterNo);
        binding.accountNo.setText(details.getAccountNumber());
        // Two decimals in the device locale: 12.5 becomes "12.50", or "12,50" where the comma is
        // the decimal mark.
        binding.amount.setText(String.format(Locale.getDefault(), "%.2f", details.getAmount()));
        binding.units.setText(details.getUnits());
        binding.unitType.setText(details.getUnitsType());
        binding.debtPayment.setText(String.format(Locale.getDefault(), "%.2f", details.getDebtPayment()));
        binding.tariffDesc.setText(details.getTariffDescription());
        binding.receiptNo.setText(details.getReceiptNo());

        // One timestamp feeds both fields, so date and time agree. It is the moment this screen
        // opened, taken from the device clock, not a time from the server.
        Date now = Calendar.getInstance().getTime();
        binding.date.setText(new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(now));
        binding.time.setText(new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(now));
        binding.terminalId.setText(shareUtills.getData("terminalId"));

        // Retailer name and address stay as the layout has them if no configuration response has
        // been saved.
        ConfigurationResponse configurationResponse = shareUtills.getConfigurationResponse();
        if (configurationResponse != null) {
            binding.retailerName.setText(configurationResponse.getConfigDefaults().getRetname());
            binding.address.setText(configurationResponse.getConfigDefaults().getRetailerAddress());
        }

        binding.sharePrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the receipt as plain text through the system chooser; no printer is
                // needed for this.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, receiptText());
                startActivity(Intent.createChooser(share, "Share receipt"));
            }
        });

        binding.savePrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                print();
            }
        });
    }

    /**
     * The receipt as lines of "label: value", in the order the screen shows them.
     */
    String receiptText() {
        StringBuilder text = new StringBuilder();
        text.append(binding.retailerName.getText()).append('\n').append(binding.address.getText()).append('\n');
        // labels and values are paired by index, thirteen each, so a new receipt line needs an
        // entry at the same place in both arrays.
        String[] labels = {"Terminal", "Date", "Time", "Receipt No", "Name", "Meter No", "Account No", "Tariff",
                "Amount", "Debt Payment", "Units", "Unit Type", "Token"};
        TextView[] values = {binding.terminalId, binding.date, binding.time, binding.receiptNo, binding.name,
                binding.meterNo, binding.accountNo, binding.tariffDesc, binding.amount, binding.debtPayment,
                binding.units, binding.unitType, binding.tokenNo};
        for (int i = 0; i < labels.length; i++) {
            // Each line reads like "Amount: 12.50", using the text the view currently shows.
            text.append(labels[i]).append(": ").append(values[i].getText()).append('\n');
        }
        return text.toString();
    }

    /**
     * Sends the receipt's text to the printer connected from the recharge screen, off the main
     * thread, and shows the library's answer.
     */
    private void print() {
        // Reads the static connector of the recharge screen; it is null if that screen never
        // created one.
        BTConnector connector = PrepaidRechargeRequestActivity.mConnector;
        // getSocket returns null unless the socket reports itself connected, so a missing
        // connector and a closed socket both lead to the not-connected message.
        final BluetoothSocket socket = connector == null ? null : connector.getSocket();
        if (socket == null) {
            showMessage("BT PRINTER", "Printer not connected");
            return;
        }
        // The text is read from the views here, on the main thread, before the worker starts.
        final String text = receiptText();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result;
                try {
                    // Getting either stream or printing may throw IOException, and its message
                    // then replaces the library's result.
                    result = new DraviVioBT().printText(socket.getOutputStream(), socket.getInputStream(), text);
                } catch (IOException e) {
                    result = "" + e.getMessage();
                }
                final String message = result;
                // The dialog must be built on the main thread, so the result is handed back
                // through runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showMessage("BT PRINTER", message);
                    }
                });
            }
        }).start();
    }

    /**
     * A plain dialog whose single OK button only dismisses it.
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
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
