/*
 * Carries the prepaid request parameters: request type, meter number and amount. Each is a
 * required string element, so every setter must be called before serializing, and the amount goes
 * out exactly as its text was set.
 */
package com.bralavo.gampayelectricitybilling.data.model.electricitybilling;

import org.simpleframework.xml.Element;

public class EletricityPrepaidReqParms {

    public String getReqType() {
        return reqType;
    }

    public void setReqType(String reqType) {
        this.reqType = reqType;
    }

    @Element(name = "REQTYPE")
    private String reqType;

    public String getMeterNo() {
        return meterNo;
    }

    public void setMeterNo(String meterNo) {
        this.meterNo = meterNo;
    }

    @Element(name ="METERNO")
    private String meterNo;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    @Element(name = "AMOUNT")
    private String amount;

}
