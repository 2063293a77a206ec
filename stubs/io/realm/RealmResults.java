// Stand-in for Realm's io.realm.RealmResults: a list of stored objects taken when the query ran.
package io.realm;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class RealmResults<E extends RealmObject> extends ArrayList<E> {

    RealmResults() {
    }

    public E first() {
        return get(0);
    }

    public E last() {
        return get(size() - 1);
    }

    public RealmResults<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        Comparator<E> comparator = Comparator.comparing(
                object -> (Comparable) object.row.get(fieldName), Comparator.nullsFirst(Comparator.naturalOrder()));
        RealmResults<E> sorted = new RealmResults<>();
        sorted.addAll(this);
        sorted.sort(sortOrder == Sort.DESCENDING ? comparator.reversed() : comparator);
        return sorted;
    }

    /**
     * No write transaction is needed here. Realm throws IllegalStateException when called outside
     * one.
     */
    public boolean deleteAllFromRealm() {
        boolean deleted = !isEmpty();
        for (E object : this)
            object.row.table.rows.remove(object.row);
        clear();
        return deleted;
    }

    public List<E> createSnapshot() {
        return new ArrayList<>(this);
    }
}
