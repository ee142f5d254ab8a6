package com.bralavo.gampayelectricitybilling.services;

/**
 * What BTConnector's connect and disconnect throw when they cannot start or end a connection.
 */
public class BTConnectionException extends Exception {

    public BTConnectionException(String message) {
        super(message);
    }

    public BTConnectionException(String message, Throwable cause) {
        super(message, cause);
    }
}
