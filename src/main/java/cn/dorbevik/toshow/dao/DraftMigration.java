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
    public void a(DynamicRealm realm, long oldVersion, long newVersion) {
        RealmSchema schema = realm.t();
        // Runs on every migration, whatever oldVersion is. Failures are only logged, so the steps
        // below still run.
        addDraftIndexes(schema);
        // Steps are cumulative. Each block raises oldVersion, so a database at version N runs
        // every later block in order.
        if (oldVersion == 0) {
            schema.a("CacheEntry")
                    .b("fromUserId", int.class)
                    .b("duration", int.class)
                    .b("drawCount", int.class)
                    .b("versionCode", int.class);
            oldVersion++;
        }
        // Versions 1, 2, 3, 6 and 8 only advance the counter.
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
            schema.a("CacheEntry")
                    .p("power");
            oldVersion++;
        }
        if (oldVersion == 5) {
            schema.a("CacheEntry")
                    .b("topicId", int.class)
                    .b("topicTitle", String.class)
                    .p("fromWork")
                    .p("fromNickName")
                    .p("fromUserId");
            oldVersion++;
        }
        if (oldVersion == 6) {

            oldVersion++;
        }
        if (oldVersion == 7) {
            // An exception here is logged and the version still advances, so later steps run
            // anyway.
            try {
                schema.b("CacheLabel")
                        .b("cacheKey", int.class)
                        .b("label", String.class);
            } catch (Exception ex) {
                Log.i("Migration", ex.getMessage());
            }
            oldVersion++;
        }
        if (oldVersion == 8) {
            oldVersion++;
        }
        if (oldVersion == 9) {
            schema.a("CacheEntry")
                    .b("timestamp", long.class)
                    .b("draft_id", int.class)
                    .b("source", String.class)
                    .p("versionCode")
                    .b(new RealmObjectSchema.Function() {
                        @Override
                        public void a(DynamicRealmObject dynamicRealmObject) {
                            // Millisecond timestamps are converted to seconds
                            if (String.valueOf(dynamicRealmObject.e("recordId")).length() > 10) {
                                dynamicRealmObject.a("recordId", Long.valueOf(dynamicRealmObject.e("recordId") / 1000));
                            }
                        }
                    });
            oldVersion++;
        }
        if (oldVersion == 10) {
            // As in step 7, a failure is logged and does not stop the migration.
            try {
                schema.a("CacheLabel")
                        .m("cacheKey");
            } catch (Exception ex) {
                Log.e("Toshow", ex.getMessage());
            }
            oldVersion++;
        }
    }

    private void addDraftIndexes(RealmSchema schema) {
        try {
            schema.a("CacheEntry")
                    .c("thumbnail", true)
                    .c("draft", true)
                    .c("topicTitle", true);
        } catch (Exception ex) {
            Log.i("Migration.class", ex.getMessage());
        }
    }
}
