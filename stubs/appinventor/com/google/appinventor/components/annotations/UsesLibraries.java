package com.google.appinventor.components.annotations;

// Stand-in for the App Inventor platform's library-list annotation.

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the jars, comma separated, that a component needs packed with it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface UsesLibraries {
    String libraries() default "";
}
