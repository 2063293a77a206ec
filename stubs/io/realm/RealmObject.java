// Stand-in for Realm's io.realm.RealmObject: base of stored classes; a stored one knows its row.
package io.realm;

public abstract class RealmObject {

    /** The row this object is the typed view of; null for an object made with new. */
    DynamicRealmObject row;
}
