package com.bralavo.gampayelectricitybilling.data.model.registration;

import com.bralavo.gampayelectricitybilling.data.model.loginNforgotPassword.LoginReqParams;

/**
 * Registration PARAMS: the user and password the terminal (HEADER TERMID) is registered with, the
 * same elements as a login's.
 */
public class RegReqParams extends LoginReqParams {
}
