/*
 * A Serializable bean of summary values for one work, read and written only through getters and
 * setters, with no checks or derived values. The three constructors differ only in which fields
 * they fill, and title and tags are set only through their setters.
 */
package cn.dorbevik.toshow.paint.data;

import java.io.Serializable;
import java.util.ArrayList;

public class WorkInfo implements Serializable {
    private long timestamp;

    private int status;

    private int count;

    private String title;

    /**
     * Stays null until setTags is called, because no constructor creates a list.
     */
    private ArrayList<String> tags;

    private String thumbnail;

    private int flag;

    private long size;

    public WorkInfo() {
    }

    /**
     * Fills only count and thumbnail; the other numeric fields stay 0 and the other strings stay
     * null.
     */
    public WorkInfo(int count, String thumbnail) {
        this.count = count;
        this.thumbnail = thumbnail;
    }

    /**
     * Fills every field except title and tags. The explicit super() only calls Object's
     * constructor, which would run anyway.
     */
    public WorkInfo(long timestamp, int status, int count, String thumbnail, int flag, long size) {
        super();
        this.timestamp = timestamp;
        this.status = status;
        this.count = count;
        this.thumbnail = thumbnail;
        this.flag = flag;
        this.size = size;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

}
