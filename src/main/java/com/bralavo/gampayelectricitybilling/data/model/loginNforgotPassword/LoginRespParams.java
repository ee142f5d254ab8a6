package com.bralavo.gampayelectricitybilling.data.model.loginNforgotPassword;

import org.simpleframework.xml.Element;

import java.io.Serializable;

/**
 * Result block of the login reply. Serializable, as the dashboard receives it as an intent extra.
 */
public class LoginRespParams implements Serializable {

    @Element(name = "RESPCODE")
    private int respCode;

    @Element(name = "RESPMSG")
    private String respMsg;

    /**
     * Optional; a refused login carries no balance.
     */
    @Element(name = "BALANCE", required = false)
    private String balance;

    public int getRespCode() {
        return respCode;
    }

    public String getRespMsg() {
        return respMsg;
    }

    public String getBalance() {
        return balance;
    }
}
