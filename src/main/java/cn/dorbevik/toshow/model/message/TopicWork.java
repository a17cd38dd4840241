package cn.dorbevik.toshow.model.message;

import cn.dorbevik.toshow.config.ApiPaths;

import android.text.TextUtils;

import cn.dorbevik.toshow.model.profile.UserModel;

import com.google.gson.annotations.SerializedName;

/**
 * The JSON a work, topic or user card message carries in its content, with the keys that
 * WorkPresenterImpl's buildWorkJson, buildTopicJson and buildProfileJson write. The card's
 * nickname is "nickName"; a work or topic names its sender under "user".
 */
public class TopicWork {

    @SerializedName("workid")
    private int workId;

    @SerializedName("workdescription")
    private String workDescription;

    @SerializedName("topicid")
    private int topicId;

    @SerializedName("topictitle")
    private String topicTitle;

    @SerializedName("pngurl")
    private String pngUrl;

    @SerializedName("user")
    private UserModel user;

    @SerializedName("uid")
    private int uid;

    @SerializedName("headpic")
    private String headPic;

    @SerializedName("nickName")
    private String nickname;

    @SerializedName("profiledescription")
    private String profileDescription;

    public int getWorkId() {
        return workId;
    }

    public String getWorkDescription() {
        return workDescription;
    }

    public int getTopicId() {
        return topicId;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public boolean hasPngUrl() {
        return !TextUtils.isEmpty(pngUrl);
    }

    public String getFullPngUrl() {
        return ApiPaths.fileHost() + pngUrl + "@280w_1wh.jpeg";
    }

    public UserModel getUser() {
        return user;
    }

    public int getUid() {
        return uid;
    }

    public String getFullHeadPic() {
        return ApiPaths.fileHost() + headPic + "@180w_1wh.jpeg";
    }

    public String getNickname() {
        return nickname;
    }

    public String getProfileDescription() {
        return profileDescription;
    }
}
