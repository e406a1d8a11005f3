package com.velvalix.musicPlayer.pro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.velvalix.musicPlayer.pro.R;

/**
 * A ListView that shows a loading footer and calls OnLoadListener.onLoad when the last row comes
 * into view; onLoadComplete hides the footer and allows the next load.
 */
public class AutoLoadListView extends ListView implements AbsListView.OnScrollListener {
    private View vFooter;
    private OnLoadListener mListener;
    private boolean mIsLoading = false;

    public AutoLoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        vFooter = LayoutInflater.from(context).inflate(R.layout.auto_load_list_view_footer, null);
        addFooterView(vFooter, null, false);
        vFooter.setVisibility(View.GONE);
        setOnScrollListener(this);
    }

    public void setOnLoadListener(OnLoadListener listener) {
        mListener = listener;
    }

    public void onLoadComplete() {
        mIsLoading = false;
        vFooter.setVisibility(View.GONE);
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        boolean atEnd = totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
                && firstVisibleItem + visibleItemCount >= totalItemCount;
        if (atEnd && !mIsLoading && mListener != null) {
            mIsLoading = true;
            vFooter.setVisibility(View.VISIBLE);
            mListener.onLoad();
        }
    }

    public interface OnLoadListener {
        void onLoad();
    }
}
