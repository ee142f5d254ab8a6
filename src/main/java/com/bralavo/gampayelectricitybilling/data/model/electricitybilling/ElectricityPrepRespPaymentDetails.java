/*
 * Holds the PAYMENTDETAILS block of a prepaid electricity reply: receipt, meter and account
 * numbers, tariff, units bought and the amounts. Simple XML maps it from the reply, and Parcel
 * passes it between components. Every element here is required, so a PAYMENTDETAILS block that
 * lacks any of the nine fails to parse. A reply with no such block leaves this object null in its
 * parent.
 */
package com.bralavo.gampayelectricitybilling.data.model.electricitybilling;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;

public class ElectricityPrepRespPaymentDetails implements Parcelable {

    public ElectricityPrepRespPaymentDetails() {
    }

    /**
     * Reads values in exactly the sequence writeToParcel uses: name, amount, units, debtPayment,
     * then five strings. Any mismatch misaligns every value after it.
     */
    protected ElectricityPrepRespPaymentDetails(Parcel in) {
        name = in.readString();
        amount = in.readDouble();
        units = in.readString();
        debtPayment = in.readDouble();
        unitsType = in.readString();
        receiptNo = in.readString();
        meterNumber = in.readString();
        accountNumber = in.readString();
        tariffDescription = in.readString();
    }

    public static final Creator<ElectricityPrepRespPaymentDetails> CREATOR = new Creator<ElectricityPrepRespPaymentDetails>() {
        @Override
        public ElectricityPrepRespPaymentDetails createFromParcel(Parcel in) {
            return new ElectricityPrepRespPaymentDetails(in);
        }

        @Override
        public ElectricityPrepRespPaymentDetails[] newArray(int size) {
            return new ElectricityPrepRespPaymentDetails[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getUnits() {
        return units;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    public double getDebtPayment() {
        return debtPayment;
    }

    public void setDebtPayment(double debtPayment) {
        this.debtPayment = debtPayment;
    }

    public String getUnitsType() {
        return unitsType;
    }

    public void setUnitsType(String unitsType) {
        this.unitsType = unitsType;
    }

    public String getReceiptNo() {
        return receiptNo;
    }

    public void setReceiptNo(String receiptNo) {
        this.receiptNo = receiptNo;
    }

    public String getMeterNumber() {
        return meterNumber;
    }

    public void setMeterNumber(String meterNumber) {
        this.meterNumber = meterNumber;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getTariffDescription() {
        return tariffDescription;
    }

    public void setTariffDescription(String tariffDescription) {
        this.tariffDescription = tariffDescription;
    }

    @Element (name ="NAME")
    private String name;

    /**
     * AMOUNT and DEBTPAYMENT are parsed as doubles, so their text must be a plain number such as
     * 125.50. The other amounts in these replies stay strings.
     */
    @Element (name ="AMOUNT")
    private double amount;

    /**
     * The units value is read from the element named UINTS, matched exactly as spelled, so
     * changing the annotation changes which element is read.
     */
    @Element (name ="UINTS")
    private String units;

    @Element (name ="DEBTPAYMENT")
    private double debtPayment;

    @Element (name ="UNITSTYPE")
    private String unitsType;

    @Element (name ="RECEIPT")
    private String receiptNo;

    @Element (name ="METERNO")
    private String meterNumber;

    @Element (name ="ACCOUNT")
    private String accountNumber;

    @Element (name ="TARIFDESC")
    private String tariffDescription;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeDouble(amount);
        dest.writeString(units);
        dest.writeDouble(debtPayment);
        dest.writeString(unitsType);
        dest.writeString(receiptNo);
        dest.writeString(meterNumber);
        dest.writeString(accountNumber);
        dest.writeString(tariffDescription);
    }
}
