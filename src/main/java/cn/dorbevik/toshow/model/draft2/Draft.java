/*
 * Holds one draft record as Gson reads it from JSON, with the server's keys renamed onto
 * camel-case fields through @SerializedName. It also has three fields with no annotation:
 * extraCount, coverData and localIndex. The class is a plain mutable holder in which every field
 * has a getter and a setter. DraftResponse wraps a single draft under a "result" key, and
 * DraftListResponse wraps a list of them the same way.
 */
package cn.dorbevik.toshow.model.draft2;

import com.google.gson.annotations.SerializedName;

public class Draft {

    @SerializedName("draft_id")
    int draftId;

    @SerializedName("create_time")
    long createTime;

    @SerializedName("modify_time")
    long modifyTime;

    @SerializedName("imgjsonurl")
    String imgJsonUrl;

    @SerializedName("imgpngurl")
    String imgPngUrl;

    @SerializedName("topic_id")
    int topicId;

    int extraCount;

    byte[] coverData;

    /**
     * The constructor never assigns localIndex, so it stays 0 until setLocalIndex is called.
     */
    int localIndex;

    /**
     * Assigns every field except localIndex. coverData keeps the caller's array reference, so
     * later writes to that array show through getCoverData.
     */
    public Draft(int draftId, long createTime, long modifyTime, String imgJsonUrl, String imgPngUrl, int topicId, int extraCount, byte[] coverData) {
        this.draftId = draftId;
        this.createTime = createTime;
        this.modifyTime = modifyTime;
        this.imgJsonUrl = imgJsonUrl;
        this.imgPngUrl = imgPngUrl;
        this.topicId = topicId;
        this.extraCount = extraCount;
        this.coverData = coverData;
    }

    public int getDraftId() {
        return draftId;
    }

    public void setDraftId(int draftId) {
        this.draftId = draftId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getImgJsonUrl() {
        return imgJsonUrl;
    }

    public void setImgJsonUrl(String imgJsonUrl) {
        this.imgJsonUrl = imgJsonUrl;
    }

    public String getImgPngUrl() {
        return imgPngUrl;
    }

    public void setImgPngUrl(String imgPngUrl) {
        this.imgPngUrl = imgPngUrl;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public int getExtraCount() {
        return extraCount;
    }

    public void setExtraCount(int extraCount) {
        this.extraCount = extraCount;
    }

    public byte[] getCoverData() {
        return coverData;
    }

    public void setCoverData(byte[] coverData) {
        this.coverData = coverData;
    }

    public int getLocalIndex() {
        return localIndex;
    }

    public void setLocalIndex(int localIndex) {
        this.localIndex = localIndex;
    }
}
