/*
 * Three states a load can be in: under way, succeeded, failed.
 */
package com.velvalix.musicPlayer.pro.enums;

public enum LoadStateEnum {
    LOADING, LOAD_SUCCESS, LOAD_FAIL
}
