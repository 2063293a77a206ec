// Stand-in for Realm's io.realm.RealmObjectSchema: one class of a store, its fields, primary key and rows.
package io.realm;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RealmObjectSchema {

    public interface Function {
        void apply(DynamicRealmObject obj);
    }

    final String className;
    final Map<String, Class<?>> fields = new LinkedHashMap<>();
    final List<DynamicRealmObject> rows = new ArrayList<>();
    String primaryKey;

    RealmObjectSchema(String className) {
        this.className = className;
    }

    public RealmObjectSchema removePrimaryKey() {
        primaryKey = null;
        return this;
    }

    /**
     * Only records the name. Realm also checks that the field exists and that no key is set yet,
     * and throws otherwise.
     */
    public RealmObjectSchema addPrimaryKey(String fieldName) {
        primaryKey = fieldName;
        return this;
    }

    /** Adds the field to the class, and to every row with the type's default value. */
    public RealmObjectSchema addField(String fieldName, Class<?> fieldType) {
        // An existing field of this name is overwritten here. Realm throws
        // IllegalArgumentException instead.
        fields.put(fieldName, fieldType);
        for (DynamicRealmObject row : rows)
            row.set(fieldName, defaultValue(fieldType));
        return this;
    }

    public RealmObjectSchema transform(Function function) {
        for (DynamicRealmObject row : new ArrayList<>(rows))
            function.apply(row);
        return this;
    }

    @Override
    public String toString() {
        return className + fields.keySet() + (primaryKey == null ? "" : " primaryKey=" + primaryKey);
    }

    DynamicRealmObject newRow() {
        DynamicRealmObject row = new DynamicRealmObject(this);
        rows.add(row);
        return row;
    }

    DynamicRealmObject findRow(String fieldName, Object value) {
        for (DynamicRealmObject row : rows) {
            if (value != null && value.equals(row.get(fieldName)))
                return row;
        }
        return null;
    }

    static Object defaultValue(Class<?> type) {
        if (type == boolean.class)
            return false;
        return type.isPrimitive() ? DynamicRealmObject.convert(0, type) : null;
    }
}
