/*
 * Gson-mapped payment data: an int pay type and a parameter string, with getters only and no
 * setters.
 */
package cn.dorbevik.toshow.model.pay;

import com.google.gson.annotations.SerializedName;

public class PayInfo {
    @SerializedName("paytype")
    private int payType;
    @SerializedName("parameter")
    private String parameter;

    public String getParameter() {
        return parameter;
    }

    public int getPayType() {
        return payType;
    }
}
