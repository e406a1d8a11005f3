/*
 * Collects a tip amount and a payment method, then passes both to BP.pay with a PListener that
 * reacts to the result. The two method rows set payType and move the selected icon. clickPay
 * validates the input before the call. On success the llShow panel becomes visible, and amounts of
 * 30 or more also call Preferences.setAdStatus().
 */
package com.free.musicPlayer.activity;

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

import com.free.musicPlayer.R;
import com.velvalix.musicPlayer.pro.utils.Preferences;
import com.velvalix.musicPlayer.pro.utils.ToastUtils;
import com.velvalix.musicPlayer.pro.utils.binding.Bind;

/**
 * 支付
 */
public class PayActivity extends BaseActivity {
    @Bind(R.id.et_money)
    private EditText etMoney;
    @Bind(R.id.iv_wechatpay)
    private ImageView ivWechatpay;
    @Bind(R.id.ll_wechatpay)
    private LinearLayout llWechatpay;
    @Bind(R.id.iv_alipay)
    private ImageView ivAlipay;
    @Bind(R.id.ll_alipay)
    private LinearLayout llAlipay;
    @Bind(R.id.btn_pay)
    private Button btnPay;
    @Bind(R.id.ll_show)
    private LinearLayout llShow;

    /**
     * Set by clickPay just before BP.pay and read again inside succeed(), which compares it to the
     * threshold.
     */
    private double money;
    private static final int PAY_ALI = 1;
    private static final int PAY_WECHAT = 2;

    /**
     * 0 means no method chosen yet; otherwise it holds PAY_ALI or PAY_WECHAT.
     */
    private int payType = 0;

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

    /**
     * Both icons are first reset to the unselected image and then the given one is marked, so
     * exactly one row ever shows as selected.
     */
    private void selectPay(ImageView view) {
        ivAlipay.setImageResource(R.drawable.weixz);
        ivWechatpay.setImageResource(R.drawable.weixz);
        view.setImageResource(R.drawable.yixz);
    }

    /**
     * The checks run in order: empty input, numeric parse, method chosen, amount greater than
     * zero. For example, "0" with no method selected gets the choose-a-method message, not the
     * invalid-amount one.
     */
    private void clickPay() {
        if (TextUtils.isEmpty(etMoney.getText().toString().trim())) {
            ToastUtils.show("请输入充值金额");
            return;
        }
        try {
            money = Double.parseDouble(etMoney.getText().toString().trim());
        } catch (Exception e) {
            ToastUtils.show("输入有误");
            return;
        }
        if (payType == 0) {
            ToastUtils.show("请选择一种支付方式");
            return;
        }
        if (money <= 0) {
            ToastUtils.show("不合法金额");
            return;
        }
        // The boolean argument is true only when PAY_ALI is selected.
        BP.pay("打赏支持", "感谢您的打赏", money, payType == PAY_ALI, new PListener() {
                    @Override
                    public void orderId(String s) {
                    }

                    @Override
                    public void succeed() {
                        ToastUtils.show("感谢您的打赏");
                        llShow.setVisibility(View.VISIBLE);
                        // Example: a tip of 30 calls setAdStatus, while 29.99 only shows the
                        // thank-you message and the panel.
                        if (money >= 30) {
                            Preferences.setAdStatus();
                        }
                    }

                    @Override
                    public void fail(int code, String reason) {
                        //支付失败,原因
                        ToastUtils.show("打赏失败");
                    }

                    // fail and unknow show the same failure toast, and neither changes any state.
                    @Override
                    public void unknow() {
                        ToastUtils.show("打赏失败");
                    }
                }

        );
    }
}
