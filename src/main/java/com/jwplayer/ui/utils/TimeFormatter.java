/*
 * Formats a duration in seconds either as a clock string or as text with localized unit labels.
 * The localized form builds the clock string first and parses its parts back out.
 */
package com.jwplayer.ui.utils;

import com.longtailvideo.jwplayer.utils.localization.Localization;

import java.util.concurrent.TimeUnit;

public final class TimeFormatter {
    public static String formatSeconds(double seconds) {
        // longValue truncates the fraction: 3725.9 gives 3725, so hours 1, minutes 62 - 60 = 2,
        // seconds 3725 - 120 - 3600 = 5, printed as 01:02:05. Under an hour, e.g. 75, only minutes
        // and seconds appear, as 01:15.
        long wholeSeconds = Double.valueOf(seconds).longValue();
        long hours = TimeUnit.SECONDS.toHours(wholeSeconds);
        long minutes = TimeUnit.SECONDS.toMinutes(wholeSeconds) - (60 * hours);
        wholeSeconds -= (60 * minutes) + (3600 * hours);
        return hours == 0 ? String.format("%02d:%02d", Long.valueOf(minutes), Long.valueOf(wholeSeconds)) : String.format("%02d:%02d:%02d", Long.valueOf(hours), Long.valueOf(minutes), Long.valueOf(wholeSeconds));
    }

    public static String formatTimeLocalized(int time, String criteria, Localization localization) {
        String[] split = formatSeconds((double) time).split(":");
        int hasHours;
        int secondsIndex;
        int minutesIndex = 0;
        // Three parts mean the clock string included hours, which shifts the minutes and seconds
        // indexes up by one.
        if (split.length == 3) {
            hasHours = 1;
        } else {
            hasHours = 0;
        }
        int hours = hasHours != 0 ? Integer.parseInt(split[0]) : 0;
        if (hasHours != 0) {
            minutesIndex = 1;
        }
        int minutes = Integer.parseInt(split[minutesIndex]);
        secondsIndex = minutesIndex + 1;
        int seconds = Integer.parseInt(split[secondsIndex]);
        StringBuilder stringBuilder = new StringBuilder();
        // Zero units are left out and a value of 1 takes the singular label. So 65 with criteria X
        // gives " 1 <minute label>  5 <seconds label>  X", spaces included, and 0 gives only a
        // space followed by the criteria.
        if (hours > 0) {
            stringBuilder.append(String.format(" %1$d %2$s ", new Object[]{Integer.valueOf(hours), hours == 1 ? localization.getHourLabel() : localization.getHoursLabel()}));
        }
        if (minutes > 0) {
            stringBuilder.append(String.format(" %1$d %2$s ", new Object[]{Integer.valueOf(minutes), minutes == 1 ? localization.getMinuteLabel() : localization.getMinutesLabel()}));
        }
        if (seconds > 0) {
            stringBuilder.append(String.format(" %1$d %2$s ", new Object[]{Integer.valueOf(seconds), seconds == 1 ? localization.getSecondLabel() : localization.getSecondsLabel()}));
        }
        stringBuilder.append(" ").append(criteria);
        return stringBuilder.toString();
    }
}
