// Billing stand-in for the Bmob Pay SDK (not served). No payment service is reached: every
// payment answers unpaid (PListener.fail) unless a test's own call to setPaidForTest says paid.
package c.b;

import android.os.Handler;
import android.os.Looper;

public class BP {
    private static boolean paid;

    public static void setPaidForTest(boolean value) {
        paid = value;
    }

    public static void pay(String title, String desc, double price, boolean alipay, final PListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (paid) {
                    listener.succeed();
                } else {
                    listener.fail(-1, "unpaid");
                }
            }
        });
    }
}
