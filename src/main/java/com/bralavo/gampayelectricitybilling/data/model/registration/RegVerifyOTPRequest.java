/*
 * Models a request document under a DRAVIVIO root. It carries an EVDServiceHeader as HEADER and a
 * RegVerifyReqParams as PARAMS for Simple XML to write.
 */
package com.bralavo.gampayelectricitybilling.data.model.registration;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "DRAVIVIO", strict = false)
public class RegVerifyOTPRequest {

    @Element(name = "HEADER")
    private EVDServiceHeader EVDServiceHeader;

    /**
     * Required, so writing with a null params object fails instead of simply omitting PARAMS.
     */
    @Element(name = "PARAMS")
    private RegVerifyReqParams regVerifyReqParams;

    public EVDServiceHeader getEVDServiceHeader() {
        return EVDServiceHeader;
    }

    public void setEVDServiceHeader(EVDServiceHeader EVDServiceHeader) {
        this.EVDServiceHeader = EVDServiceHeader;
    }

    public RegVerifyReqParams getRegVerifyReqParams() {
        return regVerifyReqParams;
    }

    public void setRegVerifyReqParams(RegVerifyReqParams regVerifyReqParams) {
        this.regVerifyReqParams = regVerifyReqParams;
    }
}
