package com.velvalix.musicPlayer.pro.utils.binding;

import android.view.View;

import java.lang.reflect.Field;

/**
 * Sets each @Bind field of the target, and of its superclasses, to the view with that id.
 */
public class ViewBinder {
    public static void bind(Object target, View source) {
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Bind bind = field.getAnnotation(Bind.class);
                if (bind != null) {
                    field.setAccessible(true);
                    try {
                        field.set(target, source.findViewById(bind.value()));
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }
}
