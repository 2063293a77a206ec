// Stand-in for Realm's io.realm.RealmQuery: all objects of one class, optionally sorted on a field.
package io.realm;

public class RealmQuery<E extends RealmObject> {

    private final Class<E> clazz;
    private final RealmObjectSchema table;
    private String sortField;
    private Sort sortOrder;

    RealmQuery(Class<E> clazz, RealmObjectSchema table) {
        this.clazz = clazz;
        this.table = table;
    }

    public RealmQuery<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        // The field name is stored unchecked. Realm rejects an unknown field with
        // IllegalArgumentException.
        this.sortField = fieldName;
        this.sortOrder = sortOrder;
        return this;
    }

    public RealmResults<E> findAll() {
        RealmResults<E> results = new RealmResults<>();
        for (DynamicRealmObject row : table.rows)
            results.add(row.typed(clazz));
        return sortField == null ? results : results.sort(sortField, sortOrder);
    }

    public E findFirst() {
        RealmResults<E> results = findAll();
        return results.isEmpty() ? null : results.first();
    }
}
