/*
 * Drives the dashboard and the report screens in Robolectric against the EvdServer the inherited
 * support starts. Each test registers its own terminal id (D1 to D5), so balances and totals never
 * carry over between tests. The static helpers are shared with other tests: dashboard builds the
 * activity with the login extra, configured waits until the totals are filled in, electricity
 * reads the saved configuration, and row, text and pick lay out lists, read texts and set dates.
 * Screens are opened by clicking and then starting the intent the click produced.
 */
package com.bralavo.gampayelectricitybilling;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bralavo.gampayelectricitybilling.data.model.dashboard.ConfigurationResponse.Service;
import com.bralavo.gampayelectricitybilling.data.model.loginNforgotPassword.LoginRespParams;
import com.bralavo.gampayelectricitybilling.ui.login.BuyElectricityActivity;
import com.bralavo.gampayelectricitybilling.ui.login.DashBoardActivity;
import com.bralavo.gampayelectricitybilling.ui.login.DownloadAppActivity;
import com.bralavo.gampayelectricitybilling.ui.login.PaymentStatusCheckActivity;
import com.bralavo.gampayelectricitybilling.ui.login.PrepaidRechargeRequestActivity;
import com.bralavo.gampayelectricitybilling.ui.login.ReportsActivity;
import com.bralavo.gampayelectricitybilling.ui.login.reports.DayReportActivity;
import com.bralavo.gampayelectricitybilling.ui.login.reports.MiniStatementActivity;
import com.bralavo.gampayelectricitybilling.utils.ShareUtills;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;

import evdstub.EvdServer;

