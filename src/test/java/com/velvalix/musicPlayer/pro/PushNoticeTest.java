package com.velvalix.musicPlayer.pro;

public class PushNoticeTest extends PushNoticeCase {
    @Override
    protected String edition() {
        return "com.velvalix.musicPlayer.pro";
    }
}
