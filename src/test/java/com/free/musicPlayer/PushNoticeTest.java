package com.free.musicPlayer;

import com.velvalix.musicPlayer.pro.PushNoticeCase;

public class PushNoticeTest extends PushNoticeCase {
    @Override
    protected String edition() {
        return "com.free.musicPlayer";
    }
}
