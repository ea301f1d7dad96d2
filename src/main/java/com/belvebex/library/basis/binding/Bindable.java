/*
 * Declares an empty, package-private marker interface with no members.
 */
package com.belvebex.library.basis.binding;

interface Bindable {}
