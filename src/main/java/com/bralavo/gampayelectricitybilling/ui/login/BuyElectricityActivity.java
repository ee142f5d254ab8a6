/*
 * Menu of the electricity service. Three buttons open the recharge, status check and reports
 * screens, each started by open() with the same "service" extra this screen was given, and a
 * fourth button only shows a notice. The service object is read once in onCreate and passed along
 * unchanged.
 */
package com.bralavo.gampayelectricitybilling.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.bralavo.gampayelectricitybilling.data.model.dashboard.ConfigurationResponse;
import com.bralavo.gampayelectricitybilling.databinding.ActivityBuyElectricityBinding;
import com.google.android.material.snackbar.Snackbar;

/**
 * The electricity service's menu: recharge, status check and reports. The "service" extra is
 * handed on to the screens that send requests for it.
 */
public class BuyElectricityActivity extends AppCompatActivity {

    ActivityBuyElectricityBinding binding;
    ConfigurationResponse.Service service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityBuyElectricityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Buy Electricity");

        // Null if the starter gave no "service" extra; open() then passes null along.
        service = (ConfigurationResponse.Service) getIntent().getSerializableExtra("service");

        binding.prepaidRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(PrepaidRechargeRequestActivity.class);
            }
        });

        binding.checkStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(PaymentStatusCheckActivity.class);
            }
        });

        binding.reports.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(ReportsActivity.class);
            }
        });

        // The DTH button opens nothing; it only shows a Snackbar on the content view.
        binding.dthPayments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Snackbar.make(findViewById(android.R.id.content), "This service not available", Snackbar.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Every screen opened from here gets the service under the same "service" key, so each can
     * read it back with that key.
     */
    private void open(Class<?> activity) {
        Intent intent = new Intent(getApplicationContext(), activity);
        intent.putExtra("service", service);
        startActivity(intent);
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
