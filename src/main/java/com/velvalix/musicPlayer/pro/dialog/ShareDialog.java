/*
 * The song details travel as fragment arguments set in newInstance, so they survive the fragment
 * being re-created. onCreateDialog reads them back and builds a list dialog whose rows are the
 * platform names from a string-array resource.
 */
package com.velvalix.musicPlayer.pro.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.free.musicPlayer.utils.ShareUtils;
import com.velvalix.musicPlayer.pro.R;

/**
 * Lets the user pick a platform, then shares the song there through ShareUtils.
 */
public class ShareDialog extends DialogFragment {

    /**
     * Use this factory instead of the constructor, because the keys put here must match the ones
     * onCreateDialog reads back.
     */
    public static ShareDialog newInstance(String title, String text, String url, String imageUrl, String musicUrl) {
        ShareDialog dialog = new ShareDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("text", text);
        args.putString("url", url);
        args.putString("imageUrl", imageUrl);
        args.putString("musicUrl", musicUrl);
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = getArguments();
        final String[] platforms = getResources().getStringArray(R.array.share_platforms);
        return new AlertDialog.Builder(getActivity())
                .setTitle(args.getString("title"))
                .setItems(platforms, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // platforms[which] passes the tapped row's label, not its index, and
                        // ShareUtils takes url, imageUrl and text in a different order from
                        // newInstance.
                        ShareUtils.showOnekeyshare(getActivity(), args.getString("title"), args.getString("url"),
                                args.getString("imageUrl"), args.getString("text"), platforms[which], args.getString("musicUrl"));
                    }
                })
                .create();
    }
}
