/*
 * Maps the XML reply to a login request back into objects. Simple XML reads the DRAVIVIO root's
 * HEADER into an EVDServiceHeader and its PARAMS into a LoginRespParams.
 */
package com.bralavo.gampayelectricitybilling.data.model.loginNforgotPassword;

import com.bralavo.gampayelectricitybilling.data.model.registration.EVDServiceHeader;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "DRAVIVIO", strict = false)
public class LoginResponse {

    @Element(name = "HEADER")
    private EVDServiceHeader EVDServiceHeader;

    /**
     * The element is required, so a reply that lacks PARAMS makes reading fail rather than leaving
     * this field null.
     */
    @Element(name = "PARAMS")
    private LoginRespParams loginRespParams;

    public EVDServiceHeader getEVDServiceHeader() {
        return EVDServiceHeader;
    }

    public void setEVDServiceHeader(EVDServiceHeader EVDServiceHeader) {
        this.EVDServiceHeader = EVDServiceHeader;
    }

    public LoginRespParams getLoginRespParams() {
        return loginRespParams;
    }

    public void setLoginRespParams(LoginRespParams loginRespParams) {
        this.loginRespParams = loginRespParams;
    }
}
