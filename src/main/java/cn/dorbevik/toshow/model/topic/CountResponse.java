/*
 * Gson wrapper whose "result" is a single integer; a missing key leaves count at 0.
 */
package cn.dorbevik.toshow.model.topic;

import cn.dorbevik.toshow.model.BaseResponse2;

import com.google.gson.annotations.SerializedName;

public class CountResponse extends BaseResponse2 {
    @SerializedName("result")
    int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
