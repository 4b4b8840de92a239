/*
 * Models a time-limited promotion: its name, validity window in milliseconds, active weekdays,
 * media texts and the beacon identifications that trigger it. Objects come from the plain
 * constructor or from the deprecated XML path. On that path parseAllPromotions finds <promotions>
 * and builds one Promotion per <promotion> child; each such constructor walks its element by tag
 * depth and calls parseIdentifications, which hands <ibeacons> to BeaconIdentification. Equality
 * and hashing cover every field, including the identification list. The fields are final, but that
 * list stays mutable through getIdentifications and setIdentifications.
 */
package com.sytevel.selfscan.models.promotion;

import android.support.annotation.VisibleForTesting;
import android.util.Log;
import android.util.SparseBooleanArray;

import com.sytevel.selfscan.PublicApi;
import com.sytevel.selfscan.util.StringConversion;
import com.sytevel.selfscan.util.Utilities;
import com.sytevel.selfscan.util.XmlParserUtilities;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

@PublicApi
public final class Promotion {
    private final List<Identification> identifications;
    /**
     * On the XML path this is keyed by the Calendar day constants SUNDAY (1) through SATURDAY (7),
     * each mapped to whether the promotion runs on that day.
     */
    private final SparseBooleanArray activeDays;
    private final String name;
    /**
     * Both bounds are millisecond values; the XML path forms each one as a date plus a time of
     * day.
     */
    private final long validFromDate;
    private final long validTillDate;
    private final String mediaPath;
    private final Locale mediaLocale;
    private final String mediaTitle;
    private final String mediaMessage;
    private final String mediaBarcode;

    public Promotion(String name,
                     long validFromDate,
                     long validTillDate,
                     SparseBooleanArray activeDays,
                     List<Identification> identifications,
                     String mediaPath,
                     Locale mediaLocale,
                     String mediaTitle,
                     String mediaMessage,
                     String mediaBarcode) {
        this.name = name;
        this.validFromDate = validFromDate;
        this.validTillDate = validTillDate;
        this.activeDays = activeDays;
        // Copies into a new ArrayList, so later changes to the caller's list do not reach this
        // promotion and setIdentifications can clear and refill it. The elements and activeDays
        // themselves are shared, not copied.
        this.identifications = new ArrayList<>(identifications);
        this.mediaPath = mediaPath;
        this.mediaLocale = mediaLocale;
        this.mediaTitle = mediaTitle;
        this.mediaMessage = mediaMessage;
        this.mediaBarcode = mediaBarcode;
    }

    /**
     * Returns the internal list, so changes made through it alter this promotion and its equals
     * and hashCode.
     */
    public List<Identification> getIdentifications() {
        return identifications;
    }

    public SparseBooleanArray getActiveDays() {
        return activeDays;
    }

    public String getName() {
        return name;
    }

    public long getValidFromDate() {
        return validFromDate;
    }

    public long getValidTillDate() {
        return validTillDate;
    }

    public String getMediaPath() {
        return mediaPath;
    }

    public Locale getMediaLocale() {
        return mediaLocale;
    }

    public String getMediaMessage() {
        return mediaMessage;
    }

    public String getMediaTitle() {
        return mediaTitle;
    }

    public String getMediaBarcode() {
        return mediaBarcode;
    }

    /**
     * Compares every field; the String, Locale and list fields are dereferenced directly, so they
     * must be non-null for equals and hashCode to work.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final Promotion promotion = (Promotion) o;

        if (validFromDate != promotion.validFromDate) {
            return false;
        }
        if (validTillDate != promotion.validTillDate) {
            return false;
        }
        if (!name.equals(promotion.name)) {
            return false;
        }
        if (!Utilities.equals(activeDays, promotion.activeDays)) {
            return false;
        }
        // List equality goes element by element in order using each element's equals, which for
        // BeaconIdentification leaves out the back-reference to the promotion.
        if (!identifications.equals(promotion.identifications)) {
            return false;
        }
        if (!mediaPath.equals(promotion.mediaPath)) {
            return false;
        }
        if (!mediaLocale.equals(promotion.mediaLocale)) {
            return false;
        }
        if (!mediaTitle.equals(promotion.mediaTitle)) {
            return false;
        }
        if (!mediaMessage.equals(promotion.mediaMessage)) {
            return false;
        }
        return mediaBarcode.equals(promotion.mediaBarcode);
    }

    /**
     * Concatenates without separators; for example name "Sale", from 1000, till 2000 and title
     * "Hi" give "Sale10002000Hi".
     */
    public String getUniqueIdentifier() {
        return name + validFromDate + validTillDate + mediaTitle;
    }

