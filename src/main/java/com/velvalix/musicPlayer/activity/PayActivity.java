/*
 * Lets the user pick one of two payment options, enter an amount, and submit it through BP.pay,
 * with a PListener receiving the outcome. Tapping either option row sets payType and swaps the
 * selection icons. The pay button runs clickPay, which checks in order that the text is not empty,
 * that it parses as a number, that an option was chosen and that the amount is positive. The
 * parsed amount is kept in the money field so the success callback can compare it later.
 */
package com.velvalix.musicPlayer.activity;

import com.velvalix.musicPlayer.pro.activity.BaseActivity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import c.b.BP;
import c.b.PListener;

import com.velvalix.musicPlayer.R;
import com.velvalix.musicPlayer.pro.utils.Preferences;
import com.velvalix.musicPlayer.pro.utils.ToastUtils;
import com.velvalix.musicPlayer.pro.utils.binding.Bind;

public class PayActivity extends BaseActivity {
    @Bind(R.id.ll_alipay)
    private LinearLayout llAlipay;
    @Bind(R.id.iv_alipay)
    private ImageView ivAlipay;
    @Bind(R.id.ll_wechatpay)
    private LinearLayout llWechatpay;
    @Bind(R.id.iv_wechatpay)
    private ImageView ivWechatpay;
    @Bind(R.id.et_money)
    private EditText etMoney;
    @Bind(R.id.btn_pay)
    private Button btnPay;
    @Bind(R.id.ll_show)
    private LinearLayout llShow;
    private static final int PAY_ALI = 1;
    private static final int PAY_WECHAT = 2;
    /**
     * Zero means no option has been chosen yet; clickPay stops while it is still 0, so the user
     * must tap a row before paying.
     */
    private int payType = 0;
    /**
     * Kept as a field rather than a local because the succeed callback reads it after clickPay has
     * returned.
     */
    private double money;

    //------------------------------------------------------------------------------------- onCreate
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        llAlipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = PAY_ALI;
                selectPay(ivAlipay);
            }
        });
        llWechatpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = PAY_WECHAT;
                selectPay(ivWechatpay);
            }
        });
        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickPay();
            }
        });
    }

    //------------------------------------------------------------------------------------ selectPay
    private void selectPay(ImageView iv) {
        // Both icons are reset to the unselected image before the tapped one is marked, so only
        // one shows as selected at a time.
        ivAlipay.setImageResource(R.drawable.weixz);
        ivWechatpay.setImageResource(R.drawable.weixz);
        iv.setImageResource(R.drawable.yixz);
    }

    //------------------------------------------------------------------------------------- clickPay
    private void clickPay() {
        if (TextUtils.isEmpty(etMoney.getText().toString().trim())) {
            ToastUtils.show("请输入充值金额");
        } else {
            try {
                // Double.parseDouble accepts forms such as "1e2" (100.0), and any exception it
                // throws shows an error toast and returns without paying.
                money = Double.parseDouble(etMoney.getText().toString().trim());
            } catch (Exception e) {
                ToastUtils.show("输入有误");
                return;
            }
            if (payType == 0) {
                ToastUtils.show("请选择一种支付方式");
            } else {
                // Zero and negative input such as "-5" stops here. This check runs only after an
                // option is chosen, so a missing choice is reported before a bad amount.
                if (money <= 0) {
                    ToastUtils.show("不合法金额");
                    return;
                }
                // true selects Alipay, false WeChat Pay
                BP.pay("打赏支持", "感谢您的打赏", money, payType == PAY_ALI, new PListener() {
                    @Override
                    public void orderId(String orderId) {
                    }

                    @Override
                    public void succeed() {
                        ToastUtils.show("感谢您的打赏");
                        llShow.setVisibility(View.VISIBLE);
                        // Compares against the amount parsed at submit time, so 30 calls
                        // setAdStatus and 29.99 does not.
                        if (money >= 30) {
                            Preferences.setAdStatus();
                        }
                    }

                    @Override
                    public void fail(int i, String s) {
                        // Both fail and unknow show the same failure toast and leave llShow
                        // hidden.
                        ToastUtils.show("打赏失败");
                    }

                    @Override
                    public void unknow() {
                        ToastUtils.show("打赏失败");
                    }
                });
            }
        }
    }

}
