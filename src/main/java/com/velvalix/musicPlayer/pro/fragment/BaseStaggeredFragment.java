/*
 * Base for list screens that refresh on pull-down and load more automatically. onCreateView builds
 * the swipe layout and asks the subclass for a layout manager and an adapter. It appends a footer
 * that shows either a loading row or a "no more data" text, and watches scrolling so it can call
 * onPullUp near the end of the list. The isLoading flag stops repeated load-more calls until the
 * subclass reports back through onRefreshFinish, which also picks the footer state. Subclasses
 * implement createAdapter, createLayoutManager, onPullDown and onPullUp.
 */
package com.velvalix.musicPlayer.pro.fragment;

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

import com.velvalix.musicPlayer.pro.R;
import com.velvalix.musicPlayer.pro.adapter.base.BaseRecyclerAdapter;

public abstract class BaseStaggeredFragment extends BaseFragment {
    protected RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * 列表内容View的容器
     */
    protected LinearLayout mListContent;
    private View footer; // 列表底部
    private View loadMore;  // 加载更多
    private TextView noMoreData; // 没有更多数据

    /**
     * Holds the result of createAdapter, which must be a BaseRecyclerAdapter because it is cast to
     * that type; its footerView gates every load-more decision below.
     */
    private BaseRecyclerAdapter baseRecyclerAdapter;
    /**
     * Set when scrolling triggers onPullUp and cleared only by onRefreshFinish(true); after
     * onRefreshFinish(false) it stays set, so scrolling no longer starts load-more.
     */
    private boolean isLoading = false;
    /**
     * Only works after onCreateView has created the footer. Any text other than "没有更多数据" changes
     * the footer's behaviour: a click then goes to onOther, and onRefreshFinish(false) makes the
     * text visible.
     */
    public void setNoMoreDataText(String str){
        noMoreData.setText(str);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base_staggered, container, false);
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
        recyclerView.setLayoutManager(createLayoutManager());
        // The footer starts in its loading state: the spinner row is shown and the end text is
        // hidden.
        footer = LayoutInflater.from(getActivity()).inflate(R.layout.con_list_footer,null);
        noMoreData = (TextView) footer.findViewById(R.id.no_more_data);
        loadMore = footer.findViewById(R.id.loading_more);
        loadMore.setVisibility(View.VISIBLE);
        noMoreData.setVisibility(View.GONE);
        noMoreData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the default text, a tap retries load-more by calling onPullUp directly;
                // this path leaves isLoading untouched.
                if ("没有更多数据".equals(noMoreData.getText().toString())){
                    noMoreData.setVisibility(View.GONE);
                    loadMore.setVisibility(View.VISIBLE);
                    onPullUp();
                } else {
                    onOther();
                }
            }
        });

        baseRecyclerAdapter = (BaseRecyclerAdapter) createAdapter();
        // The footer is added before the adapter is attached, so the first layout already includes
        // it.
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
                //类型为LinearLayoutManager或者它的子类
                RecyclerView.LayoutManager mLayoutManager =
                        recyclerView.getLayoutManager();
                //向下滚动
                if (mLayoutManager instanceof LinearLayoutManager) {
                    //获取最后一个可见view的位置
                    int lastVisibleItem = ((LinearLayoutManager) mLayoutManager).findLastCompletelyVisibleItemPosition();
                    //获取总数
                    int totalItemCount = mLayoutManager.getItemCount();
                    // Linear case: load-more fires only while scrolling down (dy > 0) and the last
                    // fully visible position is within two of the item count. For example, with 22
                    // items, position 20 or 21 qualifies.
                    if (lastVisibleItem >= totalItemCount - 2 && dy > 0 && baseRecyclerAdapter.footerView != null && !isLoading) {
                        isLoading = true;
                        onPullUp();
                    } else if (lastVisibleItem >= totalItemCount - 2 && dy > 0 && baseRecyclerAdapter.footerView != null && isLoading) {

                    }
                } else if (mLayoutManager instanceof StaggeredGridLayoutManager) {
                    // Staggered case: only spans 0 and 1 are compared, with a wider margin of
                    // four. For example, with 30 items, either span reaching position 26 or beyond
                    // qualifies.
                    int[] lastVisibleItem = ((StaggeredGridLayoutManager) mLayoutManager).findLastCompletelyVisibleItemPositions(null);
                    int[] firstCompletelyVisibleItemPositions = ((StaggeredGridLayoutManager) mLayoutManager).findFirstCompletelyVisibleItemPositions(null);
                    if (lastVisibleItem[0] >= mLayoutManager.getItemCount() - 4 || lastVisibleItem[1] >= mLayoutManager.getItemCount() - 4) {
                        if (dy > 0 && baseRecyclerAdapter.footerView != null && !isLoading) {
                            isLoading = true;
                            onPullUp();
                        } else if (dy > 0 && baseRecyclerAdapter.footerView != null && isLoading) {

                        }
                    }
                }
                // Runs on every scroll event, after the load-more check, whatever that check
                // decided.
                moreScrolled(dx, dy);
            }
        });
        return view;
    }

    /**
     * Empty by default; subclasses override it to react to scroll deltas.
     */
    protected void moreScrolled(int dx, int dy) {

    }

    protected abstract RecyclerView.Adapter createAdapter();

    protected abstract RecyclerView.LayoutManager createLayoutManager();

    protected abstract void onPullDown();

    protected abstract void onPullUp();

    /**
     * Empty by default; it is reached when the footer text has been changed from its default and
     * the user taps it.
     */
    protected void onOther() {

    }

    /**
     * Public entry point that the swipe listener calls; it forwards to the subclass refresh.
     */
    public void onPullDownToRefresh() {
        onPullDown();
    }

    /**
     * Starts load-more directly, without touching isLoading.
     */
    public void onPullUpToRefresh() {
        onPullUp();
    }

    /**
     * true clears isLoading and shows the loading row again. false hides the loading row; the end
     * text becomes visible only if it was changed from "没有更多数据", otherwise both views stay hidden.
     * Nothing changes when the adapter has no footer.
     */
    public void onRefreshFinish(boolean hasMoreData) {
        if (hasMoreData) {
            if (baseRecyclerAdapter.footerView != null) {
                isLoading = false;
                loadMore.setVisibility(View.VISIBLE);
                noMoreData.setVisibility(View.GONE);
            }
        } else {
            if (baseRecyclerAdapter.footerView != null) {
                if ("没有更多数据".equals(noMoreData.getText().toString())){
                    loadMore.setVisibility(View.GONE);
                    noMoreData.setVisibility(View.GONE);
                } else {
                    loadMore.setVisibility(View.GONE);
                    noMoreData.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
