package com.velvalix.musicPlayer.utils;

import android.content.Context;
import android.text.TextUtils;

import sharesdk.onekeyshare.OnekeyShare;

public class ShareUtils {

    /**
     * 分享
     * @param context 上下文
     * @param title 标题
     * @param titleUrl 点击后的跳转地址
     * @param thumb 分享图片地址
     * @param platform 分享平台 QQ.NAME/Wechat.NAME
     */
    public static void showOnekeyshare(Context context, String title, String titleUrl, String thumb, String text, String platform, String musicUrl) {

        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle(title);
        // titleUrl 标题跳转链接
        oks.setTitleUrl(titleUrl);
        // text是分享文本
        oks.setText(text);
        oks.setSilent(true);
        //未指定分享图片时使用默认图片
        if (TextUtils.isEmpty(thumb)) {
            // A fixed default image is used when no thumbnail is given.
            thumb = "http://bmob-cdn-12506.b0.upaiyun.com/2017/09/22/f3b2f54140b798f9800a279c0f518e3f.png";
        }

        // With a music url the thumbnail goes only as an image url; otherwise it is set as both
        // image path and image url.
        if (!TextUtils.isEmpty(musicUrl)) {
            oks.setMusicUrl(musicUrl);
            oks.setImageUrl(thumb);
        } else {
            oks.setImagePath(thumb);
            oks.setImageUrl(thumb);
        }

        oks.setUrl(titleUrl);

        //是否直接分享 参数设置后，将跳过选择分享平台页面，直接分享到本设置的分享平台。
        oks.setPlatform(platform);

        // 启动分享GUI
        oks.show(context);
    }
}
