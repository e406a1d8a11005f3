/*
 * Callback with one method for a granted permission result and one for a denied result.
 */
package com.free.musicPlayer.utils.permission;

public interface PermissionResult {

    void onGranted();

    void onDenied();
}
