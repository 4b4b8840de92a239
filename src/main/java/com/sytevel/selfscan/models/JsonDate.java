/*
 * A java.util.Date that, when given text, parses either "yyyy-MM-dd" or "/Date(millis)/", and
 * whose toString prints "yyyy-MM-dd"; the no-argument form holds the current time.
 */
package com.sytevel.selfscan.models;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class JsonDate extends Date {

    private SimpleDateFormat dateFormat;

    public JsonDate(){
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    }

    public JsonDate(String date){
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        super.setTime(parseTime(date));
    }

    @Override
    public String toString() {
        return dateFormat.format(this);
    }

    // Accepts "yyyy-MM-dd" or the "/Date(millis)/" form; yields 0 when neither parses
    private long parseTime(String date){
        Date parsed = null;
        try {
            parsed = dateFormat.parse(date);
        } catch (ParseException e) {
        }

        if(date.contains("/Date(")) {
            // "/Date(1000)/" leaves "1000", read as 1000 ms past the epoch; other leftover text,
            // such as an offset, makes Long.valueOf throw NumberFormatException.
            String tmpDate = date.replace("/Date(", "").replace(")/", "");
            Long timestamp = Long.valueOf(tmpDate);

            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(timestamp);
            parsed = cal.getTime();
        }

        return  parsed == null? 0:parsed.getTime();
    }
}
