/*
 * Holds a package-qualified custom permission string as a constant in a nested class.
 */
package com.melreza.teacher;

public final class Permissions {

    public static final class JPushPermission {
        public static final String PERMISSION_JPUSH_MESSAGE = "com.melreza.teacher.permission.JPUSH_MESSAGE";
    }
}
