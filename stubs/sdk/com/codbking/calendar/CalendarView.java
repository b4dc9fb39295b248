// Stand-in for the codbking calendar view (no vendor code): one month as a grid of 6 weeks x 7
// days (42 cells, weeks from Sunday), each cell made by the adapter. A tap on a cell selects it
// and calls the item-click listener current at that moment with the cell's day.
package com.codbking.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CalendarView extends ViewGroup {
    public interface OnItemClickListener {
        void onItemClick(View view, int postion, CalendarBean bean);
    }

    private static final int CELLS = 42;

    private final List<CalendarBean> beans = new ArrayList<>();
    private CaledarAdapter adapter;
    private OnItemClickListener listener;
    private int rowHeight;
    /** The month shown; month is 1-12. */
    int year, month;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Calendar today = Calendar.getInstance();
        year = today.get(Calendar.YEAR);
        month = today.get(Calendar.MONTH) + 1;
    }

    public void setAdapter(CaledarAdapter adapter) {
        this.adapter = adapter;
        showMonth(year, month);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /** Shows a month (1-12), asking the adapter for each of its 42 cells. */
    void showMonth(int year, int month) {
        this.year = year;
        this.month = month;
        beans.clear();
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        c.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - c.get(Calendar.DAY_OF_WEEK));
        for (int i = 0; i < CELLS; i++) {
            int y = c.get(Calendar.YEAR), m = c.get(Calendar.MONTH) + 1;
            int flag = y * 12 + m < year * 12 + month ? -1 : y * 12 + m > year * 12 + month ? 1 : 0;
            beans.add(new CalendarBean(y, m, c.get(Calendar.DAY_OF_MONTH), flag));
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < CELLS; i++) {
            View old = i < getChildCount() ? getChildAt(i) : null;
            View cell = adapter.getView(old, this, beans.get(i));
            if (cell != old) {
                if (old != null) {
                    removeViewAt(i);
                }
                addView(cell, i);
            }
            final int position = i;
            cell.setOnClickListener(v -> select(position));
            cell.setSelected(false);
        }
        requestLayout();
    }

    /** Selects the cell at position and tells the item-click listener. */
    void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
        OnItemClickListener l = listener;
        if (l != null && position < getChildCount()) {
            l.onItemClick(getChildAt(position), position, beans.get(position));
        }
    }

    /** The position of a day of the shown month. */
    int positionOf(int day) {
        for (int i = 0; i < beans.size(); i++) {
            if (beans.get(i).mothFlag == 0 && beans.get(i).day == day) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width = MeasureSpec.getMode(widthSpec) == MeasureSpec.UNSPECIFIED
                ? (int) (7 * 48 * getResources().getDisplayMetrics().density) : MeasureSpec.getSize(widthSpec);
        int cellWidth = MeasureSpec.makeMeasureSpec(width / 7, MeasureSpec.EXACTLY);
        if (MeasureSpec.getMode(heightSpec) == MeasureSpec.EXACTLY) {
            rowHeight = MeasureSpec.getSize(heightSpec) / 6;
        } else {
            rowHeight = 0;
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).measure(cellWidth, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                rowHeight = Math.max(rowHeight, getChildAt(i).getMeasuredHeight());
            }
            if (rowHeight == 0) {
                rowHeight = width / 7;
            }
        }
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(cellWidth, MeasureSpec.makeMeasureSpec(rowHeight, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, resolveSize(rowHeight * 6, heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cellWidth = (r - l) / 7;
        for (int i = 0; i < getChildCount(); i++) {
            int x = (i % 7) * cellWidth, y = (i / 7) * rowHeight;
            getChildAt(i).layout(x, y, x + cellWidth, y + rowHeight);
        }
    }
}
