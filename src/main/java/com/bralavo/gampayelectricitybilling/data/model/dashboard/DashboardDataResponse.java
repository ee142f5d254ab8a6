/*
 * Reads a dashboard reply from a DRAVIVIO envelope: PARAMS maps to ElectricityPrepRespParams,
 * HEADER to the shared header, and VOUCHERS, when present, to the nested Vouchers totals. The root
 * keeps Simple's default strict checking, so unlike ConfigurationResponse an unexpected child
 * element makes the read fail.
 */
package com.bralavo.gampayelectricitybilling.data.model.dashboard;

import com.bralavo.gampayelectricitybilling.data.model.electricitybilling.ElectricityPrepRespParams;
import com.bralavo.gampayelectricitybilling.data.model.registration.EVDServiceHeader;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "DRAVIVIO")
public class DashboardDataResponse {

    @Element(name = "PARAMS")
    private ElectricityPrepRespParams electricityPrepRespParams;

    @Element(name = "HEADER")
    private EVDServiceHeader evdServiceHeader;

    /**
     * Optional; getVouchers returns null when the reply carries no VOUCHERS element, so callers
     * must check for null before reading totals.
     */
    @Element(name = "VOUCHERS", required = false)
    private Vouchers vouchers;

    public EVDServiceHeader getEvdServiceHeader() {
        return evdServiceHeader;
    }

    public void setEvdServiceHeader(EVDServiceHeader evdServiceHeader) {
        this.evdServiceHeader = evdServiceHeader;
    }

    public ElectricityPrepRespParams getElectricityPrepRespParams() {
        return electricityPrepRespParams;
    }

    public void setElectricityPrepRespParams(ElectricityPrepRespParams electricityPrepRespParams) {
        this.electricityPrepRespParams = electricityPrepRespParams;
    }

    public Vouchers getVouchers() {
        return vouchers;
    }

    public void setVouchers(Vouchers vouchers) {
        this.vouchers = vouchers;
    }

    public static class Vouchers {
        /**
         * TOTALTXNCOUNT and TOTALAMT are required once VOUCHERS is present; the count must be
         * numeric text to parse as int, while the amount is kept as an unparsed string.
         */
        @Element(name = "TOTALTXNCOUNT")
        private int totalTxnCount;

        @Element(name = "TOTALAMT")
        private String totalAmount;


        /**
         * VENDORLIST is optional and held as plain text, null when the element is absent.
         */
        @Element(name = "VENDORLIST", required = false)
        private String vendorList;

        public int getTotalTxnCount() {
            return totalTxnCount;
        }

        public void setTotalTxnCount(int totalTxnCount) {
            this.totalTxnCount = totalTxnCount;
        }

        public String getTotalAmount() {
            return totalAmount;
        }

        public void setTotalAmount(String totalAmount) {
            this.totalAmount = totalAmount;
        }

        public String getVendorList() {
            return vendorList;
        }

        public void setVendorList(String vendorList) {
            this.vendorList = vendorList;
        }
    }

}
