/*
 * A GridView that grows to the height of all its rows, so a scrolling parent can show and scroll
 * the whole grid.
 */
package com.velvalix.musicPlayer.pro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * 如果要嵌套scrollview，必须用该方法，不能直接设置高度，否则
 * 没有的部分不能用手滑动，否则会卡死
 */
public class MyWrapGridView extends GridView {

    public MyWrapGridView(Context context) {
        super(context);
    }

    public MyWrapGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void init() {

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // Move events are consumed without calling super, so drags never scroll the grid itself.
        if(ev.getAction() == MotionEvent.ACTION_MOVE){
            return true;
        }

        return super.onTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // MeasureSpec keeps the mode in the top two bits, so the largest size it can hold is
        // Integer.MAX_VALUE >> 2. With AT_MOST, the grid measures every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
