/*
 * Reads a registration reply. Simple XML fills an EVDServiceHeader from HEADER and a RegRespParams
 * from PARAMS, and ignores other children of the DRAVIVIO root because strict is false.
 */
package com.bralavo.gampayelectricitybilling.data.model.registration;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "DRAVIVIO", strict = false)
public class RegistrationResponse {

    @Element(name = "HEADER")
    private EVDServiceHeader EVDServiceHeader;

    /**
     * Both HEADER and PARAMS must be present in the reply, or reading throws.
     */
    @Element(name = "PARAMS")
    private RegRespParams regRespParams;

    public EVDServiceHeader getEVDServiceHeader() {
        return EVDServiceHeader;
    }

    public void setEVDServiceHeader(EVDServiceHeader EVDServiceHeader) {
        this.EVDServiceHeader = EVDServiceHeader;
    }

    public RegRespParams getRegRespParams() {
        return regRespParams;
    }

    public void setRegRespParams(RegRespParams regRespParams) {
        this.regRespParams = regRespParams;
    }
}
