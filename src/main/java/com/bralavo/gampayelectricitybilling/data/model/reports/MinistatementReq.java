/*
 * Models the mini-statement request. Simple XML writes an EVDServiceHeader as HEADER and a
 * MiniStatementReqParams as PARAMS under a DRAVIVIO root.
 */
package com.bralavo.gampayelectricitybilling.data.model.reports;

import com.bralavo.gampayelectricitybilling.data.model.registration.EVDServiceHeader;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "DRAVIVIO", strict = false)
public class MinistatementReq {

    @Element(name = "HEADER")
    private EVDServiceHeader evdServiceHeader;

    /**
     * Both elements are required, so serializing with only the header set fails.
     */
    @Element(name = "PARAMS")
    private MiniStatementReqParams miniStatementReqParams;

    public EVDServiceHeader getEvdServiceHeader() {
        return evdServiceHeader;
    }

    public void setEvdServiceHeader(EVDServiceHeader evdServiceHeader) {
        this.evdServiceHeader = evdServiceHeader;
    }

    public MiniStatementReqParams getMiniStatementReqParams() {
        return miniStatementReqParams;
    }

    public void setMiniStatementReqParams(MiniStatementReqParams miniStatementReqParams) {
        this.miniStatementReqParams = miniStatementReqParams;
    }
}
