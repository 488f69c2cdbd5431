/*
 * Builds the sequence of phrase keys a voice prompt is assembled from, appending them to a
 * caller's Vector in speaking order. Distances go through StringUtil.formatDistance and are split
 * into a value and a unit, and appendValue breaks the value up further. Durations are split into
 * hours and minutes.
 */
package sdk;

import com.jalnetec.util.StringUtil;

import java.util.Vector;

/**
 * Turns numbers, distances and durations into the keys of the voice phrases that speak them: a
 * whole number is its digits ("12"), a decimal is the whole part, "point" and the decimal digit,
 * followed by the unit ("miles", "feet", "kilometers", "meters", or the singular for one).
 */
class PronunFormatter {

    /**
     * Appends the distance (in meters) as the voice guidance speaks it. Below distFewDecimal (in
     * miles or kilometers) the value keeps one decimal; short distances are spoken in feet or
     * meters, rounded when roundDistance is set. With withUnit false the unit is left out.
     */
    static void appendDistance(double distance, boolean roundDistance, double distFewDecimal, boolean withUnit,
            boolean us, Vector phrases) {
        String text = StringUtil.formatDistance(distance, true, distFewDecimal, roundDistance, !us, false);
        // The value is the text before the first space and the unit is the rest; with no space the
        // whole text is the value and no unit is added.
        int space = text.indexOf(' ');
        String value = space < 0 ? text : text.substring(0, space);
        appendValue(value, phrases);
        if (withUnit && space >= 0) {
            String unit = text.substring(space + 1);
            if (value.equals("1")) {
                // Singular form for exactly "1": "feet" becomes "foot" and any other unit loses
                // its last character, so "miles" becomes "mile"; a value of "1.0" stays plural.
                unit = unit.equals("feet") ? "foot" : unit.substring(0, unit.length() - 1);
            }
            phrases.addElement(unit);
        }
    }

    /**
     * Appends the distance rounded to whole units, with its unit.
     */
    static void appendDistance(double distance, boolean roundDistance, boolean us, Vector phrases) {
        appendDistance(distance, roundDistance, 0.0, true, us, phrases);
    }

    static void appendNumber(int number, Vector phrases) {
        phrases.addElement(String.valueOf(number));
    }

    /**
     * Appends a duration given in seconds as hours and minutes; a duration under one minute is
     * spoken as one minute.
     */
    static void appendDuration(int seconds, Vector phrases) {
        int hours = seconds / 3600;
        int minutes = (seconds % 3600) / 60;
        // Example: 3725 seconds gives 1 hour and 2 minutes; 30 seconds gives 0 and 0, raised to 1
        // minute; 3600 seconds gives 1 hour and no minute phrases.
        if (hours == 0 && minutes == 0) {
            minutes = 1;
        }
        if (hours > 0) {
            appendNumber(hours, phrases);
            phrases.addElement(hours == 1 ? "hour" : "hours");
        }
        if (minutes > 0) {
            appendNumber(minutes, phrases);
            phrases.addElement(minutes == 1 ? "minute" : "minutes");
        }
    }

    private static void appendValue(String value, Vector phrases) {
        // Only the first '.' splits the value, so "1.5" becomes "1", "point", "5".
        int point = value.indexOf('.');
        if (point < 0) {
            phrases.addElement(value);
        } else {
            phrases.addElement(value.substring(0, point));
            phrases.addElement("point");
            phrases.addElement(value.substring(point + 1));
        }
    }
}
