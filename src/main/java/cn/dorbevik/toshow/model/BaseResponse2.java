/*
 * Holds the status and message parsed from a JSON response by Gson. toString writes the object
 * back out as JSON.
 */
package cn.dorbevik.toshow.model;

import com.google.gson.annotations.SerializedName;
import com.google.gson.Gson;

public class BaseResponse2 {

    @SerializedName("status")
    private int status;

    @SerializedName("message")
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        Gson gson = new Gson();
        String json = gson.toJson(this);
        return json;
    }

}
