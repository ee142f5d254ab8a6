/*
 * Drives the prepaid recharge form, the receipt screen and the status-check form through
 * Robolectric against the EvdServer that ServerTestSupport starts for each test. The tests check
 * on-screen text, dialog messages, started intents and the server's balance for the terminal. The
 * form and check helpers only fill fields and click. Their replies come later on the main looper,
 * so callers follow them with awaitNext or awaitMessage. recharge chains submit, awaitNext and
 * start, so each receipt is reached the way a user reaches it.
 */
package com.bralavo.gampayelectricitybilling;

import static com.bralavo.gampayelectricitybilling.DashboardTest.configured;
import static com.bralavo.gampayelectricitybilling.DashboardTest.electricity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.bralavo.gampayelectricitybilling.data.model.dashboard.ConfigurationResponse.Service;
import com.bralavo.gampayelectricitybilling.ui.login.ElectricityPrepaidPmtDetailsActivity;
import com.bralavo.gampayelectricitybilling.ui.login.PaymentStatusCheckActivity;
import com.bralavo.gampayelectricitybilling.ui.login.PrepaidRechargeRequestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;

/**
 * Buying prepaid electricity, the receipt, and the status check, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest extends ServerTestSupport {

    /**
     * Receipt fields that a status check must show exactly as the purchase did; the token,
     * terminal id and retailer name are not compared.
     */
    private static final int[] RECEIPT = {R.id.receiptNo, R.id.name, R.id.meterNo, R.id.accountNo, R.id.amount,
            R.id.units, R.id.unitType, R.id.tariffDesc};

    /**
     * Brings an activity of the given type through setup, with the service put in its "service"
     * extra.
     */
    private static <T extends Activity> T form(Class<T> type, Service service) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("service", service);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Fills and submits the recharge form; returns the form. */
    static PrepaidRechargeRequestActivity submit(Service service, String meterNo, String amount) {
        PrepaidRechargeRequestActivity form = form(PrepaidRechargeRequestActivity.class, service);
        ((TextView) form.findViewById(R.id.meterNo)).setText(meterNo);
        ((TextView) form.findViewById(R.id.rechargeAmount)).setText(amount);
        // The click only sends the request, so the form is returned for the caller to await the
        // next started activity or a message dialog.
        form.findViewById(R.id.submit).performClick();
        return form;
    }

    /** Buys electricity through the recharge form and opens the receipt it leads to. */
    static ElectricityPrepaidPmtDetailsActivity recharge(Service service, String meterNo, String amount)
            throws InterruptedException {
        // awaitNext waits until the form starts its next activity, and start fails unless that
        // intent names the receipt screen.
        return start(ElectricityPrepaidPmtDetailsActivity.class, awaitNext(submit(service, meterNo, amount)));
    }

    private static PaymentStatusCheckActivity check(Service service, String refNo) {
        PaymentStatusCheckActivity form = form(PaymentStatusCheckActivity.class, service);
        ((TextView) form.findViewById(R.id.refNo)).setText(refNo);
        // As with submit, the outcome is awaited by the caller: a started receipt screen or a
        // message dialog.
        form.findViewById(R.id.submit).performClick();
        return form;
    }

    @Test
    public void rechargeShowsTheReceiptAndLowersTheBalance() throws Exception {
        Service service = electricity(configured(this, "R1"));
        ElectricityPrepaidPmtDetailsActivity receipt = recharge(service, "07070707070", "112");
        // Expected texts in the same order as ids below, compared pair by pair; 112 buys 10.00
        // units here.
        String[] expected = {"Lamin Ceesay", "07070707070", "ACC-100202", "112.00", "10.00", "kWh", "Domestic Standard",
                "R1", "Retailer vendor"};
        int[] ids = {R.id.name, R.id.meterNo, R.id.accountNo, R.id.amount, R.id.units, R.id.unitType, R.id.tariffDesc,
                R.id.terminalId, R.id.retailerName};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(expected[i], text(receipt, ids[i]));
        }
        // The receipt number must be 12 digits and the token five groups of four digits joined by
        // hyphens, such as 1234-5678-9012-3456-7890; only their shape is checked.
        assertTrue(text(receipt, R.id.receiptNo), text(receipt, R.id.receiptNo).matches("\\d{12}"));
        assertTrue(text(receipt, R.id.tokenNo), text(receipt, R.id.tokenNo).matches("\\d{4}(-\\d{4}){4}"));
        // The balance is 1000.00 before any purchase, so a purchase of 112 leaves 1000.00 − 112 =
        // 888.00.
        assertEquals(new BigDecimal("888.00"), server.balance("R1"));
    }

    @Test
    public void statusCheckShowsTheSameReceipt() throws Exception {
        Service service = electricity(configured(this, "R2"));
        ElectricityPrepaidPmtDetailsActivity bought = recharge(service, "31313131313", "47.50");
        // The status check looks the purchase up by the receipt number the first receipt shows.
        ElectricityPrepaidPmtDetailsActivity checked = start(ElectricityPrepaidPmtDetailsActivity.class,
                awaitNext(check(service, text(bought, R.id.receiptNo))));
        for (int id : RECEIPT) {
            assertEquals(text(bought, id), text(checked, id));
        }
        // A purchase of 47.50 gives 5.00 units, against 10.00 units for 112 in the first test.
        assertEquals("5.00", text(checked, R.id.units));
    }

    @Test
    public void receiptIsSharedAsTextAndNotPrintedWithoutPrinter() throws Exception {
        ElectricityPrepaidPmtDetailsActivity receipt = recharge(electricity(configured(this, "R3")), "04040404040", "30");
        receipt.findViewById(R.id.sharePrint).performClick();
        // Share starts a chooser that wraps a plain-text ACTION_SEND intent, not the send intent
        // itself.
        Intent chooser = shadowOf(receipt).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // Each receipt line is matched with its newline, so the number and token must end their
        // lines.
        assertTrue(text, text.contains("Receipt No: " + text(receipt, R.id.receiptNo) + "\n"));
        assertTrue(text, text.contains("Token: " + text(receipt, R.id.tokenNo) + "\n"));

        // No printer is connected in the test, so printing ends in this dialog.
        receipt.findViewById(R.id.save_print).performClick();
        assertEquals("Printer not connected", awaitMessage());
    }

    @Test
    public void refusalsAndMissingInputAreShown() throws Exception {
        Service service = electricity(configured(this, "R4"));
        // Each case is a meter number, an amount and the expected message; 1000.01 is one
        // hundredth above the 1000.00 balance.
        String[][] cases = {{"", "10", "Please enter valid meter number"}, {"04040404040", "", "Please enter valid amount"},
                {"04040404040", "1000.01", "Insufficient balance"}};
        for (String[] c : cases) {
            PrepaidRechargeRequestActivity form = submit(service, c[0], c[1]);
            assertEquals(c[2], awaitMessage());
            // A refused request must not open the receipt screen.
            assertNull(shadowOf(form).getNextStartedActivity());
        }
        // None of the refused requests charged the terminal.
        assertEquals(new BigDecimal("1000.00"), server.balance("R4"));

        // A reference with no purchase behind it is refused with a message that names it.
        PaymentStatusCheckActivity check = check(service, "999999999999");
        assertEquals("No transaction with reference 999999999999", awaitMessage());
        assertNull(shadowOf(check).getNextStartedActivity());

        // With remoteurl pointing at a closed port, both requests below fail before any reply
        // arrives.
        shareUtills.saveData("remoteurl", "http://127.0.0.1:1/");  // nothing listens there
        submit(service, "04040404040", "10");
        String failure = awaitMessage();
        // The failure message names the address that could not be reached.
        assertTrue(failure, failure.contains("127.0.0.1:1"));
        check(service, "999999999999");
        // The status check reports the transport failure with the same text as the recharge form.
        assertEquals(failure, awaitMessage());
    }
}
