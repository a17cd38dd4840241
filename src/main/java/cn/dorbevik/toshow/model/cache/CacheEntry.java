/*
 * Realm-persisted cache record keyed by recordId, holding text fields, a byte[] payload and
 * integer metrics. The public getters and setters never touch the fields directly. They go through
 * the realmGet$/realmSet$ accessors, which read and write the plain fields for unmanaged instances
 * and which Realm's generated proxy subclass overrides for managed ones. Both value constructors
 * inject the proxy context first and then store through those accessors, so one code path serves
 * either kind. clone() delegates to copy().
 */
package cn.dorbevik.toshow.model.cache;

import cn.dorbevik.toshow.config.AppState;

import io.realm.CacheEntryRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;
import io.realm.RealmObject;

public class CacheEntry extends RealmObject implements CacheEntryRealmProxyInterface, Cloneable {
    /**
     * Primary key of the Realm table; Realm requires it to be unique among the stored entries.
     */
    @io.realm.annotations.PrimaryKey
    private long recordId;
    private String title;
    private int rank;
    private int status;
    private String summary;
    /**
     * Stored as given: for an unmanaged instance the getter and setter pass the same array
     * reference, so a caller that mutates the array changes the entry.
     */
    private byte[] payload;
    private int width;
    private int height;
    private int duration;
    private long timestamp;
    private String source;
    private int version;

    /**
     * Reuses copy(). Because copy() catches CloneNotSupportedException, this never actually throws
     * it, but it may return null.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    /**
     * Stores nothing, so an unmanaged instance built here starts with every field at 0 or null.
     */
    public CacheEntry() {
        // managed proxies get their realm context injected here
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Leaves source null. The context injection must run before the realmSet$ calls, so that a
     * managed proxy has its context when it stores the values.
     */
    public CacheEntry(long recordId, String title, int rank, int status, String summary, byte[] payload, int height, int duration, long timestamp, int version) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$recordId(recordId);
        realmSet$title(title);
        realmSet$rank(rank);
        realmSet$status(status);
        realmSet$summary(summary);
        realmSet$payload(payload);
        realmSet$width(AppState.uid);
        realmSet$height(height);
        realmSet$duration(duration);
        realmSet$timestamp(timestamp);
        realmSet$version(version);
    }

    /**
     * Follows the same sequence as the ten-argument constructor, then also stores source.
     */
    public CacheEntry(long recordId, String title, int rank, int status, String summary, byte[] payload, int height, int duration, long timestamp, int version, String source) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$recordId(recordId);
        realmSet$title(title);
        realmSet$rank(rank);
        realmSet$status(status);
        realmSet$summary(summary);
        realmSet$payload(payload);
        realmSet$width(AppState.uid);
        realmSet$height(height);
        realmSet$duration(duration);
        realmSet$timestamp(timestamp);
        realmSet$version(version);
        realmSet$source(source);
    }

    /**
     * Reads go through realmGet$ rather than the field, so that a managed proxy's override
     * supplies the persisted value.
     */
    public String getTitle() {
        return realmGet$title();
    }

    public void setTitle(String title) {
        realmSet$title(title);
    }

    public long getRecordId() {
        return realmGet$recordId();
    }

    public void setRecordId(long recordId) {
        realmSet$recordId(recordId);
    }

    public int getRank() {
        return realmGet$rank();
    }

    public void setRank(int rank) {
        realmSet$rank(rank);
    }

    public int getStatus() {
        return realmGet$status();
    }

    public void setStatus(int status) {
        realmSet$status(status);
    }

    public byte[] getPayload() {
        return realmGet$payload();
    }

    public void setPayload(byte[] payload) {
        realmSet$payload(payload);
    }

    public int getWidth() {
        return realmGet$width();
    }

    public void setWidth(int width) {
        realmSet$width(width);
    }

    public int getDuration() {
        return realmGet$duration();
    }

    public void setDuration(int duration) {
        realmSet$duration(duration);
    }

    public int getHeight() {
        return realmGet$height();
    }

    public void setHeight(int height) {
        realmSet$height(height);
    }

    public String getSummary() {
        return realmGet$summary();
    }

    public void setSummary(String summary) {
        realmSet$summary(summary);
    }

    public long getTimestamp() {
        return realmGet$timestamp();
    }

    public void setTimestamp(long timestamp) {
        realmSet$timestamp(timestamp);
    }

    public String getSource(){
        return realmGet$source();
    }

    public void setSource(String source){
        realmSet$source(source);
    }

    public int getVersion() {
        return realmGet$version();
    }

    public void setVersion(int version) {
        realmSet$version(version);
    }

    /**
     * The copy comes from super.clone(). On CloneNotSupportedException the stack trace is printed
     * and null is returned, so callers of copy() and clone() must handle a null result.
     */
    public CacheEntry copy(){
        CacheEntry cacheEntry = null;
        try {
            cacheEntry = (CacheEntry) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return cacheEntry;
    }

    /**
     * These accessors implement CacheEntryRealmProxyInterface for unmanaged instances by reading
     * and writing the plain fields; a managed proxy overrides each of them.
     */
    @Override
    public void realmSet$payload(byte[] payload) {
        this.payload = payload;
    }

    @Override
    public void realmSet$recordId(long recordId) {
        this.recordId = recordId;
    }

    @Override
    public void realmSet$timestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public void realmSet$summary(String summary) {
        this.summary = summary;
    }

    @Override
    public void realmSet$source(String source) {
        this.source = source;
    }

    @Override
    public void realmSet$rank(int rank) {
        this.rank = rank;
    }

    @Override
    public void realmSet$status(int status) {
        this.status = status;
    }

    @Override
    public void realmSet$width(int width) {
        this.width = width;
    }

    @Override
    public void realmSet$height(int height) {
        this.height = height;
    }

    @Override
    public void realmSet$duration(int duration) {
        this.duration = duration;
    }

    @Override
    public void realmSet$version(int version) {
        this.version = version;
    }

    @Override
    public long realmGet$recordId() {
        return this.recordId;
    }

    @Override
    public String realmGet$title() {
        return this.title;
    }

    @Override
    public int realmGet$rank() {
        return this.rank;
    }

    @Override
    public int realmGet$status() {
        return this.status;
    }

    @Override
    public String realmGet$summary() {
        return this.summary;
    }

    @Override
    public byte[] realmGet$payload() {
        return this.payload;
    }

    @Override
    public int realmGet$width() {
        return this.width;
    }

    @Override
    public int realmGet$height() {
        return this.height;
    }

    @Override
    public int realmGet$duration() {
        return this.duration;
    }

    @Override
    public long realmGet$timestamp() {
        return this.timestamp;
    }

    @Override
    public String realmGet$source() {
        return this.source;
    }

    @Override
    public int realmGet$version() {
        return this.version;
    }
}
