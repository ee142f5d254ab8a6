package com.bralavo.gampayelectricitybilling.data.model.registration;

import org.simpleframework.xml.Element;

/**
 * Registration PARAMS: the user and password the terminal (HEADER TERMID) is registered with.
 */
public class RegReqParams {

    @Element(name = "REQTYPE")
    private String requestType;

    @Element(name = "USERNAME")
    private String username;

    @Element(name = "PASSWORD")
    private String password;

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
