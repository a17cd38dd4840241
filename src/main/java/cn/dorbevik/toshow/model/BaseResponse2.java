package cn.dorbevik.toshow.model;

import com.google.a.a.c;
import com.google.a.f;

/**
 * Status and message as sent by the server under the keys "status" and "message".
 */
public class BaseResponse2 {

    @c(a = "status")
    private int status;

    @c(a = "message")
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
        f gson = new f();
        String json = gson.b(this);
        return json;
    }

}
