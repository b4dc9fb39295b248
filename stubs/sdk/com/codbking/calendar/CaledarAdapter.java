// Stand-in for the codbking calendar view (no vendor code): makes the view of one day cell;
// convertView is that cell's previous view (null the first time) for reuse.
package com.codbking.calendar;

import android.view.View;
import android.view.ViewGroup;

public interface CaledarAdapter {
    View getView(View convertView, ViewGroup parentView, CalendarBean bean);
}
