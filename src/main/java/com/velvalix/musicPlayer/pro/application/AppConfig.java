package com.velvalix.musicPlayer.pro.application;

public class AppConfig {
    /**
     * An ad roll shows an ad when nextInt(AD_POPUP_NUM) == 1, about one time in AD_POPUP_NUM.
     */
    public static int AD_POPUP_NUM = 5;
    /**
     * The vkey that the QQ music stream addresses carry.
     */
    public static String V_KEY = "stream_vkey";
    /**
     * The ad unit that loadAD asks for.
     */
    public static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
}
