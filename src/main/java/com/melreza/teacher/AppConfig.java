/*
 * Holds the debug switch BasisApp passes to the HTTP, image and push libraries.
 */
package com.melreza.teacher;

public final class AppConfig {

    //调试日志
    public static final boolean DEBUG = true;

}
