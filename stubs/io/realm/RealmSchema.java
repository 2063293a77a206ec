// Stand-in for Realm's io.realm.RealmSchema: the classes of one store, each with its rows.
package io.realm;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import io.realm.annotations.PrimaryKey;

public class RealmSchema {

    private final Map<String, RealmObjectSchema> classes = new LinkedHashMap<>();

    RealmSchema() {
    }

    public Set<RealmObjectSchema> getAll() {
        return new LinkedHashSet<>(classes.values());
    }

    public RealmObjectSchema get(String className) {
        return classes.get(className);
    }

    public RealmObjectSchema create(String className) {
        RealmObjectSchema objectSchema = new RealmObjectSchema(className);
        classes.put(className, objectSchema);
        return objectSchema;
    }

    /** The class's entry, made from its declared fields the first time the class is used. */
    RealmObjectSchema forClass(Class<?> clazz) {
        RealmObjectSchema objectSchema = classes.get(clazz.getSimpleName());
        if (objectSchema == null) {
            objectSchema = create(clazz.getSimpleName());
            for (Field field : DynamicRealmObject.fieldsOf(clazz).values()) {
                objectSchema.fields.put(field.getName(), field.getType());
                if (field.isAnnotationPresent(PrimaryKey.class))
                    objectSchema.primaryKey = field.getName();
            }
        }
        return objectSchema;
    }
}
