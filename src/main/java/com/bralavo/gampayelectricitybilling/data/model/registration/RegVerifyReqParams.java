package com.bralavo.gampayelectricitybilling.data.model.registration;

import org.simpleframework.xml.Element;

/**
 * OTP verification PARAMS: the one-time password sent to the registering terminal.
 */
public class RegVerifyReqParams {

    @Element(name = "REQTYPE")
    private String requestType;

    @Element(name = "OTP")
    private String otp;

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }
}
