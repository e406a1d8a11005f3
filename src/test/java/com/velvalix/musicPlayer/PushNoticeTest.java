package com.velvalix.musicPlayer;

import com.velvalix.musicPlayer.pro.PushNoticeCase;

public class PushNoticeTest extends PushNoticeCase {
    @Override
    protected String edition() {
        return "com.velvalix.musicPlayer";
    }
}
