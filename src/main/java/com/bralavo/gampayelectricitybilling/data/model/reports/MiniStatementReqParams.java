package com.bralavo.gampayelectricitybilling.data.model.reports;

import org.simpleframework.xml.Element;

/**
 * Mini statement PARAMS: only the request type.
 */
public class MiniStatementReqParams {

    @Element(name = "REQTYPE")
    private String requestType;

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }
}
