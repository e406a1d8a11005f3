/*
 * Shows a notice screen whose text arrives as an HTML string in the launching intent's "msg"
 * extra, rendered with Html.fromHtml so its markup displays as formatting.
 */
package com.velvalix.musicPlayer.activity;

import com.velvalix.musicPlayer.pro.activity.BaseActivity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.widget.TextView;

import com.velvalix.musicPlayer.R;

/**
 * 公告
 */

public class UserNotifyActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_notify);
        String msg = getIntent().getStringExtra("msg");
        TextView text = (TextView) findViewById(R.id.tv_text);
        text.setText(Html.fromHtml(msg));
    }
}
