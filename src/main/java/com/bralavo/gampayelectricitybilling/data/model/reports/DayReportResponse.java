/*
 * Reads the day-report reply into a tree. HEADER gives the EVDServiceHeader, PARAMS gives
 * balances, dates and a response code in ResponseParams, and REPORTS gives a Reports block.
 * Reports holds zero or more DAY entries, each a DayDetails owning one Voucher whose DENOM entries
 * become Denomination objects. Amounts stay as strings; only counts and the response code are
 * parsed as int.
 */
package com.bralavo.gampayelectricitybilling.data.model.reports;

import com.bralavo.gampayelectricitybilling.data.model.registration.EVDServiceHeader;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

public class DayReportResponse implements Serializable {

    @Element(name = "HEADER")
    EVDServiceHeader evdServiceHeader;

    @Element(name = "PARAMS")
    ResponseParams responseParams;

    /**
     * Required, so a reply without a REPORTS block cannot be read even when PARAMS is present.
     */
    @Element(name = "REPORTS")
    Reports reports;

    public EVDServiceHeader getEvdServiceHeader() {
        return evdServiceHeader;
    }

    public void setEvdServiceHeader(EVDServiceHeader evdServiceHeader) {
        this.evdServiceHeader = evdServiceHeader;
    }

    public ResponseParams getResponseParams() {
        return responseParams;
    }

    public void setResponseParams(ResponseParams responseParams) {
        this.responseParams = responseParams;
    }

    public Reports getReports() {
        return reports;
    }

    public void setReports(Reports reports) {
        this.reports = reports;
    }

    public static class ResponseParams {
        @Element(name = "BALANCE")
        public String balance;
        @Element(name = "BILLEDAMOUNT")
        public String billedAmount;
        @Element(name = "ENDDATE")
        public String endDate;
        /**
         * Parsed as an int, so a non-numeric RESPCODE makes reading fail.
         */
        @Element(name = "RESPCODE")
        public int responseCode;
        @Element(name = "RESPMSG")
        public String responseMsg;
        @Element(name = "STARTDATE")
        public String startDate;
    }

    public static class Reports {
        @Element(name = "NOOFDAYS")
        public int noOfDays;


        /**
         * Inline, so DAY elements sit directly under REPORTS. Optional, so a report with no days
         * leaves dayDetails null rather than empty.
         */
        @ElementList(entry = "DAY",inline = true, required = false)
        public List<DayDetails> dayDetails;
        @Element(name = "TOTALTXNS")
        public int totalTxns;
        /**
         * These four totals may be absent from REPORTS, in which case they stay null.
         */
        @Element(name = "PREOUTSTANDINGAMT", required = false)
        public String preOutStandingAmount;
        @Element(name = "TOTALAMT", required = false)
        public String totalAmount;
        @Element(name = "TOTALOUTSTANDINGAMT", required = false)
        public String totalOutStandingAmount;
        @Element(name = "TOTALCOMMISSIONAMT", required = false)
        public String totalCommissionAmount;


    }

    /**
     * One DAY entry: its DATE string and exactly one VOUCHER block.
     */
    public static class DayDetails {
        @Element(name = "DATE")
        public String date;
        @Element(name="VOUCHER")
        public Voucher voucher;
    }

    public static class Voucher {
        @Element(name = "DENOMCOUNT")
        public int denominationCount;

        /**
         * DENOM elements sit directly inside VOUCHER. DENOMCOUNT is read on its own and is not
         * checked here against this list's size.
         */
        @ElementList(entry = "DENOM",inline = true)
        public List<Denomination> denominationList;
    }

    /**
     * One DENOM entry. TXNCOUNT is its only numeric field; the value, amount and commission stay
     * strings.
     */
    public static class Denomination {
        @Element(name = "DENOMVALUE")
        public String denomValue;
        @Element(name = "TXNCOUNT")
        public int txnCount;
        @Element(name = "TOTALAMOUNT")
        public String totalAmount;
        @Element(name = "TOTALCOMM")
        public String totalComm;
        @Element(name = "VENDORNAME")
        public String vendorName;

    }

}
