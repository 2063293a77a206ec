/*
 * A Realm record with uid, subject and a long date, identified by key.
 */
package net.welvivia.dogdrip.data.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class History extends RealmObject {
    /**
     * As the primary key, key is unique within a Realm; the class gives no setter for it.
     */
    @PrimaryKey
    private long key;
    private String uid;
    private String subject;
    private long date;

    public long getKey() {
        return key;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }
}
