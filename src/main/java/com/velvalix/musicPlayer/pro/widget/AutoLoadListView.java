package com.velvalix.musicPlayer.pro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.velvalix.musicPlayer.pro.R;

/**
 * A ListView that shows a loading footer and calls OnLoadListener.onLoad when a scroll ends at the
 * last row; onLoadComplete hides the footer and allows the next load.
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


    /**
     * When a scroll stops with the last row in view, the next page is asked for.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        boolean atEnd = getCount() > getHeaderViewsCount() + getFooterViewsCount()
                && getLastVisiblePosition() >= getCount() - 1;
        if (scrollState == SCROLL_STATE_IDLE && atEnd && !mIsLoading && mListener != null) {
            mIsLoading = true;
            vFooter.setVisibility(View.VISIBLE);
            mListener.onLoad();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public interface OnLoadListener {
        void onLoad();
    }
}
