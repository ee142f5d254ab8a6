package com.bralavo.gampayelectricitybilling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.bralavo.gampayelectricitybilling.data.LoginDataSource;
import com.bralavo.gampayelectricitybilling.data.LoginRepository;
import com.bralavo.gampayelectricitybilling.data.model.loginNforgotPassword.LoginRespParams;
import com.bralavo.gampayelectricitybilling.data.model.loginNforgotPassword.LoginResponse;
import com.bralavo.gampayelectricitybilling.data.model.registration.RegistrationResponse;
import com.bralavo.gampayelectricitybilling.utils.ShareUtills;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import evdstub.EvdServer;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Starts the server stand-in in-process on a free port and points the app's "remoteurl" at it.
 */
public abstract class ServerTestSupport {

    static {
        // Retrofit then hands replies to the main looper, as it does on a device.
        System.setProperty("java.vm.name", "Dalvik");
    }

    protected EvdServer server;
    protected Application app;
    protected ShareUtills shareUtills;

    @Before
    public void startServer() throws Exception {
        server = EvdServer.start(0, "1000");
        app = RuntimeEnvironment.getApplication();
        shareUtills = ShareUtills.getInstance(app);
        shareUtills.saveData("remoteurl", server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Runs the main looper until the condition holds, as replies arrive on other threads.
     */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
        }
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The next activity the given one starts, once it has started it.
     */
    protected static Intent awaitNext(Activity from) throws InterruptedException {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static AlertDialog lastDialog;

    /**
     * The next android.app.AlertDialog to show, as the screens' showMessage makes.
     */
    protected static AlertDialog awaitDialog() throws InterruptedException {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog() != lastDialog
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        lastDialog = ShadowAlertDialog.getLatestAlertDialog();
        return lastDialog;
    }

    /**
     * The next dialog's message; the dialog is closed with its OK button.
     */
    protected static String awaitMessage() throws InterruptedException {
        AlertDialog dialog = awaitDialog();
        String message = String.valueOf(shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return message;
    }

    /**
     * Sends a request through the app's repository and waits for its reply body.
     */
    protected static <T> T await(Consumer<Callback<T>> request) throws InterruptedException {
        AtomicReference<Object> outcome = new AtomicReference<>();
        request.accept(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                outcome.set(response.isSuccessful() ? response.body() : new AssertionError("HTTP " + response.code()));
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                outcome.set(new AssertionError(t));
            }
        });
        waitFor(() -> outcome.get() != null);
        if (outcome.get() instanceof AssertionError) {
            throw (AssertionError) outcome.get();
        }
        @SuppressWarnings("unchecked")
        T body = (T) outcome.get();
        return body;
    }

    /**
     * Registers and activates a terminal through the app's own requests and logs its user in, as
     * the login screen does; returns the login reply the dashboard is opened with.
     */
    protected LoginRespParams registerAndLogin(String termId) throws InterruptedException {
        LoginRepository repository = LoginRepository.getInstance(new LoginDataSource());
        RegistrationResponse registered = await(callback -> repository.register(app, termId, "vendor", "secret", callback));
        assertTrue(registered.getRegRespParams().getRespMsg(), registered.getRegRespParams().getRespCode() == 0);
        await((Callback<RegistrationResponse> callback) -> repository.verifyOTP(app, termId, server.otp(termId), callback));
        shareUtills.saveData("terminalId", termId);
        shareUtills.saveData("userName", "vendor");
        LoginResponse login = await(callback -> repository.login(app, "vendor", "secret", callback));
        return login.getLoginRespParams();
    }
}
