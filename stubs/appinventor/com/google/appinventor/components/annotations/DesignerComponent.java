package com.google.appinventor.components.annotations;

// Stand-in for the App Inventor platform's component annotation (designer metadata of an extension).

import com.google.appinventor.components.common.ComponentCategory;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Describes a component for the designer; the host reads nothing from it at run time.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface DesignerComponent {
    int version();

    String versionName() default "";

    String description() default "";

    ComponentCategory category();

    boolean nonVisible() default false;

    String iconName() default "";

    String helpUrl() default "";
}
