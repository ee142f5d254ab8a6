/*
 * Reads a mini-statement reply. HEADER becomes an EVDServiceHeader, PARAMS an
 * ElectricityPrepRespParams, the TXNS block a MiniStTxnCount, and each TXN element under the root
 * a TxnData. Because the TXN list is inline, its entries sit beside HEADER, PARAMS and TXNS rather
 * than inside TXNS, so TXNS carries only COUNT. The count and the list are filled independently
 * from the XML. Because strict is false, the root may carry other elements that are not mapped
 * here.
 */
package com.bralavo.gampayelectricitybilling.data.model.reports;

import com.bralavo.gampayelectricitybilling.data.model.electricitybilling.ElectricityPrepRespParams;
import com.bralavo.gampayelectricitybilling.data.model.registration.EVDServiceHeader;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "DRAVIVIO", strict = false)
public class MinistateResponse {

    @Element(name = "HEADER")
    private EVDServiceHeader evdServiceHeader;

    /**
     * PARAMS is mapped with ElectricityPrepRespParams rather than with a statement-specific params
     * class, so its fields follow that type's mapping.
     */
    @Element(name = "PARAMS")
    private ElectricityPrepRespParams electricityPrepRespParams;

    /**
     * Required. A reply missing TXNS fails to read even if it contains TXN entries.
     */
    @Element(name="TXNS")
    private MiniStTxnCount miniStTxnCount;

    /**
     * Inline list: each TXN element directly under DRAVIVIO becomes one TxnData, in document
     * order.
     */
    @ElementList(entry="TXN",inline=true)
    private List<TxnData> txnData;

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

    public MiniStTxnCount getMiniStTxnCount() {
        return miniStTxnCount;
    }

    public void setMiniStTxnCount(MiniStTxnCount miniStTxnCount) {
        this.miniStTxnCount = miniStTxnCount;
    }

    /**
     * Returns the same list object held in the field, so changes made through it change this
     * response.
     */
    public List<TxnData> getTxnData() {
        return txnData;
    }

    public void setTxnData(List<TxnData> txnData) {
        this.txnData = txnData;
    }

    /**
     * One TXN entry. TXNDT, TXNTYPE, TALKTIME and SYMBOL must be present in each entry or reading
     * fails, and all values stay strings.
     */
    public static class TxnData {

        @Element(name = "TXNDT")
        private String txnDate;

        @Element(name = "TXNTYPE")
        private String txnType;

        @Element(name = "TALKTIME")
        private String talkTime;

        @Element(name = "SYMBOL")
        private String symbol;

        /**
         * AMOUNT and BAL may be missing from an entry. Their getters then return null, so callers
         * must handle null before formatting or parsing them.
         */
        @Element(name = "AMOUNT",required = false)
        private String amount;

        @Element(name = "BAL",required = false)
        private String balance;

        public String getTxnDate() {
            return txnDate;
        }

        public void setTxnDate(String txnDate) {
            this.txnDate = txnDate;
        }

        public String getTxnType() {
            return txnType;
        }

        public void setTxnType(String txnType) {
            this.txnType = txnType;
        }

        public String getTalkTime() {
            return talkTime;
        }

        public void setTalkTime(String talkTime) {
            this.talkTime = talkTime;
        }

        public String getSymbol() {
            return symbol;
        }

        public void setSymbol(String symbol) {
            this.symbol = symbol;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }
    }

    /**
     * Plain holder whose public fields are named after the TXN child elements. It has no Simple
     * XML annotations.
     */
    public static class TXN {
        public String TXNDT;
        public String SYMBOL;
        public String AMOUNT;
        public String TALKTIME;
        public String BAL;
        public String TXNTYPE;
    }

    /**
     * Maps the TXNS element, which holds only COUNT. COUNT must parse as an int or reading fails.
     */
    public static class MiniStTxnCount{
        @Element(name = "COUNT")
        private int count;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
