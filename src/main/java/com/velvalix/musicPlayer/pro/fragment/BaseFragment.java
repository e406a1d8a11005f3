/*
 * Gives every page fragment the same setup order and reaches the running player service through
 * AppCache.
 */
package com.velvalix.musicPlayer.pro.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvalix.musicPlayer.pro.application.AppCache;
import com.velvalix.musicPlayer.pro.service.PlayService;
import com.velvalix.musicPlayer.pro.utils.binding.ViewBinder;

/**
 * Inflates getLayoutID(), binds the @Bind fields, then calls init() and setListener().
 */
public abstract class BaseFragment extends Fragment {
    protected Handler mHandler = new Handler();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutID(), container, false);
        // Binding comes before init so that init and setListener can use the @Bind fields; in the
        // other order those fields would still be null.
        ViewBinder.bind(this, view);
        init();
        setListener();
        return view;
    }

    protected abstract void init();

    protected abstract void setListener();

    protected abstract int getLayoutID();

    /**
     * Returns null before the service's onCreate has run and after its onDestroy.
     */
    public PlayService getPlayService() {
        return AppCache.getPlayService();
    }
}
