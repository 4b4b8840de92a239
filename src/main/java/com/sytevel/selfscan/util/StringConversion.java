package com.sytevel.selfscan.util;

import android.support.annotation.NonNull;

import java.util.GregorianCalendar;
import java.util.TimeZone;

public class StringConversion {

    private static final TimeZone utcTimeZone = TimeZone.getTimeZone("UTC");

    /**
     * Parses a string in the ISO 8601 format of HH:MM (Note the colon) or HHMM, optionally followed by seconds
     *
     * @param iso8601 The ISO 8601-formatted time of day.
     * @return The number of milliseconds in the day represented by the input.
     * @throws IllegalArgumentException The format of the string is not valid
     */
    public static long parseIso8601TimeOfDayToMilliseconds(@NonNull String iso8601) throws IllegalArgumentException {
        boolean colon = iso8601.contains(":");
        // The colon form is fixed-width, HH:MM, so fields are read by position.
        if(iso8601.length() < (colon ? 5 : 4)) {
            throw new IllegalArgumentException("Invalid format, length should be at least 4 (HHMM) or 5 if using the semicolon notation (HH:MM)!");
        }

        try {
            int hours = Integer.parseInt(iso8601.substring(0, 2));
            int minutes = colon ? Integer.parseInt(iso8601.substring(3, 5)) : Integer.parseInt(iso8601.substring(2, 4));
            int seconds = 0;
            if(colon) {
                if(iso8601.length() > 5 && iso8601.length() != 8) {
                    throw new IllegalArgumentException("Invalid format, expected length to be 8 (HH:MM:SS)!");
                }

                if(iso8601.length() > 5) {
                    seconds = Integer.parseInt(iso8601.substring(6, 8));
                }
            } else {
                if(iso8601.length() > 4 && iso8601.length() != 6) {
                    throw new IllegalArgumentException("Invalid format, expected length to be 6 (HHMMSS)!");
                }

                if(iso8601.length() > 4) {
                    seconds = Integer.parseInt(iso8601.substring(4, 6));
                }
            }

            // Int arithmetic is enough, since at most 99 h, 99 m and 99 s fit. "12:30:15" gives
            // 43200000 + 1800000 + 15000 = 45015000.
            return (hours * 3600 * 1000) + (minutes * 60 * 1000) + (seconds * 1000);
        } catch(NumberFormatException e) {
            // Wrapped so callers only need to handle IllegalArgumentException.
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Parses a string in the ISO 8601 format of YYYY-mm-dd or YYYYmmdd
     *
     * @param iso8601 The ISO 8601-formatted date.
     * @return The number milliseconds from UTC time (1st of January 1970) to the date represented by the input
     * @throws IllegalArgumentException The format of the string is not valid
     */
    public static long parseIso8601DateToMilliseconds(@NonNull String iso8601) throws IllegalArgumentException {
        boolean dash = iso8601.contains("-");
        if(dash) {
            // Length 7 is YYYY-MM; the day then defaults to 1.
            if(iso8601.length() != 7 && iso8601.length() != 10) {
                throw new IllegalArgumentException("Invalid format, expected length to be 7 or 10!");
            }
        } else if(iso8601.length() != 8) {
            throw new IllegalArgumentException("Invalid format, expected length to be 8 (YYYYMMDD)!");
        }

        try {
            int year = Integer.parseInt(iso8601.substring(0, 4));
            if(year < 0 || year > 9999) {
                throw new IllegalArgumentException("Invalid format, year should be between 0 and 9999 inclusive, got: " + year + "!");
            }

            int month = dash ? Integer.parseInt(iso8601.substring(5, 7)) : Integer.parseInt(iso8601.substring(4, 6));
            if(month < 1 || month > 12) {
                throw new IllegalArgumentException("Invalid format, month should be between 1 and 12 inclusive, got: " + month + "!");
            }

            int day = 1;
            if(!dash) {
                day = Integer.parseInt(iso8601.substring(6, 8));
            } else if(iso8601.length() == 10) {
                day = Integer.parseInt(iso8601.substring(8, 10));
            }
            // Only 1 to 31 is checked here. The calendar is lenient by default, so a day past the
            // month's end rolls into the next month.
            if(day < 1 || day > 31) {
                throw new IllegalArgumentException("Invalid format, day should be between 1 and 31 inclusive, got: " + day + "!");
            }

            GregorianCalendar calendar = new GregorianCalendar(utcTimeZone);
            // Without clear(), the current time of day would stay in the hour, minute and
            // millisecond fields.
            calendar.clear();
            // Calendar months are zero-based. "2020-03-01" sets (2020, 2, 1) and gives midnight
            // UTC.
            calendar.set(year, month - 1, day);

            return calendar.getTimeInMillis();
        } catch(NumberFormatException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Parses a string representation boolean such as "t/f", "true/false", "1/0", "yes/no"
     *
     * @param value The value to parse
     * @throws IllegalArgumentException If the format is not valid
     */
    public static boolean parseBoolean(@NonNull String value) throws IllegalArgumentException {
        // Trimmed and lowercased first, so " YES " is true.
        String s = value.toLowerCase().trim();
        switch(s) {

            case "t":
            case "true":
            case "1":
            case "yes":
                return true;

            case "f":
            case "false":
            case "0":
            case "no":
                return false;

        }

        throw new IllegalArgumentException("Unknown boolean format: " + s);
    }

    /**
     * Parses a string representation boolean such as "t/f", "true/false", "1/0", "yes/no"
     *
     * @param value The value to parse
     * @return if the format isn't matched, default value is returned
     */
    public static boolean parseBoolean(@NonNull String value, boolean defaultValue) {
        String s = value.toLowerCase().trim();
        switch(s) {

            case "t":
            case "true":
            case "1":
            case "yes":
                return true;

            case "f":
            case "false":
            case "0":
            case "no":
                return false;

        }

        return defaultValue;
    }
}
