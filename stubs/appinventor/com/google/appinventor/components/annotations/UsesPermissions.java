package com.google.appinventor.components.annotations;

// Stand-in for the App Inventor platform's permission-list annotation.

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the Android permissions, comma separated, that a component needs in the manifest.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface UsesPermissions {
    String permissionNames() default "";
}