    @Override
    public int hashCode() {
        int result = name.hashCode();
        result = 31 * result + (int) (validFromDate ^ (validFromDate >>> 32));
        result = 31 * result + (int) (validTillDate ^ (validTillDate >>> 32));
        result = 31 * result + activeDaysHashCode(activeDays);
        result = 31 * result + identifications.hashCode();
        result = 31 * result + mediaPath.hashCode();
        result = 31 * result + mediaLocale.hashCode();
        result = 31 * result + mediaTitle.hashCode();
        result = 31 * result + mediaMessage.hashCode();
        result = 31 * result + mediaBarcode.hashCode();
        return result;
    }

    /**
     * Folds the keys of days set to true in index order, which for SparseBooleanArray is ascending
     * key order; false entries add nothing. For example, Monday (2) and Wednesday (4) set to true
     * give 31*(31*0+2)+4 = 66, the same as a map holding only those two keys.
     */
    private static int activeDaysHashCode(final SparseBooleanArray days) {
        int result = 0;
        for (int i = 0; i < days.size(); i++) {
            if (days.valueAt(i)) {
                result = 31 * result + days.keyAt(i);
            }
        }
        return result;
    }

    /**
     * Reads a new promotion from the data found in the parser. Note: The parser should start at the {@code <promotion>}
     * tag. The parser is invalid if it starts at any other position.
     *
     * @param parser The parser to read the promotion data from.
     * @throws IOException When there is an IO related exception during reading the data.
     */
    @Deprecated
    public Promotion(final XmlPullParser parser) throws IOException, XmlPullParserException {
        // parser should be on the promotion tag
        parser.require(XmlPullParser.START_TAG, null, "promotion");
        // Depth of the <promotion> tag; the loop ends once the parser climbs above it, so it never
        // reads into a following sibling element.
        final int oldDepth = parser.getDepth();

        String languageCode = "";
        List<Identification> identifications = null;

        String mediaTitle = "";
        String mediaMessage = "";
        String mediaBarcode = "";
        String mediaPath = "";
        String name = null;

        String startDate = "";
        String startTime = "";
        String endDate = "";
        String endTime = "";

        String activeSunday = "";
        String activeMonday = "";
        String activeTuesday = "";
        String activeWednesday = "";
        String activeThursday = "";
        String activeFriday = "";
        String activeSaturday = "";

        // stop at the end of the document, when leaving the promotion or at its end tag
        while (parser.next() != XmlPullParser.END_DOCUMENT && oldDepth <= parser.getDepth()
            && (parser.getEventType() != XmlPullParser.END_TAG || !parser.getName().equals("promotion"))) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }

            // Children are told apart by name and depth: <media> is expected at depth 5 and
            // <medium> at 6, so period fields are read at depth 6 and media fields at depth 7.
            String tagName = parser.getName();
            int depth = parser.getDepth();

