package cn.dorbevik.toshow.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import pay.PaymentClient;

/**
 * Hands an order to the payment client off the main thread and reports its result code on the
 * main thread: "9000" is paid, any other code goes to onPayError with the client's memo.
 */
public class PayHelper {

    private static final String PAID = "9000";

    private final Activity activity;
    private final PayCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public PayHelper(Activity activity, PayCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void pay(final String orderInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final PaymentClient.Result result = new PaymentClient(activity).pay(orderInfo);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (PAID.equals(result.getStatus())) {
                            callback.onPaySuccess();
                        } else {
                            int code = TextUtils.isEmpty(result.getStatus()) ? 0 : Integer.parseInt(result.getStatus());
                            callback.onPayError(code, result.getMemo());
                        }
                    }
                });
            }
        }).start();
    }

    public interface PayCallback {
        void onPaySuccess();

        void onPayError(int code, String message);
    }
}
