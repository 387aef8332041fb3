package com.google.appinventor.components.runtime;

// Stand-in for the App Inventor platform's permission-reply callback.

/**
 * Told the outcome of Form.askPermission.
 */
public interface PermissionResultHandler {
    void HandlePermissionResponse(String permission, boolean granted);
}
