/*
 * A checked exception that carries only a message; AppSettings.getTabsJson throws it.
 */
package com.drabetro.mobile.exception;

/**
 * Thrown when stored data cannot be loaded, e.g. settings that hold no tabs.
 */
public class LoadException extends Exception {

    public LoadException(String message) {
        super(message);
    }
}
