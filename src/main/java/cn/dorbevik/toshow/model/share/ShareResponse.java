/*
 * Wraps the ShareModel under the JSON "result" key, read-only after parsing; toString nests the
 * model's own toString output.
 */
package cn.dorbevik.toshow.model.share;

import cn.dorbevik.toshow.model.BaseResponse2;
import com.google.gson.annotations.SerializedName;

public class ShareResponse extends BaseResponse2 {

    @SerializedName("result")
    private ShareModel shareModel;

    public ShareModel getShareModel() {
        return shareModel;
    }

    @Override
    public String toString() {
        return "ShareResponse{" +
                "shareModel=" + shareModel +
                '}';
    }
}
