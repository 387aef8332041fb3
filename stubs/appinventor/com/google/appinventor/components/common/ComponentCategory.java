package com.google.appinventor.components.common;

// Stand-in for the App Inventor platform's designer palette categories.

/**
 * The palette drawer a component appears in; extensions use EXTENSION.
 */
public enum ComponentCategory {
    EXTENSION
}
