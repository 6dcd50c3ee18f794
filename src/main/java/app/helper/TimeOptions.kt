/*
 * Supplies picker options: weekday labels from Monday to Sunday, hours 0–23 and minutes 0–59
 * passed through DataUtil.matchLength(i, 2), and a Calendar set to a chosen date.
 */
package app.helper

import app.audio.DataUtil
import java.util.Calendar

object TimeOptions {
    fun weekDays():List<String>{
        return listOf("星期一","星期二","星期三","星期四","星期五","星期六","星期日");
    }

    fun hourOptions():List<String>{
        val res = mutableListOf<String>();
        for(i in 0..23){
            res.add(DataUtil.matchLength(i,2));
        }
        return res;
    }
    fun minuteOptions():List<String>{
        var res = mutableListOf<String>();
        for (i in 0..59) {
            res.add(DataUtil.matchLength(i,2));
        }
        return res;
    }
    /**
     * MONTH is zero-based in Calendar, so the default 0 means January. Hour, minute and second
     * keep the current time from getInstance.
     */
    fun createCalendar(year:Int = 2000,month:Int = 0,day: Int = 1):Calendar{
        var calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR,year);
        calendar.set(Calendar.MONTH,month);
        calendar.set(Calendar.DATE,day);
        return calendar;
    }
}
