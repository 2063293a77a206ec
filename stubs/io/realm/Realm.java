// Stand-in for Realm's io.realm.Realm: an in-memory store per configuration, no device library.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.FileNotFoundException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }
    }

    /** One store: what a Realm file holds, kept for the life of the process. */
    static final class Store {
        final RealmSchema schema = new RealmSchema();
        final List<Map.Entry<Realm, RealmChangeListener<Realm>>> listeners = new ArrayList<>();
        long version;

        Store(long version) {
            this.version = version;
        }
    }

    static Context context;
    private static final Map<String, Store> stores = new HashMap<>();
    private static RealmConfiguration defaultConfiguration;

    private final RealmConfiguration configuration;
    private final Store store;

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
        this.store = open(configuration);
    }

    public static void init(Context context) {
        Realm.context = context;
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        return new Realm(defaultConfiguration);
    }

    static synchronized Store open(RealmConfiguration configuration) {
        return stores.computeIfAbsent(configuration.path, path -> new Store(configuration.schemaVersion));
    }

    public static void migrateRealm(RealmConfiguration configuration, RealmMigration migration) throws FileNotFoundException {
        Store store;
        synchronized (Realm.class) {
            store = stores.get(configuration.path);
        }
        if (store == null)
            throw new FileNotFoundException(configuration.path);

        if (store.version < configuration.schemaVersion) {
            migration.migrate(new DynamicRealm(store), store.version, configuration.schemaVersion);
            store.version = configuration.schemaVersion;
        }
    }

    public RealmConfiguration getConfiguration() {
        return configuration;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz, store.schema.forClass(clazz));
    }

    /**
     * Objects are created here without a write transaction, whereas Realm throws
     * IllegalStateException when one is not in progress.
     */
    public <E extends RealmObject> E createObject(Class<E> clazz) {
        return store.schema.forClass(clazz).newRow().typed(clazz);
    }

    public <E extends RealmObject> E createObject(Class<E> clazz, Object primaryKeyValue) {
        RealmObjectSchema table = store.schema.forClass(clazz);
        DynamicRealmObject row = table.newRow();
        row.set(table.primaryKey, primaryKeyValue);
        return row.typed(clazz);
    }

    /** Stores a copy of an object made outside the store, over the row with the same primary key. */
    public void insertOrUpdate(RealmObject object) {
        if (object.row != null)
            return;

        RealmObjectSchema table = store.schema.forClass(object.getClass());
        Map<String, Object> values = DynamicRealmObject.valuesOf(object);
        // This runs without a write transaction, which Realm requires for insertOrUpdate.
        DynamicRealmObject row = table.primaryKey == null ? null : table.findRow(table.primaryKey, values.get(table.primaryKey));
        if (row == null)
            row = table.newRow();
        for (Map.Entry<String, Object> value : values.entrySet())
            row.set(value.getKey(), value.getValue());
    }

    public void executeTransactionAsync(Transaction transaction) {
        executeTransactionAsync(transaction, () -> { });
    }

    /** Runs the transaction at once, then tells the listeners of this store and onSuccess on the main looper. */
    public void executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess) {
        // The transaction runs on the calling thread before this method returns, whereas Realm
        // runs it on a background thread. Realm then calls onSuccess on the caller's looper rather
        // than always on the main looper.
        synchronized (store) {
            transaction.execute(new Realm(configuration));
        }

        List<Map.Entry<Realm, RealmChangeListener<Realm>>> listeners = new ArrayList<>(store.listeners);
        Runnable notify = () -> {
            for (Map.Entry<Realm, RealmChangeListener<Realm>> listener : listeners)
                listener.getValue().onChange(listener.getKey());
            onSuccess.onSuccess();
        };
        new Handler(Looper.getMainLooper()).post(notify);
    }

    public void addChangeListener(RealmChangeListener<Realm> listener) {
        store.listeners.add(new AbstractMap.SimpleEntry<>(this, listener));
    }

    public void removeChangeListener(RealmChangeListener<Realm> listener) {
        store.listeners.removeIf(entry -> entry.getKey() == this && entry.getValue() == listener);
    }

    /** An in-memory instance holds nothing to free. */
    public void close() {
    }
}
