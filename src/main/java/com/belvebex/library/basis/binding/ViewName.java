/*
 * Runtime-retained field annotation that attaches a name string to a field and can be read through
 * reflection.
 */
package com.belvebex.library.basis.binding;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewName {

    String name();
}
