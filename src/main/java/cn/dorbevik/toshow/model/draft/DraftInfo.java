/*
 * Holds the metadata of a saved draft together with its thumbnail bytes and title, all set through
 * the constructor. toJson turns six of the numeric and name fields into a JSON string. The
 * thumbnail and title stay out of it and are reached only through their getters.
 */
package cn.dorbevik.toshow.model.draft;

import org.json.JSONException;
import org.json.JSONObject;

public class DraftInfo {
    private long dateTime;
    private int creatingDuration;
    private int fromWork;
    private int power = 0;
    private int uid;
    private String fromNickName;

    private byte[] thumbnail;
    private String title;

    public DraftInfo(long dateTime, int creatingDuration, int fromWork, int power, int uid, String fromNickName,
                     String title, byte[] thumbnail) {
        this.dateTime = dateTime;
        this.creatingDuration = creatingDuration;
        this.fromWork = fromWork;
        this.power = power;
        this.uid = uid;
        this.fromNickName = fromNickName;
        this.title = title;
        this.thumbnail = thumbnail;
    }

    public long getDateTime() {
        return dateTime;
    }

    /**
     * Builds the JSON with the keys written below, including the lower-case "creatingduration". If
     * put throws, the exception is printed and the object built so far is still returned.
     */
    public String toJson() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("dateTime", dateTime);
            jo.put("creatingduration", creatingDuration);
            jo.put("fromWork", fromWork);
            jo.put("power", power);
            jo.put("uid", uid);
            jo.put("fromNickName", fromNickName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo.toString();
    }

    public byte[] getThumbnail() {
        return thumbnail;
    }

    public String getTitle() {
        return title;
    }
}
