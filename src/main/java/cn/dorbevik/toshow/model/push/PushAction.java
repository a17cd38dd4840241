package cn.dorbevik.toshow.model.push;

import com.google.gson.annotations.SerializedName;

/**
 * What a push message or a page's script asks the app to open. The keys are those of
 * collection.BannerItem, but every value is kept as a string: "type" is a two-digit code
 * ("00" to "10") and the ids are decimal strings.
 */
public class PushAction {

    @SerializedName("type")
    private String type;

    @SerializedName("topicid")
    private String topicId;

    @SerializedName("work_id")
    private String workId;

    @SerializedName("uid")
    private String uid;

    @SerializedName("collection_name")
    private String collectionName;

    @SerializedName("weburl")
    private String webUrl;

    public String getType() {
        return type;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getWorkId() {
        return workId;
    }

    public String getUid() {
        return uid;
    }

    public String getCollectionName() {
        return collectionName;
    }

    public String getWebUrl() {
        return webUrl;
    }
}
