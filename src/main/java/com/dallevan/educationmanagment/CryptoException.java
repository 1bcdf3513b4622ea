/*
 * Checked exception that carries a message and a cause, or neither.
 */
package com.dallevan.educationmanagment;

public class CryptoException extends Exception {

    public CryptoException() {
    }

    public CryptoException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
