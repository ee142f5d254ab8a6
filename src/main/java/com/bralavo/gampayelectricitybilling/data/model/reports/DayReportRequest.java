/*
 * Models the day-report request as a DRAVIVIO root with an EVDServiceHeader as HEADER and a
 * DayReportReqparams as PARAMS, serialized by Simple XML.
 */
package com.bralavo.gampayelectricitybilling.data.model.reports;

import com.bralavo.gampayelectricitybilling.data.model.registration.EVDServiceHeader;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "DRAVIVIO", strict = false)
public class DayReportRequest {
    /**
     * These fields are package-private, unlike the private fields of the other envelopes. Simple
     * XML reads and writes them through their annotations regardless of visibility.
     */
    @Element(name = "HEADER")
    EVDServiceHeader evdServiceHeader;

    @Element(name = "PARAMS")
    DayReportReqparams dayReportReqparams;

    public EVDServiceHeader getEvdServiceHeader() {
        return evdServiceHeader;
    }

    public void setEvdServiceHeader(EVDServiceHeader evdServiceHeader) {
        this.evdServiceHeader = evdServiceHeader;
    }

    public DayReportReqparams getDayReportReqparams() {
        return dayReportReqparams;
    }

    public void setDayReportReqparams(DayReportReqparams dayReportReqparams) {
        this.dayReportReqparams = dayReportReqparams;
    }
}
