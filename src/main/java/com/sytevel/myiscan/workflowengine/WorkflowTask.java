package com.sytevel.myiscan.workflowengine;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Each method annotated with this Annotation represents a task of the workflow;
 * task names listed in the flow must correspond exactly to {@link #value()}s.
 */

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface WorkflowTask {
    /**
     * The name of the task
     */
    String value();

    /**
     * Alternative names for the task
     */
    String[] aliases() default {};
}
