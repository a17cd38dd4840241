package cn.dorbevik.toshow.model.message;

import cn.dorbevik.toshow.model.comment.CommentUser;
import cn.dorbevik.toshow.model.topic2.WorkInfo;

import com.google.gson.annotations.SerializedName;

/**
 * One notification: who acted, on what and when. "actiontype" tells what "generalid" names
 * (1 a work, 2 a feed, 3 the user, 4 a topic); "workinfo" is absent when no work is involved.
 */
public class ActionFeedItem {

    @SerializedName("user")
    private CommentUser user;

    @SerializedName("workinfo")
    private WorkInfo workInfo;

    @SerializedName("generaltext")
    private String generalText;

    @SerializedName("generalid")
    private int generalId;

    @SerializedName("timestamp")
    private long timestamp;

    @SerializedName("actiontype")
    private int actionType;

    public CommentUser getUser() {
        return user;
    }

    public WorkInfo getWorkInfo() {
        return workInfo;
    }

    public String getGeneralText() {
        return generalText;
    }

    public int getGeneralId() {
        return generalId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getActionType() {
        return actionType;
    }
}
