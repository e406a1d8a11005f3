/*
 * Builds a share dialog with the ShareSDK one-key-share helper from a title, link, text, thumbnail
 * and optional music URL, then shows it for the given platform.
 */
package com.velvalix.musicPlayer.pro.utils;

import android.content.Context;
import android.text.TextUtils;

import sharesdk.onekeyshare.OnekeyShare;

public class ShareUtils {
    public static void showOnekeyshare(Context context,String title,String url,String thumb,String content,String platform,String musicUrl) {
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题
        oks.setTitle(title);
        // titleUrl是标题的网络链接
        oks.setTitleUrl(url);
        // text是分享文本
        oks.setText(content);
        oks.setSilent(true);
        // 没有缩略图时使用默认图片
        if(TextUtils.isEmpty(thumb)){
            // An empty or null thumbnail falls back to a fixed remote image.
            thumb="http://cdn.example/share_thumb.png";
        }
        // With a music URL, only the image URL is set for the thumbnail. Without one, thumb is
        // passed both as a local image path and as an image URL.
        if(!TextUtils.isEmpty(musicUrl)){
            oks.setMusicUrl(musicUrl);
            oks.setImageUrl(thumb);
        }else{
            oks.setImagePath(thumb);
            oks.setImageUrl(thumb);
        }
        oks.setUrl(url);
        oks.setPlatform(platform);
        // 启动分享GUI
        oks.show(context);
    }
}
