/*
 * Models the registration request as a DRAVIVIO root. Its HEADER comes from an EVDServiceHeader
 * and its PARAMS comes from a RegReqParams, and Simple XML writes both.
 */
package com.bralavo.gampayelectricitybilling.data.model.registration;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "DRAVIVIO", strict = false)
public class RegRequest {

    @Element(name = "HEADER")
    private EVDServiceHeader EVDServiceHeader;

    /**
     * Neither element is optional, so both must be set before serializing.
     */
    @Element(name = "PARAMS")
    private RegReqParams regReqParams;

    public EVDServiceHeader getEVDServiceHeader() {
        return EVDServiceHeader;
    }

    public void setEVDServiceHeader(EVDServiceHeader EVDServiceHeader) {
        this.EVDServiceHeader = EVDServiceHeader;
    }

    public RegReqParams getRegReqParams() {
        return regReqParams;
    }

    public void setRegReqParams(RegReqParams regReqParams) {
        this.regReqParams = regReqParams;
    }
}
