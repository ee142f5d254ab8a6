package com.bralavo.gampayelectricitybilling.data.model.electricitybilling;

import org.simpleframework.xml.Element;

/**
 * Status-check PARAMS: the receipt (reference) number of the payment to look up.
 */
public class PaymentStatusCheckReqParams {

    @Element(name = "REQTYPE")
    private String requestType;

    @Element(name = "REFNO")
    private String refernceNo;

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public void setRefernceNo(String refernceNo) {
        this.refernceNo = refernceNo;
    }
}
