/*
 * A Realm record holding one long counter, value, with plain accessors.
 */
package net.welvivia.dogdrip.data.models;

import io.realm.RealmObject;

public class HistoryCount extends RealmObject {
    private long value;

    public long getValue() {
        return value;
    }

    public void setValue(long value) {
        this.value = value;
    }
}
