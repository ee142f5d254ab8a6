/*
 * Holds the PARAMS block of a prepaid electricity reply: a required numeric response code and
 * message, plus an optional balance and billed amount. Simple XML fills it from the element names
 * on the fields, and Parcel carries it between Android components.
 */
package com.bralavo.gampayelectricitybilling.data.model.electricitybilling;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;

public class ElectricityPrepRespParams implements Parcelable {


    public ElectricityPrepRespParams() {
    }

    /**
     * Reads in the same order writeToParcel writes (one int, then three strings). Reordering
     * either side shifts every later value into the wrong field.
     */
    protected ElectricityPrepRespParams(Parcel in) {
        responseCode = in.readInt();
        responseMsg = in.readString();
        balance = in.readString();
        billedAmount = in.readString();
    }

    public static final Creator<ElectricityPrepRespParams> CREATOR = new Creator<ElectricityPrepRespParams>() {
        @Override
        public ElectricityPrepRespParams createFromParcel(Parcel in) {
            return new ElectricityPrepRespParams(in);
        }

        @Override
        public ElectricityPrepRespParams[] newArray(int size) {
            return new ElectricityPrepRespParams[size];
        }
    };

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public String getResponseMsg() {
        return responseMsg;
    }

    public void setResponseMsg(String responseMsg) {
        this.responseMsg = responseMsg;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getBilledAmount() {
        return billedAmount;
    }

    public void setBilledAmount(String billedAmount) {
        this.billedAmount = billedAmount;
    }

    /**
     * RESPCODE and RESPMSG have no required flag set, so Simple XML rejects a reply that lacks
     * either one, and the RESPCODE text must parse as an int.
     */
    @Element(name = "RESPCODE")
    private int responseCode;

    @Element(name = "RESPMSG")
    private String responseMsg;

    /**
     * When BALANCE or BILLEDAMOUNT is absent, the field stays null, and Parcel writes and reads
     * back null strings, so the null survives a round trip.
     */
    @Element(name = "BALANCE", required = false)
    private String balance;

    @Element(name ="BILLEDAMOUNT", required = false)
    private String billedAmount;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(responseCode);
        dest.writeString(responseMsg);
        dest.writeString(balance);
        dest.writeString(billedAmount);
    }
}
