/*
 * Models the change-password request as a DRAVIVIO XML document for the Simple XML framework. An
 * EVDServiceHeader becomes the HEADER element and a ChangePassReqParams becomes the PARAMS
 * element.
 */
package com.bralavo.gampayelectricitybilling.data.model.loginNforgotPassword;

import com.bralavo.gampayelectricitybilling.data.model.registration.EVDServiceHeader;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Root element is DRAVIVIO. strict=false lets reading ignore elements and attributes this class
 * does not map.
 */
@Root(name = "DRAVIVIO", strict = false)
public class ChangePasswordRequest {

    /**
     * Neither this element nor PARAMS is marked optional. Both must be set before the object is
     * written, or Simple XML fails on the null value.
     */
    @Element(name = "HEADER")
    private EVDServiceHeader EVDServiceHeader;

    @Element(name = "PARAMS")
    private ChangePassReqParams changePassReqParams;

    public EVDServiceHeader getEVDServiceHeader() {
        return EVDServiceHeader;
    }

    public void setEVDServiceHeader(EVDServiceHeader EVDServiceHeader) {
        this.EVDServiceHeader = EVDServiceHeader;
    }

    public ChangePassReqParams getChangePassReqParams() {
        return changePassReqParams;
    }

    public void setChangePassReqParams(ChangePassReqParams changePassReqParams) {
        this.changePassReqParams = changePassReqParams;
    }
}
