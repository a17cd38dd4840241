package cn.dorbevik.toshow.callback2;

/**
 * A failed request as the ResultHandler receives it: the server's negative status and message, or
 * -1000 and a network message from RequestManager, or -1 from a presenter.
 */
public class ApiError {
    private int code;
    private String message;

    public ApiError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getErrorMessage() {
        return message;
    }
}
