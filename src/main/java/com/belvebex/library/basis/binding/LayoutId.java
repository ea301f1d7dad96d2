/*
 * Runtime-retained type annotation that names the layout resource HolderAdapter inflates for a
 * holder class.
 */
package com.belvebex.library.basis.binding;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface LayoutId {

    int layoutId();
}
