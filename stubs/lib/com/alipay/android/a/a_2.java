// Stand-in for the payment (billing) SDK's pay call (obfuscated name a_2): no payment service can be
// reached here, so every payment answers unpaid (resultStatus 6001, cancelled by the user).
// a(...) posts Message what=1, obj=the result string, on the given handler.
// resultStatus is for tests only: a test's own call may set it to "9000" (paid).
package com.alipay.android.a;

import android.app.Activity;
import android.os.Handler;

public final class a_2 {
    public static String resultStatus = "6001";

    private a_2() {
    }

    public static void a(Activity activity, String orderId, String subject, String body, float price,
            Handler handler) {
        String result = "resultStatus={" + resultStatus + "};memo={"
                + ("9000".equals(resultStatus) ? "" : "payment not completed") + "};result={out_trade_no=\""
                + orderId + "\"&subject=\"" + subject + "\"&total_fee=\"" + price + "\"}";
        handler.obtainMessage(1, result).sendToTarget();
    }
}
