/*
 * Wraps the integer code under the JSON "result" key and returns it as-is; the code stays 0 when
 * the key is missing.
 */
package cn.dorbevik.toshow.model.workdetail;

import cn.dorbevik.toshow.model.BaseResponse2;
import com.google.gson.annotations.SerializedName;

public class ResultCodeResponse extends BaseResponse2 {

    @SerializedName("result")
    private int result;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
