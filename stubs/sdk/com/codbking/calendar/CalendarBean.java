// Stand-in for the codbking calendar view (no vendor code): one day cell. moth is the month
// (1-12); mothFlag is -1 for the previous month's days before the 1st, 0 for the shown month's
// days and 1 for the next month's days after its last.
package com.codbking.calendar;

public class CalendarBean {
    public int year;
    public int moth;
    public int day;
    public int mothFlag;

    CalendarBean(int year, int moth, int day, int mothFlag) {
        this.year = year;
        this.moth = moth;
        this.day = day;
        this.mothFlag = mothFlag;
    }
}
