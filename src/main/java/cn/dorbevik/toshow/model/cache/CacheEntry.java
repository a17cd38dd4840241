package cn.dorbevik.toshow.model.cache;

import cn.dorbevik.toshow.config.AppState;

import io.realm.CacheEntryRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;
import io.realm.RealmObject;

/**
 * The public getters and setters route through the overridable accessor methods below instead of
 * the fields. A subclass that overrides those accessors therefore sees every read and write.
 */
public class CacheEntry extends RealmObject implements CacheEntryRealmProxyInterface, Cloneable {
    @io.realm.annotations.PrimaryKey
    private long recordId;
    private String title;
    private int rank;
    private int status;
    private String summary;
    private byte[] payload;
    private int width;
    private int height;
    private int duration;
    private long timestamp;
    private String source;
    private int version;

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Delegates to copy(), which must keep calling super.clone(). Calling clone() there would
        // recurse forever.
        return copy();
    }

    public CacheEntry() {
        // managed proxies get their realm context injected here
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * This constructor leaves source null. Use the overload below when source must be stored.
     */
    public CacheEntry(long recordId, String title, int rank, int status, String summary, byte[] payload, int height, int duration, long timestamp, int version) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        c(recordId);
        d(title);
        g(rank);
        h(status);
        e(summary);
        b(payload);
        i(AppState.uid);
        j(height);
        k(duration);
        // d is overloaded: a long argument writes timestamp, a String writes title. Changing an
        // argument's type silently changes which field is set.
        d(timestamp);
        l(version);
    }

    public CacheEntry(long recordId, String title, int rank, int status, String summary, byte[] payload, int height, int duration, long timestamp, int version, String source) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        c(recordId);
        d(title);
        g(rank);
        h(status);
        e(summary);
        b(payload);
        i(AppState.uid);
        j(height);
        k(duration);
        d(timestamp);
        l(version);
        f(source);
    }

    public String getTitle() {
        return o();
    }

    public void setTitle(String title) {
        d(title);
    }

    public long getRecordId() {
        return n();
    }

    public void setRecordId(long recordId) {
        c(recordId);
    }

    public int getRank() {
        return p();
    }

    public void setRank(int rank) {
        g(rank);
    }

    public int getStatus() {
        return q();
    }

    public void setStatus(int status) {
        h(status);
    }

    public byte[] getPayload() {
        return s();
    }

    public void setPayload(byte[] payload) {
        b(payload);
    }

    public int getWidth() {
        return t();
    }

    public void setWidth(int width) {
        i(width);
    }

    public int getDuration() {
        return v();
    }

    public void setDuration(int duration) {
        k(duration);
    }

    public int getHeight() {
        return u();
    }

    public void setHeight(int height) {
        j(height);
    }

    public String getSummary() {
        return r();
    }

    public void setSummary(String summary) {
        e(summary);
    }

    public long getTimestamp() {
        return w();
    }

    public void setTimestamp(long timestamp) {
        d(timestamp);
    }

    public String getSource(){
        return x();
    }

    public void setSource(String source){
        f(source);
    }

    public int getVersion() {
        return y();
    }

    public void setVersion(int version) {
        l(version);
    }

    /**
     * Returns null if super.clone() throws, after printing the stack trace, so callers must handle
     * a null result.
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

    @Override
    public void b(byte[] payload) {
        this.payload = payload;
    }

    @Override
    public void c(long recordId) {
        this.recordId = recordId;
    }

    @Override
    public void d(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Shares the name d with the long overload that sets timestamp.
     */
    @Override
    public void d(String title) {
        this.title = title;
    }

    @Override
    public void e(String summary) {
        this.summary = summary;
    }

    @Override
    public void f(String source) {
        this.source = source;
    }

    @Override
    public void g(int rank) {
        this.rank = rank;
    }

    @Override
    public void h(int status) {
        this.status = status;
    }

    @Override
    public void i(int width) {
        this.width = width;
    }

    @Override
    public void j(int height) {
        this.height = height;
    }

    @Override
    public void k(int duration) {
        this.duration = duration;
    }

    @Override
    public void l(int version) {
        this.version = version;
    }

    @Override
    public long n() {
        return this.recordId;
    }

    @Override
    public String o() {
        return this.title;
    }

    @Override
    public int p() {
        return this.rank;
    }

    @Override
    public int q() {
        return this.status;
    }

    @Override
    public String r() {
        return this.summary;
    }

    @Override
    public byte[] s() {
        return this.payload;
    }

    @Override
    public int t() {
        return this.width;
    }

    @Override
    public int u() {
        return this.height;
    }

    @Override
    public int v() {
        return this.duration;
    }

    @Override
    public long w() {
        return this.timestamp;
    }

    @Override
    public String x() {
        return this.source;
    }

    @Override
    public int y() {
        return this.version;
    }
}