            // promotion tags
            if (tagName.equals("name")) {
                // <name> and <identification> are accepted at any depth inside the promotion.
                name = XmlParserUtilities.readText(parser);

            } else if (tagName.equals("identification")) {
                // Passes this promotion, still under construction, as the parent, so each
                // identification refers to it before all of its fields are assigned.
                identifications = parseIdentifications(parser, this);

            } else if (tagName.equals("period") || (tagName.equals("media") && depth == 5)
                || (tagName.equals("medium") && depth == 6)) {
                // container tag: its children are read in the following iterations

            } else if (depth == 6) {
                // period tags
                if (tagName.equals("startdate")) {
                    startDate = XmlParserUtilities.readText(parser);

                } else if (tagName.equals("starttime")) {
                    startTime = XmlParserUtilities.readText(parser);

                } else if (tagName.equals("enddate")) {
                    endDate = XmlParserUtilities.readText(parser);

                } else if (tagName.equals("endtime")) {
                    endTime = XmlParserUtilities.readText(parser);

                } else if (tagName.equals("activemon")) {
                    activeMonday = XmlParserUtilities.readText(parser);

                } else if (tagName.equals("activetue")) {
                    activeTuesday = XmlParserUtilities.readText(parser);

                } else if (tagName.equals("activewed")) {
                    activeWednesday = XmlParserUtilities.readText(parser);

                } else if (tagName.equals("activethu")) {
                    activeThursday = XmlParserUtilities.readText(parser);

                } else if (tagName.equals("activefri")) {
                    activeFriday = XmlParserUtilities.readText(parser);

                } else if (tagName.equals("activesat")) {
                    activeSaturday = XmlParserUtilities.readText(parser);

                } else if (tagName.equals("activesun")) {
                    activeSunday = XmlParserUtilities.readText(parser);

                } else {
                    // An unknown period-level tag is logged and its whole subtree skipped.
                    Log.d("Test", "Skip: " + tagName + " " + depth);
                    XmlParserUtilities.skip(parser);
                }
            } else if (depth == 7) {
                // media tags
                if (tagName.equals("file")) {
                    mediaPath = XmlParserUtilities.readText(parser);

                } else if (tagName.equals("languagecode")) {
                    languageCode = XmlParserUtilities.readText(parser);

                } else if (tagName.equals("mediatype")) {
                    // The media type text is read only to move past the tag; its value is dropped.
                    XmlParserUtilities.readText(parser);

                } else if (tagName.equals("caption")) {
                    mediaTitle = XmlParserUtilities.readText(parser);

                } else if (tagName.equals("message")) {
                    mediaMessage = XmlParserUtilities.readText(parser);

                } else if (tagName.equals("barcode")) {
                    mediaBarcode = XmlParserUtilities.readText(parser);

                } else {
                    Log.d("Test", "Skip: " + tagName + " " + depth);
                    XmlParserUtilities.skip(parser);
                }
            } else {
                Log.d("Test", "Skip: " + tagName + " " + depth);
                XmlParserUtilities.skip(parser);
            }
        }

        // Name and identification are the only required parts; missing period or media tags leave
        // empty strings, which are handed to the converters below.
        if (identifications == null || name == null) {
            throw new IOException("Invalid promotion, identifications and name are required!");
        }

        this.mediaMessage = mediaMessage;
        this.mediaTitle = mediaTitle;
        this.mediaPath = mediaPath;
        // An empty or missing language code gives a Locale with an empty language.
        this.mediaLocale = new Locale(languageCode);
        this.mediaBarcode = mediaBarcode;
        this.name = name;
        this.identifications = identifications;

        // Each weekday flag is parsed separately; any flag that StringConversion.parseBoolean
        // rejects with IllegalArgumentException makes the whole promotion fail with an
        // IOException.
        try {
            this.activeDays = new SparseBooleanArray();
            this.activeDays.put(Calendar.SUNDAY, StringConversion.parseBoolean(activeSunday));
            this.activeDays.put(Calendar.MONDAY, StringConversion.parseBoolean(activeMonday));
            this.activeDays.put(Calendar.TUESDAY, StringConversion.parseBoolean(activeTuesday));
            this.activeDays.put(Calendar.WEDNESDAY, StringConversion.parseBoolean(activeWednesday));
            this.activeDays.put(Calendar.THURSDAY, StringConversion.parseBoolean(activeThursday));
            this.activeDays.put(Calendar.FRIDAY, StringConversion.parseBoolean(activeFriday));
            this.activeDays.put(Calendar.SATURDAY, StringConversion.parseBoolean(activeSaturday));
        } catch (IllegalArgumentException e) {
            throw new IOException("Invalid promotion, unknown active day format!", e);
        }

        // Adds the time-of-day milliseconds to the date milliseconds to get the start instant; a
        // parse failure in either string becomes an IOException.
        try {
            this.validFromDate = StringConversion.parseIso8601DateToMilliseconds(startDate)
                + StringConversion.parseIso8601TimeOfDayToMilliseconds(startTime);
        } catch (IllegalArgumentException e) {
            throw new IOException("Invalid promotion, could not parse startdate and starttime" , e);
        }

        // The same combination gives the end instant, from enddate and endtime.
        try {
            this.validTillDate = StringConversion.parseIso8601DateToMilliseconds(endDate)
                + StringConversion.parseIso8601TimeOfDayToMilliseconds(endTime);
        } catch (IllegalArgumentException e) {
            throw new IOException("Invalid promotion, could not parse enddate and endtime" , e);
        }
    }

    /**
     * Parses all promotions and its data from a {@code XmlPullParser}.
     *
     * @param parser The parser to read the promotions data from.
     * @return A list of promotions parsed from the current promotions path contents.
     * @throws IOException When there is an IO related exception during reading the data.
     */
    @Deprecated
    public static List<Promotion> parseAllPromotions(final XmlPullParser parser) throws IOException, XmlPullParserException {
        // Advances to the <promotions> start tag through findStartTag; the require call then
        // insists that the parser really stands on it.
        XmlParserUtilities.findStartTag(parser, "promotions");
        parser.require(XmlPullParser.START_TAG, null, "promotions");

        List<Promotion> promotions = new ArrayList<>();

        // Each <promotion> constructor returns with the parser on </promotion>, and skip consumes
        // other children, so the first END_TAG seen here closes <promotions> and the parser is
        // left on it.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }

            String name = parser.getName();
            if (name.equals("promotion")) {
                promotions.add(new Promotion(parser));
            } else {
                XmlParserUtilities.skip(parser);
            }
        }

        return promotions;
    }

    /**
     * Reads a list of promotion identifications, which are beacon identifications. Never returns {@code null}, rather
     * returns an empty list.
     * <p>
     * Note: Assumes the parser is on a {@code <identification>} tag.
     *
     * @param parser The parser to read the identification data from.
     * @param promotion The promotion to use as parent for every {@code Identification}.
     * @return A list of identifications found in the parsers contents.
     * @throws IOException When there is an IO related exception during reading the data.
     */
    @Deprecated
    public List<Identification> parseIdentifications(final XmlPullParser parser, final Promotion promotion) throws IOException, XmlPullParserException {
        // parser should be on the identification tag
        parser.require(XmlPullParser.START_TAG, null, "identification");

        // Only <ibeacons> children yield identifications, so the result holds only
        // BeaconIdentification objects and is empty when none are present.
        List<Identification> identifications = new ArrayList<>();
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }

            String name = parser.getName();
            if (name.equals("ibeacons")) {
                identifications.addAll(BeaconIdentification.parseAllFromXml(parser, promotion));
            } else {
                XmlParserUtilities.skip(parser);
            }
        }

        // Confirms the loop stopped on </identification>, leaving the parser there for the
        // promotion loop to continue.
        parser.require(XmlPullParser.END_TAG, null, "identification");

        return identifications;
    }

    /**
     * Sets the identifications for unit tests.
     *
     * @param identifications The identifications to set to this promotion.
     */
    @VisibleForTesting
    public void setIdentifications(final ArrayList<Identification> identifications) {
        // Replaces the contents of the same list object instead of assigning a new one, so the
        // final field and any list already obtained from getIdentifications see the new entries.
        this.identifications.clear();
        this.identifications.addAll(identifications);
    }
}
