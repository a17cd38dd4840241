/*
 * Wraps the PushSwitchModel under the JSON "result" key. There is a getter but no setter, so the
 * value only comes from deserialization.
 */
package cn.dorbevik.toshow.model.setting;

import cn.dorbevik.toshow.model.BaseResponse2;
import com.google.gson.annotations.SerializedName;

public class PushSwitchResponse extends BaseResponse2 {

    @SerializedName("result")
    private PushSwitchModel pushSwitchModel;

    public PushSwitchModel getPushSwitchModel() {
        return pushSwitchModel;
    }

    /**
     * Nests PushSwitchModel.toString, and prints "null" when the key was absent.
     */
    @Override
    public String toString() {
        return "PushSwitchResponse{" +
                "pushSwitchModel=" + pushSwitchModel +
                '}';
    }
}
