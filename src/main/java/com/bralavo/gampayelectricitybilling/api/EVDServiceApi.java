/*
 * Declares the Retrofit calls to the EVD service. Every method POSTs to the same path, so the
 * server can only tell the operations apart by the request body. Each call also sends AUTHCODE,
 * POSTYPE and POSVERSION as query parameters. Bodies and typed responses go through the converter
 * that ServiceGenerator installs, which is the Simple XML converter, so request and response
 * models are read and written as XML.
 */
package com.bralavo.gampayelectricitybilling.api;

import com.bralavo.gampayelectricitybilling.data.model.dashboard.ConfigurationResponse;
import com.bralavo.gampayelectricitybilling.data.model.dashboard.DashboardDataRequest;
import com.bralavo.gampayelectricitybilling.data.model.dashboard.DashboardDataResponse;
import com.bralavo.gampayelectricitybilling.data.model.electricitybilling.ElectricityPrepaidRequest;
import com.bralavo.gampayelectricitybilling.data.model.electricitybilling.ElectricityPrepaidResponse;
import com.bralavo.gampayelectricitybilling.data.model.electricitybilling.PaymentStatusCheckReq;
import com.bralavo.gampayelectricitybilling.data.model.loginNforgotPassword.ChangePasswordRequest;
import com.bralavo.gampayelectricitybilling.data.model.loginNforgotPassword.LoginRequest;
import com.bralavo.gampayelectricitybilling.data.model.loginNforgotPassword.LoginResponse;
import com.bralavo.gampayelectricitybilling.data.model.registration.RegRequest;
import com.bralavo.gampayelectricitybilling.data.model.registration.RegVerifyOTPRequest;
import com.bralavo.gampayelectricitybilling.data.model.registration.RegistrationResponse;
import com.bralavo.gampayelectricitybilling.data.model.reports.DayReportRequest;
import com.bralavo.gampayelectricitybilling.data.model.reports.DayReportResponse;
import com.bralavo.gampayelectricitybilling.data.model.reports.MinistateResponse;
import com.bralavo.gampayelectricitybilling.data.model.reports.MinistatementReq;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface EVDServiceApi {
    /**
     * The leading slash makes Retrofit resolve the path against the host of the base URL, dropping
     * any path the base URL carries. All methods here share this behaviour.
     */
    @POST("/EVDSERVICE/Services.aspx")
    Call<RegistrationResponse> register(@Body RegRequest regRequest, @Query("AUTHCODE") String authCode
            , @Query("POSTYPE") String posType, @Query("POSVERSION") String posVersion);

    /**
     * Same endpoint as register. It differs only in the body type, which carries the OTP used to
     * confirm a registration.
     */
    @POST("/EVDSERVICE/Services.aspx")
    Call<RegistrationResponse> verifyOTPForRegistration(@Body RegVerifyOTPRequest regVerifyOTPRequest, @Query("AUTHCODE") String authCode
            , @Query("POSTYPE") String posType, @Query("POSVERSION") String posVersion);

    /**
     * Returns a typed LoginResponse parsed from the XML reply.
     */
    @POST("/EVDSERVICE/Services.aspx")
    Call<LoginResponse> login(@Body LoginRequest loginRequest, @Query("AUTHCODE") String authCode
            , @Query("POSTYPE") String posType, @Query("POSVERSION") String posVersion);

    /**
     * Sends a caller-built String body and returns the raw ResponseBody unparsed. The caller must
     * read and close that body to release the connection.
     */
    @POST("/EVDSERVICE/Services.aspx")
    Call<ResponseBody> postServiceData(@Body String requestBody, @Query("AUTHCODE") String authCode
            , @Query("POSTYPE") String posType, @Query("POSVERSION") String posVersion);

    /**
     * Password changes reuse RegistrationResponse as their reply type.
     */
    @POST("/EVDSERVICE/Services.aspx")
    Call<RegistrationResponse> changePassword(@Body ChangePasswordRequest changePasswordRequest, @Query("AUTHCODE") String authCode
            , @Query("POSTYPE") String posType, @Query("POSVERSION") String posVersion);

    /**
     * Sends a prepaid electricity purchase. The same response type is reused by
     * paymentStatusCheck.
     */
    @POST("/EVDSERVICE/Services.aspx")
    Call<ElectricityPrepaidResponse> prepaidElectricityReq(@Body ElectricityPrepaidRequest electricityPrepaidRequest, @Query("AUTHCODE") String authCode
            , @Query("POSTYPE") String posType, @Query("POSVERSION") String posVersion);

    /**
     * DashboardDataRequest is also the body for configureTerminal and configureAcknowledge. Only
     * the response handling differs between the three calls.
     */
    @POST("/EVDSERVICE/Services.aspx")
    Call<DashboardDataResponse> getDashBoardData(@Body DashboardDataRequest dashboardDataRequest, @Query("AUTHCODE") String authCode
            , @Query("POSTYPE") String posType, @Query("POSVERSION") String posVersion);

    @POST("/EVDSERVICE/Services.aspx")
    Call<ConfigurationResponse> configureTerminal(@Body DashboardDataRequest dashboardDataRequest, @Query("AUTHCODE") String authCode
            , @Query("POSTYPE") String posType, @Query("POSVERSION") String posVersion);

    /**
     * Returns the raw reply without parsing it. As with postServiceData, the caller must close the
     * ResponseBody.
     */
    @POST("/EVDSERVICE/Services.aspx")
    Call<ResponseBody> configureAcknowledge(@Body DashboardDataRequest dashboardDataRequest, @Query("AUTHCODE") String authCode
            , @Query("POSTYPE") String posType, @Query("POSVERSION") String posVersion);

    /**
     * Reuses ElectricityPrepaidResponse, so a status check is read with the same fields as the
     * original purchase reply.
     */
    @POST("/EVDSERVICE/Services.aspx")
    Call<ElectricityPrepaidResponse> paymentStatusCheck(@Body PaymentStatusCheckReq paymentStatusCheckReq, @Query("AUTHCODE") String authCode
            , @Query("POSTYPE") String posType, @Query("POSVERSION") String posVersion);

    /**
     * Replies parse into MinistateResponse, whose TxnData entries feed MinistatementAdapter.
     */
    @POST("/EVDSERVICE/Services.aspx")
    Call<MinistateResponse> getMiniStatement(@Body MinistatementReq ministatement, @Query("AUTHCODE") String authCode
            , @Query("POSTYPE") String posType, @Query("POSVERSION") String posVersion);

    /**
     * Replies parse into DayReportResponse, whose DayDetails entries feed DayReportAdapter.
     */
    @POST("/EVDSERVICE/Services.aspx")
    Call<DayReportResponse> getDailyReport(@Body DayReportRequest dayReportRequest, @Query("AUTHCODE") String authCode
            , @Query("POSTYPE") String posType, @Query("POSVERSION") String posVersion);

}
