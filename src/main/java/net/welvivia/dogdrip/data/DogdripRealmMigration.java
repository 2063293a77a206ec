/*
 * Upgrades the stored Realm schema in steps from the version on disk. Each block handles one
 * version and increments oldVersion, so the later blocks also run in the same call. Version 0 gets
 * an integer History key copied from uid. Version 1 adds lastCallTime to InterstitialAdLog,
 * version 2 creates OpenAdLog and version 3 creates HistoryCount.
 */
package net.welvivia.dogdrip.data;

import android.util.Log;

import io.realm.DynamicRealm;
import io.realm.DynamicRealmObject;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

public class DogdripRealmMigration implements RealmMigration {
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        RealmSchema schema = realm.getSchema();
        Log.d(DogdripRealmMigration.class.getSimpleName() + oldVersion, schema.getAll().toString());

        // Version 1
        if (oldVersion == 0) {
            // The old primary key is dropped first so the new field can be filled and then made
            // primary. Each uid must parse as an integer, or parseInt throws, and the parsed
            // values must be unique for addPrimaryKey.
            schema.get("History")
                    .removePrimaryKey()
                    .addField("key", int.class)
                    .transform(new RealmObjectSchema.Function() {
                        @Override
                        public void apply(DynamicRealmObject obj) {
                            String uid = obj.get("uid");
                            obj.set("key", Integer.parseInt(uid));
                        }
                    })
                    .addPrimaryKey("key");

            oldVersion++;
        }

        if (oldVersion == 1) {
            schema.get("InterstitialAdLog")
                    .addField("lastCallTime", long.class)
                    .transform(new RealmObjectSchema.Function() {
                        @Override
                        public void apply(DynamicRealmObject obj) {
                            // Existing ad logs get 0 as their last call time.
                            obj.set("lastCallTime", 0);
                        }
                    });

            oldVersion++;
        }

        if (oldVersion == 2) {
            schema.create("OpenAdLog")
                    .addField("lastCallTime", long.class);

            oldVersion++;
        }

        // This block does not increment oldVersion, so it is the last step applied.
        if (oldVersion == 3) {
            schema.create("HistoryCount")
                    .addField("value", long.class);
        }

        Log.d(DogdripRealmMigration.class.getSimpleName() + newVersion, schema.getAll().toString());
    }
}
