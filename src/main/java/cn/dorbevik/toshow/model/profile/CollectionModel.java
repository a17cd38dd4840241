/*
 * Describes one collection that Gson builds from the keys collection_name, collectioncover and
 * workcount, plus a local selection flag. It can be passed between Android components as a
 * Parcelable. The cover is stored as a bare path and turned into a full URL only when read.
 * writeToParcel and the Parcel constructor must handle the four fields in the same order.
 */
package cn.dorbevik.toshow.model.profile;

import cn.dorbevik.toshow.config.ApiPaths;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CollectionModel implements Parcelable {
    @SerializedName("collection_name")
    private String name;
    @SerializedName("collectioncover")
    private String coverPath;
    @SerializedName("workcount")
    private int workCount;// 作品数量

    @Expose
    private boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoverUrl() {
        // Builds the URL as ApiPaths.fileHost(), then the stored path, then a fixed suffix. A null
        // path puts the literal text "null" in the middle.
        return ApiPaths.fileHost() + coverPath + "@280w_1wh.jpeg";
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public int getWorkCount() {
        return workCount;
    }

    public void setWorkCount(int workCount) {
        this.workCount = workCount;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        // The raw path is written, not the URL from getCoverUrl, so the receiving side rebuilds
        // the same URL.
        dest.writeString(this.coverPath);
        dest.writeInt(this.workCount);
        // The flag is stored as the byte 1 or 0, and the constructor reads any nonzero byte back
        // as true.
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
    }

    public CollectionModel() {
    }

    protected CollectionModel(Parcel in) {
        this.name = in.readString();
        this.coverPath = in.readString();
        this.workCount = in.readInt();
        this.selected = in.readByte() != 0;
    }

    public static final Parcelable.Creator<CollectionModel> CREATOR = new Parcelable.Creator<CollectionModel>() {
        @Override
        public CollectionModel createFromParcel(Parcel source) {
            return new CollectionModel(source);
        }

        @Override
        public CollectionModel[] newArray(int size) {
            return new CollectionModel[size];
        }
    };
}
