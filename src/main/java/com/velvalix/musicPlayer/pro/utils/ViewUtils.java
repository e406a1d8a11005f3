package com.velvalix.musicPlayer.pro.utils;

import android.view.View;
import android.widget.LinearLayout;

import com.velvalix.musicPlayer.pro.enums.LoadStateEnum;
import com.velvalix.musicPlayer.pro.widget.AutoLoadListView;

public class ViewUtils {
    /**
     * Shows the one of the list, the loading view and the failure view that the state names.
     */
    public static void changeViewState(AutoLoadListView list, LinearLayout loading, LinearLayout loadFail, LoadStateEnum state) {
        list.setVisibility(state == LoadStateEnum.LOAD_SUCCESS ? View.VISIBLE : View.GONE);
        loading.setVisibility(state == LoadStateEnum.LOADING ? View.VISIBLE : View.GONE);
        loadFail.setVisibility(state == LoadStateEnum.LOAD_FAIL ? View.VISIBLE : View.GONE);
    }
}
