/*
 * Routes a view click to a public method on a target object, found by name through reflection,
 * that takes one View argument. If setMethodName finds no such method, the lookup failure is
 * ignored and every later click ends in an IllegalStateException.
 */
package com.belvebex.library.basis.binding;

import android.view.View;

import java.lang.reflect.Method;

public class ClickMethodListener implements View.OnClickListener {

    private Object target;

    private Method method;

    public ClickMethodListener(Object target) {
        this.target = target;
    }

    public void setMethodName(String methodName) {
        try {
            // getMethod sees only public methods, including those inherited by the target's class.
            method = target.getClass().getMethod(methodName, View.class);
        } catch (NoSuchMethodException e) {
            //ignore
        }
    }

    @Override
    public void onClick(View v) {
        try {
            method.invoke(target, v);
        } catch (Exception e) {
            throw new IllegalStateException("Could not execute click method on " + target, e);
        }
    }
}
