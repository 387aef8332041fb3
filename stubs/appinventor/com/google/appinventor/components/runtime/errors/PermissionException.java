package com.google.appinventor.components.runtime.errors;

// Stand-in for the App Inventor platform's error of a block that lacks a permission.

/**
 * Thrown by a block that needs a permission it does not have; a Form turns it into
 * PermissionDenied.
 */
public class PermissionException extends RuntimeException {

    private final String permissionNeeded;

    public PermissionException(String permissionNeeded) {
        super("Unable to complete the operation because the permission " + permissionNeeded
                + " is missing");
        this.permissionNeeded = permissionNeeded;
    }

    public String getPermissionNeeded() {
        return permissionNeeded;
    }
}
