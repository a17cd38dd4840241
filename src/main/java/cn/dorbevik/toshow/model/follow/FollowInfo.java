/*
 * Carries six public fields through an Android Parcel. writeToParcel writes them in a fixed order,
 * and the Parcel constructor, reached through CREATOR, reads them back in that same order.
 */
package cn.dorbevik.toshow.model.follow;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class FollowInfo implements Parcelable {

    public int followId;
    public String nickname;
    public int followerCount;
    public String avatarUrl;
    public List<String> tags;
    public int status;

    public static final Creator<FollowInfo> CREATOR = new Creator<FollowInfo>() {
        @Override
        public FollowInfo createFromParcel(Parcel in) {
            return new FollowInfo(in);
        }

        @Override
        public FollowInfo[] newArray(int size) {
            return new FollowInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * This order must match the Parcel constructor field by field; swapping two int writes would
     * silently exchange their values on the reading side.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.followId);
        dest.writeString(this.nickname);
        dest.writeInt(this.followerCount);
        dest.writeString(this.avatarUrl);
        dest.writeStringList(this.tags);
        dest.writeInt(this.status);
    }

    /**
     * Leaves the strings and tags null and the ints at zero.
     */
    public FollowInfo() {
    }

    protected FollowInfo(Parcel in) {
        this.followId = in.readInt();
        this.nickname = in.readString();
        this.followerCount = in.readInt();
        this.avatarUrl = in.readString();
        // Rebuilds tags as a new ArrayList, and gives null back if a null list was written.
        this.tags = in.createStringArrayList();
        this.status = in.readInt();
    }
}
