// Stand-in for Realm's io.realm.DynamicRealm: a store seen by class and field names.
package io.realm;

public class DynamicRealm {

    private final Realm.Store store;

    DynamicRealm(Realm.Store store) {
        this.store = store;
    }

    public static DynamicRealm getInstance(RealmConfiguration configuration) {
        return new DynamicRealm(Realm.open(configuration));
    }

    public RealmSchema getSchema() {
        return store.schema;
    }

    public long getVersion() {
        return store.version;
    }

    public void setVersion(long version) {
        store.version = version;
    }

    /**
     * This works outside a write transaction and on classes with a primary key, where Realm throws
     * in both cases.
     */
    public DynamicRealmObject createObject(String className) {
        RealmObjectSchema table = store.schema.get(className);
        DynamicRealmObject row = table.newRow();
        for (String field : table.fields.keySet())
            row.set(field, RealmObjectSchema.defaultValue(table.fields.get(field)));
        return row;
    }

    public DynamicRealmObject createObject(String className, Object primaryKeyValue) {
        DynamicRealmObject row = createObject(className);
        row.set(store.schema.get(className).primaryKey, primaryKeyValue);
        return row;
    }
}
