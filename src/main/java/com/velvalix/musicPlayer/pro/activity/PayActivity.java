/*
 * Tip screen where the user picks one of two payment methods and enters an amount. clickPay checks
 * the input, then calls BP.pay. On success it shows llShow, and an amount of 30 or more also calls
 * Preferences.setAdStatus.
 */
package com.velvalix.musicPlayer.pro.activity;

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

import com.velvalix.musicPlayer.pro.R;
import com.velvalix.musicPlayer.pro.utils.Preferences;
import com.velvalix.musicPlayer.pro.utils.ToastUtils;
import com.velvalix.musicPlayer.pro.utils.binding.Bind;

public class PayActivity extends BaseActivity {

	@Bind(R.id.ll_alipay)
	private LinearLayout llAlipay;

	@Bind(R.id.ll_wechatpay)
	private LinearLayout llWechatpay;

	@Bind(R.id.btn_pay)
	private Button btnPay;

	@Bind(R.id.iv_alipay)
	private ImageView ivAlipay;
	@Bind(R.id.iv_wechatpay)
	private ImageView ivWechatpay;

	@Bind(R.id.et_money)
	private EditText etMoney;

	@Bind(R.id.ll_show)
	private LinearLayout llShow;

	/**
	 * 0 means no method chosen yet; the row click handlers set PAY_ALI or PAY_WECHAT.
	 */
	private int payType = 0;
	private static final int PAY_ALI = 1;
	private static final int PAY_WECHAT = 2;

	/**
	 * Kept as a field so the succeed callback can read the amount this clickPay checked.
	 */
	private double money;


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
	 * Resets both icons to the weixz drawable, then gives iv the yixz drawable, so only one method
	 * shows as selected.
	 */
	private void selectPay(ImageView iv) {
		ivAlipay.setImageResource(R.drawable.weixz);
		ivWechatpay.setImageResource(R.drawable.weixz);
		iv.setImageResource(R.drawable.yixz);
	}

	/**
	 * Checks run in order: empty text, parse, method chosen, positive amount. For example, "abc"
	 * stops at the parse step, and "-5" with a method chosen stops at the amount check.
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
		// The fourth argument is true exactly when the Alipay row was chosen.
		BP.pay("打赏支持", "感谢您的打赏", money, payType == PAY_ALI ? true : false,
				new PListener() {
					@Override
					public void orderId(String s) {

					}

					@Override
					public void succeed() {
						ToastUtils.show("感谢您的打赏");
						llShow.setVisibility(View.VISIBLE);
						// The threshold is inclusive: 30 calls setAdStatus, while 29.99 does not.
						if (money >= 30) {
							Preferences.setAdStatus();
						}
					}

					@Override
					public void fail(int i, String s) {
						ToastUtils.show("打赏失败");
					}

					@Override
					public void unknow() {
						ToastUtils.show("打赏失败");
					}
				});
	}

}
