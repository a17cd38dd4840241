/*
 * Upgrades the stored Realm schema one step at a time. Each if-block handles one schema version
 * and then increments oldVersion, so a file at any older version falls through every later block
 * in order. Blocks 1, 2, 3, 6 and 8 only increment the version. For example, a file at version 4
 * loses "power" from CacheEntry, then runs the steps for 5 through 10 and ends at 11.
 */
package cn.dorbevik.toshow.dao;

import android.util.Log;

import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;
import io.realm.DynamicRealm;
import io.realm.DynamicRealmObject;
import io.realm.RealmMigration;

/**
 * Class to manage the migration of Realm models.
 */
public class DraftMigration implements RealmMigration {

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        RealmSchema schema = realm.getSchema();
        // Runs on every migration whatever oldVersion is. A failure, such as topicTitle not
        // existing yet below version 5, is logged, and the steps below still run.
        addDraftIndexes(schema);
        if (oldVersion == 0) {
            schema.get("CacheEntry")
                    .addField("fromUserId", int.class)
                    .addField("duration", int.class)
                    .addField("drawCount", int.class)
                    .addField("versionCode", int.class);
            oldVersion++;
        }
        if (oldVersion == 1) {
            oldVersion++;
        }
        if (oldVersion == 2) {
            oldVersion++;
        }
        if (oldVersion == 3) {
            oldVersion++;
        }
        if (oldVersion == 4) {
            schema.get("CacheEntry")
                    .removeField("power");
            oldVersion++;
        }
        if (oldVersion == 5) {
            schema.get("CacheEntry")
                    .addField("topicId", int.class)
                    .addField("topicTitle", String.class)
                    .removeField("fromWork")
                    .removeField("fromNickName")
                    .removeField("fromUserId");
            oldVersion++;
        }
        if (oldVersion == 6) {

            oldVersion++;
        }
        if (oldVersion == 7) {
            // Creating a class that already exists fails. The error is logged and the version
            // still advances.
            try {
                schema.create("CacheLabel")
                        .addField("cacheKey", int.class)
                        .addField("label", String.class);
            } catch (Exception ex) {
                Log.i("Migration", ex.getMessage());
            }
            oldVersion++;
        }
        if (oldVersion == 8) {
            oldVersion++;
        }
        // Adds timestamp, draft_id and source, drops versionCode, and then rewrites recordId on
        // each existing CacheEntry row.
        if (oldVersion == 9) {
            schema.get("CacheEntry")
                    .addField("timestamp", long.class)
                    .addField("draft_id", int.class)
                    .addField("source", String.class)
                    .removeField("versionCode")
                    .transform(new RealmObjectSchema.Function() {
                        @Override
                        public void apply(DynamicRealmObject dynamicRealmObject) {
                            // Millisecond timestamps are converted to seconds
                            if (String.valueOf(dynamicRealmObject.getLong("recordId")).length() > 10) {
                                // Applies only to values with more than 10 digits. For example,
                                // 12345678901234 becomes 12345678901, while a 10-digit value is
                                // left as it is.
                                dynamicRealmObject.set("recordId", Long.valueOf(dynamicRealmObject.getLong("recordId") / 1000));
                            }
                        }
                    });
            oldVersion++;
        }
        if (oldVersion == 10) {
            try {
                // Errors are logged and ignored, so the version advances even if cacheKey cannot
                // be made the primary key.
                schema.get("CacheLabel")
                        .addPrimaryKey("cacheKey");
            } catch (Exception ex) {
                Log.e("Toshow", ex.getMessage());
            }
            oldVersion++;
        }
    }

    private void addDraftIndexes(RealmSchema schema) {
        try {
            schema.get("CacheEntry")
                    .setNullable("thumbnail", true)
                    .setNullable("draft", true)
                    .setNullable("topicTitle", true);
        } catch (Exception ex) {
            Log.i("Migration.class", ex.getMessage());
        }
    }
}
