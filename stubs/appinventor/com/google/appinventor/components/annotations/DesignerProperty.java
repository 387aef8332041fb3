package com.google.appinventor.components.annotations;

// Stand-in for the App Inventor platform's designer-property annotation.

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a property setter that the designer shows, with its editor and default value.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface DesignerProperty {
    /** Editor type of a true/false property. */
    String PROPERTY_TYPE_BOOLEAN = "boolean";

    String editorType() default "text";

    String defaultValue() default "";

    String[] editorArgs() default {};
}
