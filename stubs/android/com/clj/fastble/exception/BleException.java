/*
 * Stand-in for the error type of the FastBle library (com.clj.fastble), which no registry serves.
 * BleManager (the simulated car key) hands one to the failure callbacks, saying what failed.
 */
package com.clj.fastble.exception;

public class BleException extends Exception {

    public BleException(String description) {
        super(description);
    }

    public String getDescription() {
        return getMessage();
    }
}
