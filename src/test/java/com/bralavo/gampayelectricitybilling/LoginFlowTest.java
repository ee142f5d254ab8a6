/*
 * Goes through the account screens in Robolectric against EvdServer. The first test walks a new
 * terminal through registration, OTP entry, the first password change and login to the dashboard.
 * The second test checks the refusals along the way: empty fields, a wrong password, mismatched
 * passwords, a wrong OTP, and then an OTP resend after the countdown. Each step clicks a button,
 * takes the intent the click produced and starts the next screen from it.
 */
package com.bralavo.gampayelectricitybilling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.bralavo.gampayelectricitybilling.databinding.ActivityRegistrationBinding;
import com.bralavo.gampayelectricitybilling.ui.login.ChangePasswordActivity;
import com.bralavo.gampayelectricitybilling.ui.login.DashBoardActivity;
import com.bralavo.gampayelectricitybilling.ui.login.LoginActivity;
import com.bralavo.gampayelectricitybilling.ui.login.RegOTPVerifyActivity;
import com.bralavo.gampayelectricitybilling.ui.login.RegistrationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Registration, OTP verification, the first password change and login, against the server
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest extends ServerTestSupport {

    /**
     * Only sets the text, with no key events.
     */
    private static void fill(android.widget.TextView view, String text) {
        view.setText(text);
    }

    @Test
    public void newTerminalRegistersVerifiesSetsPasswordAndLogsIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("Version 1.0", text(login, R.id.version));
        login.findViewById(R.id.registerAccount).performClick();

        RegistrationActivity registration = start(RegistrationActivity.class, awaitNext(login));
        // The binding is attached to the already inflated container view, so its fields point to
        // the views on the running screen.
        ActivityRegistrationBinding form = ActivityRegistrationBinding.bind(registration.findViewById(R.id.container));
        fill(form.termId, "T100");
        fill(form.username, "awa");
        fill(form.password, "first");
        fill(form.conPassword, "first");
        form.register.performClick();

        RegOTPVerifyActivity verify = start(RegOTPVerifyActivity.class, awaitNext(registration));
        // server.otp returns the code the server issued for T100 during registration.
        fill(verify.findViewById(R.id.firstPinView), server.otp("T100"));
        verify.findViewById(R.id.verifyOtp).performClick();

        Intent next = awaitNext(verify);
        // isFirstInstall is what sends a new terminal to the password change screen rather than to
        // login.
        assertTrue(next.getBooleanExtra("isFirstInstall", false));
        ChangePasswordActivity change = start(ChangePasswordActivity.class, next);
        fill(change.findViewById(R.id.termId), "T100");
        fill(change.findViewById(R.id.username), "awa");
        fill(change.findViewById(R.id.oldPassword), "first");
        fill(change.findViewById(R.id.newPassword), "second");
        fill(change.findViewById(R.id.conNewPassword), "second");
        change.findViewById(R.id.changePassword).performClick();
        // The password change shows two messages in a row; the first is skipped and the second is
        // the one checked.
        awaitMessage();
        assertEquals("Registration completed successfully", awaitMessage());
        assertEquals("T100", shareUtills.getData("terminalId"));

        login = start(LoginActivity.class, awaitNext(change));
        fill(login.findViewById(R.id.username), "awa");
        fill(login.findViewById(R.id.password), "second");
        login.findViewById(R.id.login).performClick();

        DashBoardActivity dashboard = start(DashBoardActivity.class, awaitNext(login));
        // The dashboard shows the server's balance for T100 in plain notation, without an
        // exponent.
        assertEquals(server.balance("T100").toPlainString(),
                text(dashboard, R.id.balanceAmount));
        assertEquals("awa", text(dashboard, R.id.userName));
    }

    @Test
    public void refusalsAndMistakesAreShownAndTheOtpIsResent() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With both fields empty, only the username is reported; the password is checked once a
        // username is present.
        login.findViewById(R.id.login).performClick();
        assertEquals("Please enter valid username", awaitMessage());
        fill(login.findViewById(R.id.username), "vendor");
        login.findViewById(R.id.login).performClick();
        assertEquals("Please enter valid password", awaitMessage());

        // Registers a terminal so the server can answer the login. Its refusal is only expected to
        // mention a password.
        registerAndLogin("T200");
        fill(login.findViewById(R.id.password), "wrong");
        login.findViewById(R.id.login).performClick();
        String refused = awaitMessage();
        assertTrue(refused, refused.toLowerCase().contains("password"));
        assertNull(shadowOf(login).getNextStartedActivity());

        RegistrationActivity registration = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        ActivityRegistrationBinding form = ActivityRegistrationBinding.bind(registration.findViewById(R.id.container));
        fill(form.termId, "T300");
        fill(form.username, "lamin");
        fill(form.password, "first");
        fill(form.conPassword, "other");
        form.register.performClick();
        assertEquals("Password not matched", awaitMessage());
        fill(form.conPassword, "first");
        form.register.performClick();

        RegOTPVerifyActivity verify = start(RegOTPVerifyActivity.class, awaitNext(registration));
        String otp = server.otp("T300");
        // Picks a six-digit code that cannot equal the one that was issued, so the verification
        // has to fail.
        fill(verify.findViewById(R.id.firstPinView), otp.equals("000000") ? "111111" : "000000");
        verify.findViewById(R.id.verifyOtp).performClick();
        assertNotEquals("", awaitMessage());
        assertNull(shadowOf(verify).getNextStartedActivity());

        // Once the countdown ends, a new OTP is asked for, and that one verifies.
        View resend = verify.findViewById(R.id.resendLayout);
        // Advances the main looper clock by 61 seconds in a single step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(View.VISIBLE, resend.getVisibility());
        verify.findViewById(R.id.resendOTP).performClick();
        // The resend layout is hidden again once the new OTP request completes, and only then is
        // server.otp read for the fresh code.
        waitFor(() -> resend.getVisibility() == View.GONE);
        fill(verify.findViewById(R.id.firstPinView), server.otp("T300"));
        verify.findViewById(R.id.verifyOtp).performClick();
        assertTrue(awaitNext(verify).getBooleanExtra("isFirstInstall", false));
    }
}
