/*
 * Holds one user entry: a UserModel, a list of WorkBrief items, a distance number and a mobile
 * string, each mapped from its JSON key. It extends BaseResponse2 even though it is used as a list
 * element in UserProfileListResponse. Each entry therefore also inherits whatever BaseResponse2
 * declares.
 */
package cn.dorbevik.toshow.model.work2;

import cn.dorbevik.toshow.model.BaseResponse2;
import cn.dorbevik.toshow.model.profile.UserModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserProfile extends BaseResponse2 {

    @SerializedName("user")
    UserModel user;

    @SerializedName("works")
    List<WorkBrief> works;

    @SerializedName("distance")
    int distance;

    @SerializedName("mobile")
    String mobile;

    public UserModel getUser() {
        return user;
    }

    public void setUser(UserModel user) {
        this.user = user;
    }

    public List<WorkBrief> getWorks() {
        return works;
    }

    public void setWorks(List<WorkBrief> works) {
        this.works = works;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
