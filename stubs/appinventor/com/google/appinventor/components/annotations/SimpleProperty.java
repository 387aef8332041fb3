package com.google.appinventor.components.annotations;

// Stand-in for the App Inventor platform's property-block annotation.

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a property getter or setter that the blocks see.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SimpleProperty {
    String description() default "";

    boolean userVisible() default true;
}