/**
 * The dashboard: configuring, today's totals, the app update, the service and report
 * menus, day report and mini statement, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest extends ServerTestSupport {

    /**
     * Runs create, start and resume through setup(). The login result travels under the
     * "loginRespParams" extra, which is the key the dashboard reads.
     */
    static ActivityController<DashBoardActivity> dashboard(LoginRespParams login) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DashBoardActivity.class);
        return Robolectric.buildActivity(DashBoardActivity.class, intent.putExtra("loginRespParams", login)).setup();
    }

    /** Registers and logs a terminal in, opens its dashboard and waits until onResume configured it. */
    static DashBoardActivity configured(ServerTestSupport test, String termId) throws InterruptedException {
        // A filled totalTxns field is the only sign the test has that the configuration finished,
        // so it is what the wait checks.
        DashBoardActivity dashboard = dashboard(test.registerAndLogin(termId)).get();
        waitFor(() -> text(dashboard, R.id.totalTxns).length() > 0);
        return dashboard;
    }

    /** The configured ELECTRICITY service, as the dashboard hands it on. */
    static Service electricity(Activity activity) {
        // Takes the first configured service. It relies on the server listing ELECTRICITY first,
        // which configuresOnResumeAndShowsTodaysTotals checks through its tag.
        return ShareUtills.getInstance(activity).getConfigurationResponse().getServices().get(0);
    }

    /** Lays a list out and returns its row i. */
    static View row(RecyclerView list, int i) {
        // A RecyclerView creates row views only when it is laid out, so getChildAt would return
        // null without this pass. Width 480 is EXACTLY; height is AT_MOST 4000 so that every row
        // fits.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, list.getMeasuredHeight());
        return list.getChildAt(i);
    }

    /**
     * Throws ClassCastException if the id names a view that is not a TextView.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void pick(Activity report, int field, LocalDate day) {
        report.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0 and LocalDate months from 1. March 2024, for example,
        // becomes updateDate(2024, 2, day).
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the OK click posted to the main looper, so the date field is filled before the
        // caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void configuresOnResumeAndShowsTodaysTotals() throws Exception {
        ActivityController<DashBoardActivity> controller = dashboard(registerAndLogin("D1"));
        DashBoardActivity dashboard = controller.get();
        waitFor(() -> text(dashboard, R.id.totalTxns).length() > 0);
        // A new terminal starts with no transactions and a balance of 1000.00.
        assertEquals("0", text(dashboard, R.id.totalTxns));
        assertEquals("1000.00", text(dashboard, R.id.balanceAmount));
        assertEquals(EvdServer.ELECTRICITY_TAG, electricity(dashboard).getSerTag());

        // Two recharges, 150 and 20.50, which makes 2 transactions and 170.50 for the day.
        RechargeTest.recharge(electricity(dashboard), "04040404040", "150");
        RechargeTest.recharge(electricity(dashboard), "07070707070", "20.50");
        // Pausing and resuming runs onResume again, and that is what fetches the totals anew.
        controller.pause().resume();
        waitFor(() -> text(dashboard, R.id.totalTxns).equals("2"));
        assertEquals("170.50", text(dashboard, R.id.revenueOfTheDay));
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.billDetails).getVisibility());
        assertEquals(View.GONE, dashboard.findViewById(R.id.errorLayout).getVisibility());
    }

    @Test
    public void updateAppDownloadsTheLatestVersionAndOffersItForInstall() throws Exception {
        DashBoardActivity dashboard = configured(this, "D2");
        shadowOf(dashboard).clickMenuItem(R.id.updateApp);
        DownloadAppActivity download = start(DownloadAppActivity.class, awaitNext(dashboard));
        assertEquals("1.0", text(download, R.id.current_version));
        assertEquals(server.latestVersion(), text(download, R.id.latest_version));

        // Robolectric now reports both storage permissions as granted, so the download button is
        // not held up by a permission check.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        download.findViewById(R.id.download).performClick();
        waitFor(() -> "File Downloaded".equals(ShadowToast.getTextOfLatestToast()));
        byte[] served;
        // Fetches the same file straight from the server to get the bytes that gampay.apk must
        // equal.
        try (InputStream in = new URL(server.baseUrl() + server.downloadPath().substring(1)).openStream()) {
            served = in.readAllBytes();
        }
        File apk = new File(app.getExternalFilesDir(null), "gampay.apk");
        assertArrayEquals(served, Files.readAllBytes(apk.toPath()));

        Intent install = shadowOf(download).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        Uri uri = install.getData();
        assertEquals("content", uri.getScheme());
        assertEquals("com.bralavo.gampayelectricitybilling.provider", uri.getAuthority());
        assertEquals(FileProvider.getUriForFile(app, uri.getAuthority(), apk), uri);
        // Masks only the read-grant bit, so any other flags on the install intent do not affect
        // the check.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        assertNull("the installer is opened once", shadowOf(download).getNextStartedActivity());

        // With the server stopped, a second download must fail and be reported by a toast that
        // starts with "Download error: ".
        server.stop();
        download.findViewById(R.id.download).performClick();
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Download error: "));
    }

    @Test
    public void serviceAndReportMenusOpenTheirScreens() throws Exception {
        DashBoardActivity dashboard = configured(this, "D3");
        dashboard.findViewById(R.id.buyElectricity).performClick();
        Intent next = awaitNext(dashboard);
        Service service = (Service) next.getSerializableExtra("service");
        assertEquals("ELECTRICITY", service.getServiceName());
        assertEquals(EvdServer.ELECTRICITY_TAG, service.getSerTag());

        BuyElectricityActivity buy = start(BuyElectricityActivity.class, next);
        // screens and tiles are parallel arrays: tile i must open screen i, and each screen must
        // receive the ELECTRICITY service.
        Class<?>[] screens = {PrepaidRechargeRequestActivity.class, PaymentStatusCheckActivity.class};
        int[] tiles = {R.id.prepaidRecharge, R.id.checkStatus};
        for (int i = 0; i < tiles.length; i++) {
            buy.findViewById(tiles[i]).performClick();
            next = awaitNext(buy);
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertEquals(EvdServer.ELECTRICITY_TAG, ((Service) next.getSerializableExtra("service")).getSerTag());
        }

        dashboard.findViewById(R.id.reports).performClick();
        ReportsActivity reports = start(ReportsActivity.class, awaitNext(dashboard));
        reports.findViewById(R.id.dayReport).performClick();
        assertEquals(DayReportActivity.class.getName(), awaitNext(reports).getComponent().getClassName());
        reports.findViewById(R.id.miniStatement).performClick();
        assertEquals(MiniStatementActivity.class.getName(), awaitNext(reports).getComponent().getClassName());

        // Neither of these tiles has a configured service, so each click only shows a snackbar.
        for (int tile : new int[]{R.id.buyAirtime, R.id.dthPayments}) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));  // the last snackbar has gone
            dashboard.findViewById(tile).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The snackbar's text view is looked up under the Material library's id.
            assertEquals("This service not available", text(dashboard, com.google.android.material.R.id.snackbar_text));
        }
    }

    @Test
    public void dayReportAndMiniStatementShowWhatTheServerComputed() throws Exception {
        Service service = electricity(configured(this, "D4"));
        // All three recharges happen today: two of 100 and one of 250.
        for (String amount : new String[]{"100", "250", "100"}) {
            RechargeTest.recharge(service, "12121212121", amount);
        }

        DayReportActivity report = Robolectric.buildActivity(DayReportActivity.class).setup().get();
        LocalDate today = LocalDate.now();
        // The range runs from three days ago to tomorrow, so it contains today.
        pick(report, R.id.fromDate, today.minusDays(3));
        pick(report, R.id.toDate, today.plusDays(1));
        assertEquals(today.minusDays(3).toString(), text(report, R.id.fromDate));
        report.findViewById(R.id.submit).performClick();
        RecyclerView days = report.findViewById(R.id.dayDetailsRecyclerView);
        waitFor(() -> days.getAdapter() != null);
        // All the recharges fall on one day, so the list has a single day row.
        assertEquals(1, days.getAdapter().getItemCount());
        // Laying out the day row also lays out its nested denomination list, which is why
        // getChildAt works on it below without another row() call.
        View day = row(days, 0);
        assertEquals(today.toString(), text(day, R.id.date));
        RecyclerView denominations = day.findViewById(R.id.denominationrecyclerView);
        assertEquals(2, denominations.getAdapter().getItemCount());
        // Worked values: 100.00 × 2 = 200.00 and 250.00 × 1 = 250.00. The expected commissions,
        // 2.00 and 2.50, are one hundredth of those totals.
        String[][] expected = {{"Denomination-0", "100.00", "2", "200.00", "2.00"},
                {"Denomination-1", "250.00", "1", "250.00", "2.50"}};
        int[] ids = {R.id.denomIndex, R.id.denomValue, R.id.txnCount, R.id.totalAmt, R.id.totalCommAmount};
        for (int i = 0; i < expected.length; i++) {
            View denomination = denominations.getChildAt(i);
            for (int j = 0; j < ids.length; j++) {
                assertEquals(expected[i][j], text(denomination, ids[j]));
            }
            assertEquals("ELECTRICITY", text(denomination, R.id.vendorName));
        }
        assertTrue(days.isShown());
        // Only the end date moves, so the range now covers three days ago up to two days ago and
        // contains no recharges.
        pick(report, R.id.toDate, today.minusDays(2));  // a range without recharges
        report.findViewById(R.id.submit).performClick();
        waitFor(() -> report.findViewById(R.id.noDataFoundLayout).getVisibility() == View.VISIBLE);
        assertFalse("the earlier range's days are gone", days.isShown());

        MiniStatementActivity statement = Robolectric.buildActivity(MiniStatementActivity.class).setup().get();
        RecyclerView txns = statement.findViewById(R.id.miniStatementRecyclerView);
        waitFor(() -> txns.getAdapter().getItemCount() > 0);
        // Four rows: the three recharges plus the opening CREDIT.
        assertEquals(4, txns.getAdapter().getItemCount());
        // Row 0 shows the balance after all three recharges, 1000 − 100 − 250 − 100 = 550.00, so
        // the list is newest first. The CREDIT at index 3 is the oldest row.
        String[][] rows = {{"ELECTRICITY", "100.00", "550.00", "8.00"}, {"CREDIT", "1000.00", "1000.00", "0.00"}};
        int[] at = {0, 3};
        int[] cols = {R.id.txnType, R.id.txnAmount, R.id.balanceAmount, R.id.talktime};
        for (int i = 0; i < at.length; i++) {
            View row = row(txns, at[i]);
            for (int j = 0; j < cols.length; j++) {
                assertEquals(rows[i][j], text(row, cols[j]));
            }
            // The first ten characters of the date are yyyy-MM-dd, the same form
            // LocalDate.toString uses.
            assertEquals(today.toString(), text(row, R.id.txnDate).substring(0, 10));
        }
    }

    @Test
    public void refusalsAndMissingChoicesAreShown() throws Exception {
        LoginRespParams login = registerAndLogin("D5");
        // The saved terminal id is switched to one the server never registered, so configuring the
        // dashboard is refused.
        shareUtills.saveData("terminalId", "D6");
        DashBoardActivity dashboard = dashboard(login).get();
        assertEquals("Terminal not registered", awaitMessage());
        dashboard.findViewById(R.id.buyElectricity).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // This snackbar sits under the window's content view, so the lookup starts from
        // android.R.id.content.
        assertEquals("Please configure the terminal first",
                text(dashboard.findViewById(android.R.id.content), com.google.android.material.R.id.snackbar_text));
        assertNull(shadowOf(dashboard).getNextStartedActivity());

        // The registered id is restored so that the day report request below is made for D5.
        shareUtills.saveData("terminalId", "D5");
        DayReportActivity report = Robolectric.buildActivity(DayReportActivity.class).setup().get();
        report.findViewById(R.id.submit).performClick();
        // The checks run in a fixed order: from date, then to date, then the order of the two
        // dates. Each submit stops at the first check that fails.
        assertEquals("Please select from date", awaitMessage());
        LocalDate today = LocalDate.now();
        pick(report, R.id.fromDate, today);
        report.findViewById(R.id.submit).performClick();
        assertEquals("Please select to date", awaitMessage());

        pick(report, R.id.toDate, today.minusDays(1));
        report.findViewById(R.id.submit).performClick();
        assertEquals("Start date is after end date", awaitMessage());

        // D5 made no recharges, so this range finds nothing. Unlike the earlier test, the days
        // list never receives an adapter.
        pick(report, R.id.fromDate, today.minusDays(9));
        report.findViewById(R.id.submit).performClick();
        View noData = report.findViewById(R.id.noDataFoundLayout);
        waitFor(() -> noData.getVisibility() == View.VISIBLE);
        assertNull(((RecyclerView) report.findViewById(R.id.dayDetailsRecyclerView)).getAdapter());
    }
}
