/*
 * Models the outgoing payment status-check request, which Simple XML serializes from a header and
 * a status-check parameter block.
 */
package com.bralavo.gampayelectricitybilling.data.model.electricitybilling;

import com.bralavo.gampayelectricitybilling.data.model.registration.EVDServiceHeader;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Status-check request. It shares the DRAVIVIO root and the HEADER element with the prepaid
 * request; only the PARAMS type differs.
 */
@Root(name = "DRAVIVIO")
public class PaymentStatusCheckReq {
    public EVDServiceHeader getEVDServiceHeader() {
        return EVDServiceHeader;
    }

    public void setEVDServiceHeader(EVDServiceHeader EVDServiceHeader) {
        this.EVDServiceHeader = EVDServiceHeader;
    }

    public PaymentStatusCheckReqParams getPaymentStatusCheckReqParams() {
        return paymentStatusCheckReqParams;
    }

    public void setPaymentStatusCheckReqParams(PaymentStatusCheckReqParams paymentStatusCheckReqParams) {
        this.paymentStatusCheckReqParams = paymentStatusCheckReqParams;
    }

    /**
     * Both elements are required, so leaving either one null makes Simple XML serialization fail
     * rather than leave the element out.
     */
    @Element(name = "HEADER")
    private EVDServiceHeader EVDServiceHeader;

    @Element(name = "PARAMS")
    private PaymentStatusCheckReqParams paymentStatusCheckReqParams;
}
