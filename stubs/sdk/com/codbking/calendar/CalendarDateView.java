// Stand-in for the codbking calendar view (no vendor code): the month grid with paging: a
// horizontal swipe to the left shows the next month, to the right the previous one. After a
// move, the month's today (if it holds today) or its 1st is selected and reported to the
// item-click listener, as a tap would.
package com.codbking.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import java.util.Calendar;

public class CalendarDateView extends CalendarView {
    private final int slop;
    private float downX, downY;

    public CalendarDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return isSwipe(ev);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && isSwipe(ev)) {
            moveMonth(ev.getX() < downX ? 1 : -1);
        }
        return true;
    }

    private boolean isSwipe(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX), dy = Math.abs(ev.getY() - downY);
        return dx > slop && dx > dy;
    }

    private void moveMonth(int by) {
        int index = year * 12 + (month - 1) + by;
        showMonth(index / 12, index % 12 + 1);
        Calendar today = Calendar.getInstance();
        boolean thisMonth = today.get(Calendar.YEAR) == year && today.get(Calendar.MONTH) + 1 == month;
        select(positionOf(thisMonth ? today.get(Calendar.DAY_OF_MONTH) : 1));
    }
}
