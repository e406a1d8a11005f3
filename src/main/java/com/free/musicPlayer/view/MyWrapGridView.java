/*
 * GridView that measures tall enough for all of its rows and swallows move gestures, so it does
 * not scroll inside a scrolling parent.
 */
package com.free.musicPlayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * 用于解决嵌套滚动问题
 */
public class MyWrapGridView extends GridView {

    public MyWrapGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyWrapGridView(Context context) {
        super(context);
    }

    private void init() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Consuming ACTION_MOVE without calling super stops the grid's own scroll handling.
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a very large limit lets the grid size itself to every row; the shift by 2
        // keeps the limit inside the size bits of a MeasureSpec.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
