package com.google.appinventor.components.runtime.errors;

// Stand-in for the App Inventor platform's error raised by blocks at run time.

/**
 * A blocks error with its type, e.g. "Unbound Variable", which titles the error alert.
 */
public class YailRuntimeError extends RuntimeException {

    private final String errorType;

    public YailRuntimeError(String message, String errorType) {
        super(message);
        this.errorType = errorType;
    }

    public String getErrorType() {
        return errorType;
    }
}
