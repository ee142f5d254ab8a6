package com.bralavo.gampayelectricitybilling;

import static com.bralavo.gampayelectricitybilling.DashboardTest.configured;
import static com.bralavo.gampayelectricitybilling.DashboardTest.electricity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import com.bralavo.gampayelectricitybilling.data.model.dashboard.ConfigurationResponse.Service;
import com.bralavo.gampayelectricitybilling.ui.login.BTActivity;
import com.bralavo.gampayelectricitybilling.ui.login.DashBoardActivity;
import com.bralavo.gampayelectricitybilling.ui.login.ElectricityPrepaidPmtDetailsActivity;
import com.bralavo.gampayelectricitybilling.ui.login.PrepaidRechargeRequestActivity;
import com.bralavo.gampayelectricitybilling.ui.login.PrinterMenuActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.UUID;

import btstub.BtDeviceStub;

/**
 * Choosing the Bluetooth printer, connecting from the recharge screen and printing the receipt on
 * the device stand-in, over Robolectric's Bluetooth socket.
 */
@RunWith(RobolectricTestRunner.class)
public class PrinterTest extends ServerTestSupport {

    private BluetoothDevice printer;

    @Before
    public void pairPrinter() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(printer).setName("P25");
        shadowOf(printer).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
        BTActivity.btDeviceId = null;
    }

    private static PrepaidRechargeRequestActivity rechargeScreen(Service service) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PrepaidRechargeRequestActivity.class);
        return Robolectric.buildActivity(PrepaidRechargeRequestActivity.class, intent.putExtra("service", service)).setup().get();
    }

    @Test
    public void choosePrinterConnectPrintReceiptAndDisconnect() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        DashBoardActivity dashboard = configured(this, "P1");
        shadowOf(dashboard).clickMenuItem(R.id.printerSettings);
        BTActivity settings = start(BTActivity.class, awaitNext(dashboard));
        assertEquals("P25 (00:11:22:33:44:55)", ((Spinner) settings.findViewById(R.id.sp_device)).getSelectedItem());
        settings.findViewById(R.id.btn_connect).performClick();
        assertEquals(printer, BTActivity.btDeviceId);
        settings.findViewById(R.id.getmacid).performClick();
        assertEquals("00:11:22:33:44:55", ShadowToast.getTextOfLatestToast());
        settings.findViewById(R.id.btn_printer).performClick();
        assertEquals(PrinterMenuActivity.class.getName(), awaitNext(settings).getComponent().getClassName());

        Service service = electricity(dashboard);
        PrepaidRechargeRequestActivity screen = rechargeScreen(service);
        assertTrue(screen.findViewById(R.id.btn_connect_BT).isEnabled());
        assertFalse(screen.findViewById(R.id.btn1_connect_BT).isEnabled());
        screen.findViewById(R.id.btn_connect_BT).performClick();
        waitFor(() -> PrepaidRechargeRequestActivity.mConnector.isConnected());
        BluetoothSocket socket = PrepaidRechargeRequestActivity.mConnector.getSocket();
        BtDeviceStub device = new BtDeviceStub(shadowOf(socket).getOutputStreamSink(),
                shadowOf(socket).getInputStreamFeeder(), socket.getInputStream()).start();

        ((TextView) screen.findViewById(R.id.meterNo)).setText("04040404040");
        ((TextView) screen.findViewById(R.id.rechargeAmount)).setText("50");
        screen.findViewById(R.id.submit).performClick();
        ElectricityPrepaidPmtDetailsActivity receipt = start(ElectricityPrepaidPmtDetailsActivity.class, awaitNext(screen));
        receipt.findViewById(R.id.save_print).performClick();
        assertEquals("OPERATION SUCCESS", awaitMessage());
        String printed = new String(device.last(), StandardCharsets.US_ASCII);
        assertTrue(printed, printed.startsWith("\u0001\u0001"));
        assertTrue(printed, printed.contains("Receipt No: " + text(receipt, R.id.receiptNo)));
        assertTrue(printed, printed.contains("Token: " + text(receipt, R.id.tokenNo)));

        screen = rechargeScreen(service);  // opened again: the printer is still connected
        assertTrue(screen.findViewById(R.id.btn1_connect_BT).isEnabled());
        screen.findViewById(R.id.btn1_connect_BT).performClick();
        assertFalse(PrepaidRechargeRequestActivity.mConnector.isConnected());
        assertFalse(socket.isConnected());
        device.stop();
    }

    @Test
    public void noChosenUnpairedOrUnreachablePrinterIsSaid() throws Exception {
        Service service = electricity(configured(this, "P2"));
        PrepaidRechargeRequestActivity screen = rechargeScreen(service);
        screen.findViewById(R.id.btn_connect_BT).performClick();
        assertEquals("Connect from settings first.", ShadowToast.getTextOfLatestToast());

        BTActivity.btDeviceId = ShadowBluetoothDevice.newInstance("00:11:22:33:44:66");
        screen.findViewById(R.id.btn_connect_BT).performClick();
        assertEquals("PLEASE PAIR THE DEVICE", awaitMessage());

        BTActivity.btDeviceId = printer;
        // The printer's socket is already closed, so connecting to it fails.
        printer.createRfcommSocketToServiceRecord(UUID.randomUUID()).close();
        screen.findViewById(R.id.btn_connect_BT).performClick();
        waitFor(() -> "Connection Failed".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(PrepaidRechargeRequestActivity.mConnector.isConnected());
    }
}
