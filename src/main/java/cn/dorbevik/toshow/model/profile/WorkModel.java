/*
 * Represents one work as Gson maps it from JSON. It holds the id, image path, description,
 * collection tags, a JSON URL, the source work id, a rework value and a hide flag, plus a local
 * selection flag. Identity is the work id alone: equals and hashCode ignore every other field, and
 * id -1 marks a placeholder. The image URL is built on read from the stored path.
 */
package cn.dorbevik.toshow.model.profile;

import cn.dorbevik.toshow.config.ApiPaths;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 作品实体类
 */
public class WorkModel {
    @SerializedName("workid")
    private int workId;
    @SerializedName("pngurl")
    private String pngUrl;

    @SerializedName("workdescription")
    private String description;
    @SerializedName("collections")
    private List<String> collectionTags;
    @SerializedName("jsonurl")
    private String jsonUrl;


    @SerializedName("fromworkid")
    private int fromWorkId;
    @SerializedName("rework")
    private int rework;

    @SerializedName("hide")
    private int hideState;// 1-已隐藏 0-未隐藏

    /**
     * This field has no JSON key mapping; setSelected and setSelectedFlag both write it.
     */
    @Expose
    private boolean selected;

    /**
     * The class has no no-argument constructor, so Gson creates parsed instances without calling
     * either constructor.
     */
    public WorkModel(int workId) {
        this.workId = workId;
    }

    public WorkModel(int workId, String pngUrl) {
        this.workId = workId;
        this.pngUrl = pngUrl;
    }

    public boolean isPlaceholder() {
        // True when workId is -1, as set by new WorkModel(-1). Since equality uses only the id,
        // all placeholders are equal to one another.
        return this.workId == -1;
    }

    public int getWorkId() {
        return workId;
    }

    public void setWorkId(int workId) {
        this.workId = workId;
    }

    public String getImageUrl() {
        // Adds the same host and suffix as WorkThumbnail.getImageUrl; a null pngUrl gives the text
        // "null" inside the URL.
        return ApiPaths.fileHost() + pngUrl + "@280w_1wh.jpeg";
    }

    public String getPngUrl() {
        return pngUrl;
    }

    public void setPngUrl(String pngUrl) {
        this.pngUrl = pngUrl;
    }

    public List<String> getCollectionTags() {
        return collectionTags;
    }

    public String getDescription() {
        return description;
    }

    public int getRework() {
        return rework;
    }

    public int getFromWorkId() {
        return fromWorkId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSelectedFlag(boolean isSelected) {
        this.selected = isSelected;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setRework(int rework) {
        this.rework = rework;
    }

    public void setCollectionTags(List<String> collectionTags) {
        this.collectionTags = collectionTags;
    }

    public void setFromWorkId(int fromWorkId) {
        this.fromWorkId = fromWorkId;
    }

    public String getJsonUrl() {
        return jsonUrl;
    }

    public void setJsonUrl(String jsonUrl) {
        this.jsonUrl = jsonUrl;
    }

    @Override
    public boolean equals(Object o) {
        // Two works with the same workId are equal even if their selection or hide state differs.
        // List.indexOf or remove on an edited copy therefore still finds the matching entry.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        WorkModel workModel = (WorkModel) o;

        return workId == workModel.workId;

    }

    @Override
    public int hashCode() {
        // Returns workId itself, which keeps it consistent with equals.
        return workId;
    }

    public boolean isHidden() {
        return this.hideState == 1;
    }

    public void setHideState(int hideState) {
        this.hideState = hideState;
    }
}
