package com.velvalix.musicPlayer.pro.application;

import com.velvalix.musicPlayer.pro.service.PlayService;

/**
 * Holds the running player service; null until the service is created.
 */
public class AppCache {
    private static PlayService sPlayService;

    public static PlayService getPlayService() {
        return sPlayService;
    }

    public static void setPlayService(PlayService service) {
        sPlayService = service;
    }
}
