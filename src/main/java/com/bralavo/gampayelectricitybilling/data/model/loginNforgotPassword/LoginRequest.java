/*
 * Models the login request sent as XML. Simple XML writes the EVDServiceHeader as HEADER and the
 * LoginReqParams as PARAMS inside a DRAVIVIO root.
 */
package com.bralavo.gampayelectricitybilling.data.model.loginNforgotPassword;

import com.bralavo.gampayelectricitybilling.data.model.registration.EVDServiceHeader;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Same DRAVIVIO envelope as the other requests: a HEADER plus request-specific PARAMS.
 */
@Root(name = "DRAVIVIO", strict = false)
public class LoginRequest {

    @Element(name = "HEADER")
    private EVDServiceHeader EVDServiceHeader;

    /**
     * Must be non-null when the object is serialized, like HEADER, because neither element is
     * marked optional. A document read without it fails.
     */
    @Element(name = "PARAMS")
    private LoginReqParams loginReqParams;

    public EVDServiceHeader getEVDServiceHeader() {
        return EVDServiceHeader;
    }

    public void setEVDServiceHeader(EVDServiceHeader EVDServiceHeader) {
        this.EVDServiceHeader = EVDServiceHeader;
    }

    public LoginReqParams getLoginReqParams() {
        return loginReqParams;
    }

    public void setLoginReqParams(LoginReqParams loginReqParams) {
        this.loginReqParams = loginReqParams;
    }
}
