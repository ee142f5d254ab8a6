/*
 * Holds the header shared by the DRAVIVIO documents: service, terminal id, sequence number,
 * request name and an optional language. Simple XML maps the fields to the SERVICE, TERMID, SEQNO,
 * REQNAME and LANG child elements. The Parcelable methods let Android pass the same header between
 * components by writing and reading the five strings in one fixed order.
 */
package com.bralavo.gampayelectricitybilling.data.model.registration;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;

public class EVDServiceHeader implements Parcelable {
    /**
     * SERVICE, TERMID, SEQNO and REQNAME are required. A null value makes writing fail, and a
     * missing element makes reading fail.
     */
    @Element(name = "SERVICE")
    private String service;

    @Element(name = "TERMID")
    private String termId;

    @Element(name = "SEQNO")
    private String seqNo;

    @Element(name = "REQNAME")
    private String reqName;

    /**
     * LANG is the only optional element, so this field may stay null after reading a header
     * without it.
     */
    @Element(name = "LANG", required = false)
    private String language;

    /**
     * No-argument constructor that Simple XML uses to create the object before filling its fields
     * while reading.
     */
    public EVDServiceHeader(){}
    /**
     * Reads the strings back in exactly the order writeToParcel wrote them. Reordering either side
     * would shift values into the wrong fields.
     */
    protected EVDServiceHeader(Parcel in) {
        service = in.readString();
        termId = in.readString();
        seqNo = in.readString();
        reqName = in.readString();
        language = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(service);
        dest.writeString(termId);
        dest.writeString(seqNo);
        dest.writeString(reqName);
        dest.writeString(language);
    }

    /**
     * Returns zero because the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR to rebuild headers from a parcel and to size arrays of
     * them.
     */
    public static final Creator<EVDServiceHeader> CREATOR = new Creator<EVDServiceHeader>() {
        @Override
        public EVDServiceHeader createFromParcel(Parcel in) {
            return new EVDServiceHeader(in);
        }

        @Override
        public EVDServiceHeader[] newArray(int size) {
            return new EVDServiceHeader[size];
        }
    };

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getTermId() {
        return termId;
    }

    public void setTermId(String termId) {
        this.termId = termId;
    }

    public String getSeqNo() {
        return seqNo;
    }

    public void setSeqNo(String seqNo) {
        this.seqNo = seqNo;
    }

    public String getReqName() {
        return reqName;
    }

    public void setReqName(String reqName) {
        this.reqName = reqName;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
