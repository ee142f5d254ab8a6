/*
 * Builds the XML requests for login, terminal registration and OTP verification, and queues each
 * one on a Retrofit service made for the saved server URL. Each public method fills a request body
 * with a fresh HEADER from header(), which also advances the saved sequence counter. It then
 * derives the auth string from that same header and enqueues the call, so the reply arrives later
 * on the given callback. The preferences held by ShareUtills are the shared state: "remoteurl"
 * picks the server, "terminalId" names the terminal for login, and "seqNo" numbers every request.
 */
package com.bralavo.gampayelectricitybilling.data;

import android.content.Context;

import com.bralavo.gampayelectricitybilling.api.EVDServiceApi;
import com.bralavo.gampayelectricitybilling.api.ServiceGenerator;
import com.bralavo.gampayelectricitybilling.data.model.loginNforgotPassword.LoginReqParams;
import com.bralavo.gampayelectricitybilling.data.model.loginNforgotPassword.LoginRequest;
import com.bralavo.gampayelectricitybilling.data.model.loginNforgotPassword.LoginResponse;
import com.bralavo.gampayelectricitybilling.data.model.registration.EVDServiceHeader;
import com.bralavo.gampayelectricitybilling.data.model.registration.RegReqParams;
import com.bralavo.gampayelectricitybilling.data.model.registration.RegRequest;
import com.bralavo.gampayelectricitybilling.data.model.registration.RegVerifyOTPRequest;
import com.bralavo.gampayelectricitybilling.data.model.registration.RegVerifyReqParams;
import com.bralavo.gampayelectricitybilling.data.model.registration.RegistrationResponse;
import com.bralavo.gampayelectricitybilling.utils.DeviceUtils;
import com.bralavo.gampayelectricitybilling.utils.ShareUtills;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import retrofit2.Callback;

/**
 * Sends the login and registration requests to the EVD server; replies reach the given callback.
 */
public class LoginDataSource {

    /**
     * Login takes the terminal from the saved "terminalId". Register and verifyOTP are instead
     * given the terminal id by the caller.
     */
    public void login(Context context, String username, String password, Callback<LoginResponse> callback) {
        ShareUtills shareUtills = ShareUtills.getInstance(context);
        LoginRequest request = new LoginRequest();
        request.setEVDServiceHeader(header(shareUtills, shareUtills.getData("terminalId"), "LOGIN"));
        LoginReqParams loginReqParams = new LoginReqParams();
        loginReqParams.setRequestType("NEW");
        loginReqParams.setUsername(username);
        loginReqParams.setPassword(password);
        request.setLoginReqParams(loginReqParams);
        // authCode reads the header just set on the request, so the auth string carries the same
        // terminal, sequence number and request name as the body. The "WIZAR" text and the app's
        // version code go along with each of the three calls.
        api(shareUtills).login(request, authCode(context, request.getEVDServiceHeader()), "WIZAR",
                DeviceUtils.getVersionCode(context)).enqueue(callback);
    }

    /**
     * Sends the same REQTYPE, USERNAME and PASSWORD elements as login, but under request name
     * REGISTRATION and for the terminal id passed in.
     */
    public void register(Context context, String termId, String username, String password, Callback<RegistrationResponse> callback) {
        ShareUtills shareUtills = ShareUtills.getInstance(context);
        RegRequest request = new RegRequest();
        request.setEVDServiceHeader(header(shareUtills, termId, "REGISTRATION"));
        RegReqParams regReqParams = new RegReqParams();
        regReqParams.setRequestType("NEW");
        regReqParams.setUsername(username);
        regReqParams.setPassword(password);
        request.setRegReqParams(regReqParams);
        api(shareUtills).register(request, authCode(context, request.getEVDServiceHeader()), "WIZAR",
                DeviceUtils.getVersionCode(context)).enqueue(callback);
    }

    /**
     * The OTP step that follows a registration; its reply has the same RegistrationResponse type
     * as register's.
     */
    public void verifyOTP(Context context, String termId, String otp, Callback<RegistrationResponse> callback) {
        ShareUtills shareUtills = ShareUtills.getInstance(context);
        RegVerifyOTPRequest request = new RegVerifyOTPRequest();
        request.setEVDServiceHeader(header(shareUtills, termId, "REGOTPVERIFY"));
        RegVerifyReqParams regVerifyReqParams = new RegVerifyReqParams();
        regVerifyReqParams.setRequestType("NEW");
        regVerifyReqParams.setOtp(otp);
        request.setRegVerifyReqParams(regVerifyReqParams);
        api(shareUtills).verifyOTPForRegistration(request, authCode(context, request.getEVDServiceHeader()), "WIZAR",
                DeviceUtils.getVersionCode(context)).enqueue(callback);
    }

    /**
     * A new service is created for every request, so a changed "remoteurl" takes effect with the
     * next call.
     */
    private EVDServiceApi api(ShareUtills shareUtills) {
        return ServiceGenerator.createService(EVDServiceApi.class, shareUtills.getData("remoteurl"));
    }

    /**
     * A HEADER with the next sequence number: yyMMdd and the last 7 digits of the saved counter,
     * which is saved before the request is sent.
     */
    private EVDServiceHeader header(ShareUtills shareUtills, String termId, String reqName) {
        // The counter is read, raised by one and stored, so every request from the three methods
        // uses up one number, even if the call later fails. Nothing here resets it by date.
        Long seq = shareUtills.getLongData("seqNo") + 1;
        // Six zeros are prefixed and the last seven characters kept. A counter of 42 gives
        // "0000042", so seqNo is six date digits followed by 0000042. Past seven digits only the
        // low ones survive: 12345678 gives 2345678.
        String padded = "000000" + seq;
        String seqNo = new SimpleDateFormat("yyMMdd", Locale.getDefault()).format(Calendar.getInstance().getTime())
                + padded.substring(padded.length() - 7);
        shareUtills.saveLongData("seqNo", seq);

        EVDServiceHeader evdServiceHeader = new EVDServiceHeader();
        evdServiceHeader.setReqName(reqName);
        evdServiceHeader.setSeqNo(seqNo);
        evdServiceHeader.setService("UKTELECO");
        evdServiceHeader.setTermId(termId);
        return evdServiceHeader;
    }

    /**
     * The auth string is "termId|seqNo|UKTELECO|reqName|<value of DeviceUtils.getIMEINumber>". For
     * terminal T1 logging in, it starts "T1|", then the header's seqNo, then "|UKTELECO|LOGIN|".
     */
    private String authCode(Context context, EVDServiceHeader header) {
        return String.format("%s|%s|UKTELECO|%s|%s", header.getTermId(), header.getSeqNo(), header.getReqName(),
                DeviceUtils.getIMEINumber(context));
    }
}
