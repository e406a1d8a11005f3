/*
 * Callback with one method for granted and one for denied.
 */
package com.velvalix.musicPlayer.pro.utils.permission;

public interface PermissionResult {
    void onGranted();
    void onDenied();
}
