// Stand-in for Realm's io.realm.RealmConfiguration: names a store (under the files dir) and its schema version.
package io.realm;

import java.io.File;

public class RealmConfiguration {

    final String path;
    final long schemaVersion;
    final RealmMigration migration;

    private RealmConfiguration(String path, long schemaVersion, RealmMigration migration) {
        this.path = path;
        this.schemaVersion = schemaVersion;
        this.migration = migration;
    }

    @Override
    public String toString() {
        return "realmDirectory: " + new File(path).getParent()
                + "\nrealmFileName : " + new File(path).getName()
                + "\nschemaVersion: " + schemaVersion
                + "\nmigration: " + migration;
    }

    public static class Builder {
        private final File directory = Realm.context.getFilesDir();
        private long schemaVersion;
        private RealmMigration migration;

        public Builder schemaVersion(long schemaVersion) {
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            this.migration = migration;
            return this;
        }

        public RealmConfiguration build() {
            // Always the file default.realm in the files directory; unlike Realm's builder, this
            // one cannot set another name or directory.
            return new RealmConfiguration(new File(directory, "default.realm").getPath(), schemaVersion, migration);
        }
    }
}
