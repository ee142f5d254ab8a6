/*
 * Displays the printer menu layout when created; it registers no listeners and keeps no state
 * apart from the binding field.
 */
package com.bralavo.gampayelectricitybilling.ui.login;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bralavo.gampayelectricitybilling.R;
import com.bralavo.gampayelectricitybilling.databinding.ActivityPrinterMenuBinding;

public class PrinterMenuActivity extends AppCompatActivity {

    ActivityPrinterMenuBinding binding;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPrinterMenuBinding.inflate(getLayoutInflater());
        setContentView(R.layout.activity_printer_menu);
    }
}
