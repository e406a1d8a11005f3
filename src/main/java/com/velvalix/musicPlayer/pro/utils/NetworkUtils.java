/*
 * Runs a network-dependent action at once when a connected network exists; otherwise it asks the
 * user through a dialog whether to go on anyway.
 */
package com.velvalix.musicPlayer.pro.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;

import com.velvalix.musicPlayer.pro.R;
import com.velvalix.musicPlayer.pro.listener.CheckNetListener;

public class NetworkUtils {
    /**
     * With a network, goes on at once; without one, goes on only if the user says so.
     */
    public static void checkWifiAndMobile(Activity activity, final CheckNetListener listener) {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null when no network is active, and a network that is present
        // but not connected also leads to the dialog.
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            listener.next();
            return;
        }
        // Cancel has no listener, so it only closes the dialog and next is never called.
        new AlertDialog.Builder(activity)
                .setMessage(R.string.no_network)
                .setPositiveButton(R.string.go_on, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Going on calls the same listener as the connected case, so callers
                        // handle both paths alike.
                        listener.next();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
