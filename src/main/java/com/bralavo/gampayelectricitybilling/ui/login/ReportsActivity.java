/*
 * Shows the reports menu, with an up arrow that finishes it. Day report and mini statement each
 * start their own activity, while both summary buttons share one listener that only shows a long
 * Snackbar and opens nothing.
 */
package com.bralavo.gampayelectricitybilling.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.bralavo.gampayelectricitybilling.databinding.ActivityReportsBinding;
import com.bralavo.gampayelectricitybilling.ui.login.reports.DayReportActivity;
import com.bralavo.gampayelectricitybilling.ui.login.reports.MiniStatementActivity;
import com.google.android.material.snackbar.Snackbar;

/**
 * The reports menu: day report and mini statement; the summaries have no screen.
 */
public class ReportsActivity extends AppCompatActivity {

    ActivityReportsBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityReportsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Reports");

        binding.dayReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), DayReportActivity.class));
            }
        });

        binding.miniStatement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), MiniStatementActivity.class));
            }
        });

        // One listener object serves both summary buttons, so changing its message changes both.
        View.OnClickListener notAvailable = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // android.R.id.content is the root of this activity's layout, so the Snackbar is
                // shown over the whole screen's content.
                Snackbar.make(findViewById(android.R.id.content), "This service not available", Snackbar.LENGTH_LONG).show();
            }
        };
        binding.summary24.setOnClickListener(notAvailable);
        binding.summaryReport.setOnClickListener(notAvailable);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate closes the menu.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
