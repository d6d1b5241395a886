/*
 * Reads values from untyped maps, using a default that also sets the expected type.
 */
package com.lanbero.gamesdk.common.utils;

import java.util.Map;

/**
 * Typed reads from loosely typed maps such as an action's extras.
 */
public class SafeMap {
    /**
     * The map's value for key when it fits the default's type (a number is converted to the
     * default's number type), else the default. A null default takes the value as it is.
     */
    @SuppressWarnings("unchecked")
    public static <T> T transformTo(Map map, String key, T defaultValue) {
        // A null map, a missing key and a key mapped to null all give the default.
        Object value = map == null ? null : map.get(key);
        if (value == null) {
            return defaultValue;
        }
        // The default's runtime class decides the type; for example, an Integer 3 read with
        // default 0 is returned as is.
        if (defaultValue == null || defaultValue.getClass().isInstance(value)) {
            return (T) value;
        }
        // Numbers are converted across types; for example, a Double 2.7 read with an Integer
        // default becomes 2 through intValue, which truncates. A number with any other default
        // type, or a non-number of the wrong type, gets the default.
        if (value instanceof Number) {
            Number number = (Number) value;
            if (defaultValue instanceof Integer) {
                return (T) Integer.valueOf(number.intValue());
            } else if (defaultValue instanceof Long) {
                return (T) Long.valueOf(number.longValue());
            } else if (defaultValue instanceof Double) {
                return (T) Double.valueOf(number.doubleValue());
            } else if (defaultValue instanceof Float) {
                return (T) Float.valueOf(number.floatValue());
            }
        }
        return defaultValue;
    }
}
