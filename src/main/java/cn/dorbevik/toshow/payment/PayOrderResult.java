package cn.dorbevik.toshow.payment;

import com.google.gson.annotations.SerializedName;

/**
 * The order that the server prepared for the payment client: a status (1000 means the order is
 * ready) and the signed order string that PayHelper hands to the payment client.
 */
public class PayOrderResult {

    @SerializedName("status")
    private Status status;

    @SerializedName("orderinfo")
    private String orderInfo;

    public Status getStatus() {
        return status;
    }

    public String getOrderInfo() {
        return orderInfo;
    }

    public static class Status {
        @SerializedName("code")
        private int code;

        @SerializedName("message")
        private String message;

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }
}
