// Stand-in for Realm's io.realm.DynamicRealmObject: one stored row, read and written by field name.
package io.realm;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class DynamicRealmObject {

    final RealmObjectSchema table;
    /** Values of the fields that the typed object (if any) does not hold. */
    private final Map<String, Object> values = new HashMap<>();
    private RealmObject typed;

    DynamicRealmObject(RealmObjectSchema table) {
        this.table = table;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String fieldName) {
        // An unknown field name reads as null here, whereas Realm throws IllegalArgumentException.
        Field field = typed == null ? null : fieldsOf(typed.getClass()).get(fieldName);
        try {
            return (T) (field != null ? field.get(typed) : values.get(fieldName));
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public void set(String fieldName, Object value) {
        Field field = typed == null ? null : fieldsOf(typed.getClass()).get(fieldName);
        if (field == null) {
            // An unknown field name is stored here under that name, whereas Realm throws
            // IllegalArgumentException.
            values.put(fieldName, convert(value, table.fields.get(fieldName)));
            return;
        }
        try {
            value = convert(value, field.getType());
            // A null for a primitive field is dropped and the old value stays, whereas Realm
            // throws when null is set on a required field.
            if (value != null || !field.getType().isPrimitive())
                field.set(typed, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The object of the given class that stands for this row; the same one every time. */
    @SuppressWarnings("unchecked")
    <E extends RealmObject> E typed(Class<E> clazz) {
        if (typed == null) {
            try {
                java.lang.reflect.Constructor<E> constructor = clazz.getDeclaredConstructor();
                constructor.setAccessible(true);
                typed = constructor.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            typed.row = this;
            for (String fieldName : fieldsOf(clazz).keySet()) {
                if (values.containsKey(fieldName))
                    set(fieldName, values.remove(fieldName));
            }
        }
        return (E) typed;
    }

    /** Declared instance fields of a stored class and its superclasses below RealmObject. */
    static Map<String, Field> fieldsOf(Class<?> clazz) {
        Map<String, Field> fields = new LinkedHashMap<>();
        for (Class<?> c = clazz; c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if ((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) != 0 || field.isSynthetic())
                    continue;
                field.setAccessible(true);
                fields.putIfAbsent(field.getName(), field);
            }
        }
        return fields;
    }

    static Map<String, Object> valuesOf(RealmObject object) {
        Map<String, Object> values = new LinkedHashMap<>();
        try {
            for (Field field : fieldsOf(object.getClass()).values())
                values.put(field.getName(), field.get(object));
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    /** The value as the given field type: numbers and numeric strings become the field's number type. */
    static Object convert(Object value, Class<?> type) {
        if (value == null || type == null || type == String.class)
            return value;
        if (value instanceof String)
            value = new BigDecimal((String) value);
        if (!(value instanceof Number))
            return value;

        Number number = (Number) value;
        if (type == long.class || type == Long.class) return number.longValue();
        if (type == int.class || type == Integer.class) return number.intValue();
        if (type == short.class || type == Short.class) return number.shortValue();
        if (type == byte.class || type == Byte.class) return number.byteValue();
        if (type == double.class || type == Double.class) return number.doubleValue();
        if (type == float.class || type == Float.class) return number.floatValue();
        return value;
    }
}
