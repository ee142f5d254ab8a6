/*
 * Lets the user turn Bluetooth on, pick one of the paired devices from a spinner, and store it in
 * the static btDeviceId that other screens read. onResume rebuilds the device list and the
 * spinner's names in one loop, so a spinner position indexes the same device in devices. The
 * connect button then copies that entry into btDeviceId. On Android 12 and later,
 * BLUETOOTH_CONNECT is requested first, as reading paired devices' names and addresses needs it.
 */
package com.bralavo.gampayelectricitybilling.ui.login;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bralavo.gampayelectricitybilling.databinding.ActivityBTBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Printer settings: turns Bluetooth on, lists the paired devices and keeps the chosen one in
 * btDeviceId, which the recharge screen connects to.
 */
public class BTActivity extends AppCompatActivity {

    /**
     * The chosen printer, shared with PrepaidRechargeRequestActivity; null until one is chosen.
     */
    public static BluetoothDevice btDeviceId;

    ActivityBTBinding binding;
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Filled only in onResume, in the same order as the spinner's names. It stays empty when
     * Bluetooth is off or absent.
     */
    private final List<BluetoothDevice> devices = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityBTBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Printer Settings");

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Asked only on Android 12 and up. The request is asynchronous, so onCreate carries on
        // while the permission is not yet granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(this,
                Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH_CONNECT}, 1);
        }

        binding.btnEnable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bluetoothAdapter == null) {
                    Toast.makeText(getApplicationContext(), "Bluetooth not supported", Toast.LENGTH_SHORT).show();
                } else if (!bluetoothAdapter.isEnabled()) {
                    // Started without asking for a result. When the system dialog closes, onResume
                    // runs and lists the paired devices again.
                    startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
                } else {
                    Toast.makeText(getApplicationContext(), "Bluetooth is on", Toast.LENGTH_SHORT).show();
                }
            }
        });

        binding.btnConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = binding.spDevice.getSelectedItemPosition();
                // An empty spinner gives position -1 (no selection); that case is caught here,
                // along with any position past the end of the list.
                if (position < 0 || position >= devices.size()) {
                    Toast.makeText(getApplicationContext(), "No paired printer", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only this button sets btDeviceId, and being static it stays set after this
                // screen is left.
                btDeviceId = devices.get(position);
                Toast.makeText(getApplicationContext(), "Printer selected: " + btDeviceId.getName(), Toast.LENGTH_SHORT).show();
            }
        });

        binding.getmacid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(), btDeviceId == null ? "No printer selected"
                        : btDeviceId.getAddress(), Toast.LENGTH_LONG).show();
            }
        });

        binding.btnPrinter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), PrinterMenuActivity.class));
            }
        });
    }

    /**
     * Lists the paired devices again, as Bluetooth may have been turned on meanwhile.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Cleared first, so the list and the spinner never keep entries from an earlier pass.
        devices.clear();
        List<String> names = new ArrayList<>();
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            for (BluetoothDevice device : bluetoothAdapter.getBondedDevices()) {
                devices.add(device);
                // Each label reads "name (address)", so two devices with the same name can still
                // be told apart.
                names.add(device.getName() + " (" + device.getAddress() + ")");
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        binding.spDevice.setAdapter(adapter);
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
