package com.bralavo.gampayelectricitybilling.data.model.registration;

import org.simpleframework.xml.Element;

/**
 * Result block of the registration, OTP and change-password replies. RESPCODE 0 means success.
 */
public class RegRespParams {

    @Element(name = "RESPCODE")
    private int respCode;

    @Element(name = "RESPMSG")
    private String respMsg;

    public int getRespCode() {
        return respCode;
    }

    public String getRespMsg() {
        return respMsg;
    }
}
