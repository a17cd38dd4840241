// Plain stand-in for the payment provider's client SDK, which can't be had here. No payment is
// made: every order answers "4000" (not paid), so the app's own failure path runs.
package pay;

import android.app.Activity;

public class PaymentClient {

    public PaymentClient(Activity activity) {
    }

    public Result pay(String orderInfo) {
        return new Result("4000", "unpaid: no payment service on this machine");
    }

    public static class Result {
        private final String status;
        private final String memo;

        Result(String status, String memo) {
            this.status = status;
            this.memo = memo;
        }

        public String getStatus() {
            return status;
        }

        public String getMemo() {
            return memo;
        }
    }
}
