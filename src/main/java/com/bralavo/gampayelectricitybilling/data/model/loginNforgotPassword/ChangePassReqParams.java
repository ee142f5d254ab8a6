package com.bralavo.gampayelectricitybilling.data.model.loginNforgotPassword;

import org.simpleframework.xml.Element;

/**
 * Change-password PARAMS: the user, the password in force and the one that replaces it.
 */
public class ChangePassReqParams {

    @Element(name = "USERNAME")
    private String username;

    @Element(name = "OLDPASSWORD")
    private String oldPassword;

    @Element(name = "NEWPASSWORD")
    private String newPassword;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}
