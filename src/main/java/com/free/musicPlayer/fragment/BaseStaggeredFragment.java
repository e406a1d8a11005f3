/*
 * Provides a pull-to-refresh list screen with paging: subclasses supply the adapter, layout
 * manager and the pull-down and pull-up loaders, and this class wires them together. onCreateView
 * builds the swipe layout and the RecyclerView, then appends a footer that switches between a
 * loading spinner and a message. A pull-down gesture calls onPullDown, and scrolling near the end
 * calls onPullUp, guarded by isLoading. Subclasses must report each load's outcome through
 * onRefreshFinish, which re-arms or stops scroll paging and sets what the footer shows.
 */
package com.free.musicPlayer.fragment;

import com.velvalix.musicPlayer.pro.fragment.BaseFragment;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.free.musicPlayer.R;
import com.velvalix.musicPlayer.pro.adapter.base.BaseRecyclerAdapter;

public abstract class BaseStaggeredFragment extends BaseFragment {

    protected LinearLayout mListContent;
    private View footer;
    private View loadMore;
    private TextView noMoreData;
    /**
     * Set to true when a scroll starts onPullUp and cleared only by onRefreshFinish(true), so one
     * scroll-triggered load runs at a time; after onRefreshFinish(false) it stays true and
     * scrolling no longer loads pages.
     */
    private boolean isLoading = false;
    public SwipeRefreshLayout swipeRefresh;
    private BaseRecyclerAdapter baseRecyclerAdapter;
    protected RecyclerView recyclerView;


    /**
     * Works only after onCreateView has assigned noMoreData. Setting the same fixed text that the
     * footer click listener compares makes a tap on the message load again instead of calling
     * onOther.
     */
    public void setNoMoreDataText(String str) {
        noMoreData.setText(str);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragment_base_staggered,
                container, false);
        mListContent = (LinearLayout) view.findViewById(R.id.list_content);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);
        swipeRefresh.setColorSchemeColors(getActivity().getResources().getColor(R.color.colorPrimary));
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onPullDownToRefresh();


            }
        });
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        // createLayoutManager and createAdapter are called during this method, so any fields a
        // subclass assigns inside them exist only after super.onCreateView returns.
        recyclerView.setLayoutManager(createLayoutManager());

        // The footer holds two alternating children, the loading spinner and the no-more-data
        // text, whose visibility onRefreshFinish toggles.
        footer = LayoutInflater.from(getActivity()).inflate(R.layout.con_list_footer, null);

        noMoreData = (TextView) footer.findViewById(R.id.no_more_data);

        loadMore = footer.findViewById(R.id.loading_more);
        // The footer starts out in its loading state, because the first page is expected to be
        // loading already.
        loadMore.setVisibility(View.VISIBLE);
        noMoreData.setVisibility(View.GONE);
        noMoreData.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When the shown text equals this fixed string, the footer goes back to the
                // spinner and calls onPullUp directly, without checking or setting isLoading; any
                // other text goes to the onOther hook.
                if ("没有更多数据".equals(noMoreData.getText().toString())) {
                    noMoreData.setVisibility(View.GONE);
                    loadMore.setVisibility(View.VISIBLE);
                    onPullUp();
                } else {
                    onOther();
                }
            }
        });

        // The cast means createAdapter must return a BaseRecyclerAdapter, or a ClassCastException
        // is thrown here.
        baseRecyclerAdapter = (BaseRecyclerAdapter) createAdapter();
        baseRecyclerAdapter.addFooterView(footer);
        recyclerView.setAdapter(baseRecyclerAdapter);


        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);


            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager mLayoutManager = recyclerView.getLayoutManager();
                if (mLayoutManager instanceof LinearLayoutManager) {
                    int lastVisibleItem, totalItemCount;
                    lastVisibleItem = ((LinearLayoutManager) mLayoutManager).findLastCompletelyVisibleItemPosition();
                    totalItemCount = mLayoutManager.getItemCount();
                    // With a linear layout, paging starts only while scrolling down (dy > 0) and
                    // when the last fully visible position is within two of the item count; with
                    // 21 items, positions 19 and 20 trigger it. If there is no footer, nothing is
                    // loaded.
                    if (lastVisibleItem >= totalItemCount - 2 && dy > 0) {
                        if (baseRecyclerAdapter.footerView != null) {
                            if (!isLoading) {
                                isLoading = true;
                                onPullUp();
                            }
                        }
                    } else if (lastVisibleItem >= totalItemCount - 2 && dy > 0) {
                        if (baseRecyclerAdapter.footerView != null) {
                            if (isLoading) {
                            }
                        }
                    }
                } else if (mLayoutManager instanceof StaggeredGridLayoutManager) {

                    int[] lastVisibleItems = ((StaggeredGridLayoutManager) mLayoutManager).findLastCompletelyVisibleItemPositions(null);
                    ((StaggeredGridLayoutManager) mLayoutManager).findFirstCompletelyVisibleItemPositions(null);

                    // For a staggered grid, either of the first two spans reaching within four of
                    // the item count triggers loading; with 30 items a last position of 26 or more
                    // in either span qualifies.
                    if (lastVisibleItems[0] >= mLayoutManager.getItemCount() - 4 || lastVisibleItems[1] >= mLayoutManager.getItemCount() - 4) {
                        if (dy > 0) {
                            if (baseRecyclerAdapter.footerView != null) {
                                if (!isLoading) {
                                    isLoading = true;
                                    onPullUp();
                                }
                            }
                        } else if (dy > 0) {
                            if (baseRecyclerAdapter.footerView != null) {
                                if (isLoading) {
                                }
                            }
                        }
                    }
                }
                // Runs on every scroll event, whether or not a load was started.
                moreScrolled(dx, dy);
            }
        });

        return view;
    }

    /**
     * Route taken by the swipe gesture; subclasses can override it to add work around onPullDown.
     */
    public void onPullDownToRefresh() {
        onPullDown();
    }

    public void onPullUpToRefresh() {
        onPullUp();
    }

    protected void onOther() {

    }

    protected void moreScrolled(int dx, int dy) {

    }


    /**
     * 刷新完成
     */
    public void onRefreshFinish(boolean bData) {
        // True means more pages may follow: scroll paging is re-armed and the spinner shows. False
        // hides the spinner and either shows the message or, if its text is the fixed string,
        // hides both, leaving isLoading set.
        if (bData) {

            if (baseRecyclerAdapter.footerView != null) {
                isLoading = false;
                loadMore.setVisibility(View.VISIBLE);
                noMoreData.setVisibility(View.GONE);
            }
        } else {

            if (baseRecyclerAdapter.footerView != null) {
                if ("没有更多数据".equals(noMoreData.getText().toString())) {
                    loadMore.setVisibility(View.GONE);
                    noMoreData.setVisibility(View.GONE);
                } else {
                    loadMore.setVisibility(View.GONE);
                    noMoreData.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    /**
     * Called once from onCreateView; the result must be a BaseRecyclerAdapter.
     */
    protected abstract RecyclerView.Adapter createAdapter();

    protected abstract RecyclerView.LayoutManager createLayoutManager();

    protected abstract void onPullDown();

    /**
     * Called for the next page, by scrolling, by public onPullUpToRefresh or by a tap on the
     * footer message; it must end with onRefreshFinish.
     */
    protected abstract void onPullUp();

}
