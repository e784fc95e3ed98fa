/*
 * Fills fields marked with BindView by finding each annotation's id under a root view. It walks
 * the target's class and every superclass up to Object, so fields declared in base classes are
 * bound too.
 */
package com.zx.imoa.Tools.bindview;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Field;

/**
 * 注解绑定控件
 */
public class BindViewM {

    public static void initBindView(Activity activity) {
        // The decor view is the window's root, so it contains the content layout; call this after
        // the layout has been set.
        initBindView(activity, activity.getWindow().getDecorView());
    }

    public static void initBindView(Object target, View root) {
        if (root == null) {
            // With a null root nothing is bound, and the fields keep their current values.
            return;
        }
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                BindView bindView = field.getAnnotation(BindView.class);
                if (bindView == null) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    // An id with no matching view sets the field to null. A field whose type does
                    // not fit the found view throws here; the error is only printed, and the loop
                    // goes on binding the remaining fields.
                    field.set(target, root.findViewById(bindView.id()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
