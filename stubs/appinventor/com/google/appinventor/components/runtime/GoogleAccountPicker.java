package com.google.appinventor.components.runtime;

// Stand-in for the Google sign-in picker component: picks from Android's AccountManager.

import android.accounts.Account;
import android.accounts.AccountManager;

import com.google.appinventor.components.annotations.SimpleEvent;
import com.google.appinventor.components.annotations.SimpleFunction;

/**
 * Pick raises Picked with the name of the first account of type com.google on the device, or
 * the form's ErrorOccurred when there is none.
 */
public class GoogleAccountPicker extends AndroidNonvisibleComponent {

    public static final String ACCOUNT_TYPE = "com.google";
    /** ErrorOccurred number when the device has no Google account. */
    public static final int ERROR_NO_ACCOUNT = 2;

    public GoogleAccountPicker(ComponentContainer container) {
        super(container.$form());
    }

    @SimpleFunction
    public void Pick() {
        Account[] accounts = AccountManager.get(form).getAccountsByType(ACCOUNT_TYPE);
        if (accounts.length == 0) {
            form.ErrorOccurred(this, "Pick", ERROR_NO_ACCOUNT, "No Google account on this device");
        } else {
            Picked(accounts[0].name);
        }
    }

    @SimpleEvent
    public void Picked(String accountName) {
        EventDispatcher.dispatchEvent(this, "Picked", accountName);
    }
}
