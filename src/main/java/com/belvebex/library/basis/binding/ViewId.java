/*
 * Runtime-retained field annotation that gives the view id HolderAdapter looks up and assigns into
 * that field.
 */
package com.belvebex.library.basis.binding;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewId {

    int id();
}
