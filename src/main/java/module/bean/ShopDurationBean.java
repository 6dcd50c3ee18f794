/*
 * Stores the two minute counts and splits each into an hour and a minute using integer division
 * and remainder. toString joins the four parts into two zero-padded HH:MM times.
 */
package module.bean;

import java.util.Locale;

/**
 * Business hours as minutes since midnight, e.g. 540 to 1320 is 09:00-22:00.
 */
public class ShopDurationBean {

    private int start;
    private int end;

    public ShopDurationBean(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public int getStartHour() {
        return start / 60;
    }

    public int getStartMinute() {
        return start % 60;
    }

    public int getEndHour() {
        return end / 60;
    }

    public int getEndMinute() {
        return end % 60;
    }

    @Override
    public String toString() {
        // For example, start 545 and end 1320 give 09:05-22:00, because 545/60 is 9 and 545%60 is
        // 5, and %02d pads single digits.
        return String.format(Locale.getDefault(), "%02d:%02d-%02d:%02d", getStartHour(), getStartMinute(), getEndHour(), getEndMinute());
    }
}
