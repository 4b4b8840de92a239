package com.sytevel.selfscan;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks a type that belongs to the SDK's public API.
 */
@Documented
@Target(ElementType.TYPE)
public @interface PublicApi {
}
