/*
 * Drives the tip screen through its amount field, payment-method rows and pay button, then reads
 * the toast each press leaves. BP.setPaidForTest chooses the billing outcome. A paid tip of 29.99
 * still lets the ad load run, while a paid tip of 30 stops it.
 */
package shared.all;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.velvalix.musicPlayer.pro.R;
import com.velvalix.musicPlayer.pro.activity.BaseActivity;
import com.velvalix.musicPlayer.pro.utils.Preferences;

import c.b.BP;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import shared.AppCase;

/**
 * The tip screen checks the amount and the method, asks the billing service, and a tip of 30 or
 * more turns the ads off.
 */
public class PayTest extends AppCase {
    /**
     * The tip screen under test. Each test sets it before calling tip.
     */
    private FragmentActivity pay;

    private String tip(String amount) {
        ((EditText) pay.findViewById(R.id.et_money)).setText(amount);
        // Clears the last toast, so a press that shows no toast returns null instead of an older
        // message.
        ShadowToast.reset();
        pay.findViewById(R.id.btn_pay).performClick();
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @After
    public void unpaid() {
        // Sets billing back to unpaid after each test, so a paid test leaves no effect on the next
        // one.
        BP.setPaidForTest(false);
    }

    @Test
    public void eachWrongInputHasItsMessageAndAValidTipIsUnpaid() throws Exception {
        pay = start(new Intent(app(), edition("activity.PayActivity")));
        // The checks run in a fixed order: an empty amount, then one that is not a number, then no
        // chosen payment method. Only once alipay is chosen do the amount check and the billing
        // result show.
        assertEquals("请输入充值金额", tip(" "));
        assertEquals("输入有误", tip("abc"));
        assertEquals("请选择一种支付方式", tip("10"));
        pay.findViewById(R.id.ll_alipay).performClick();
        assertEquals("不合法金额", tip("0"));
        assertEquals("打赏失败", tip("10"));
        assertEquals(View.GONE, pay.findViewById(R.id.ll_show).getVisibility());
        // An unpaid tip leaves the thanks panel hidden and the ad status unchanged.
        assertFalse(Preferences.getAdStatus());
    }

    private static boolean adRequested(BaseActivity activity) {
        // The log is cleared first, so only a "loadAD" entry written by this call can make the
        // result true.
        ShadowLog.clear();
        activity.loadAD();
        idle();
        return !ShadowLog.getLogsForTag("loadAD").isEmpty();
    }

    @Test
    public void aPaidTipOfThirtyTurnsTheAdsOff() throws Exception {
        BP.setPaidForTest(true);
        pay = start(new Intent(app(), edition("activity.PayActivity")));
        pay.findViewById(R.id.ll_wechatpay).performClick();
        assertTrue(adRequested((BaseActivity) pay));
        // A paid tip of 29.99 shows the thanks panel, but ads still load.
        assertEquals("感谢您的打赏", tip("29.99"));
        assertEquals(View.VISIBLE, pay.findViewById(R.id.ll_show).getVisibility());
        assertTrue(adRequested((BaseActivity) pay));
        tip("30");
        // From 30 upward, loadAD writes no "loadAD" log entry.
        assertFalse(adRequested((BaseActivity) pay));
    }
}
