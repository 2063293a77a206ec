// Stand-in for Realm's io.realm.log.RealmLog: keeps the level; the in-memory store writes no log.
package io.realm.log;

public final class RealmLog {

    private static int level;

    private RealmLog() {
    }

    public static void setLevel(int level) {
        RealmLog.level = level;
    }
}
