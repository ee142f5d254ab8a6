/*
 * Login PARAMS written as XML by the Simple framework, each field under its @Element name. It has
 * setters only, and RegReqParams extends it to reuse the same three elements.
 */
package com.bralavo.gampayelectricitybilling.data.model.loginNforgotPassword;

import org.simpleframework.xml.Element;

/**
 * Login PARAMS: the user's credentials for the terminal named in the HEADER.
 */
public class LoginReqParams {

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
