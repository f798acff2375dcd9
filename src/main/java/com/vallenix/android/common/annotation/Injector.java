/*
 * Fills fields marked with ViewId by looking up each annotation's id in an Activity, Dialog or
 * View and assigning the view found. The three public overloads limit which root types callers may
 * pass, and they wrap any reflection failure in a RuntimeException.
 */
package com.vallenix.android.common.annotation;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import java.lang.reflect.Field;

import unnamed.ReflectUtils;

public class Injector {
    public static void inject(Object obj, Activity view) {
        try {
            injectView(obj, view);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void inject(Object obj, Dialog view) {
        try {
            injectView(obj, view);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void inject(Object obj, View view) {
        try {
            injectView(obj, view);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * When findViewById returns null, the field keeps its old value. A view whose type does not
     * fit the field makes field.set throw, and the caller rethrows that as a RuntimeException.
     */
    private static void injectView(Object obj, Object view) throws Exception {
        Field[] fields = ReflectUtils.getAllFields(obj.getClass());
        for (Field field : fields) {
            ViewId viewId = field.getAnnotation(ViewId.class);
            if (viewId == null)
                continue;
            View v = null;
            if (view instanceof Activity) {
                v = ((Activity) view).findViewById(viewId.value());
            } else if (view instanceof View) {
                v = ((View) view).findViewById(viewId.value());
            } else if (view instanceof Dialog) {
                v = ((Dialog) view).findViewById(viewId.value());
            }
            if (v != null) {
                // Lets private annotated fields be written.
                field.setAccessible(true);
                field.set(obj, v);
            }
        }
    }
}
