/*
 * Describes one beacon rule of a promotion and builds such rules from XML. parseAllFromXml walks
 * an <ibeacons> element and hands each <ibeacon> child to parseFromXml. That method collects the
 * child tag texts, maps trigger and range names to the int constants, converts the interval and
 * detection time to milliseconds and wraps each conversion failure in an IOException. The
 * resulting object is immutable, and matches compares an observed uuid, major and minor against
 * it, treating empty or null fields as wildcards. The centimetre distances per range type live in
 * static fields shared by all instances, so setRangeInCentimetersForType changes what
 * getMinimalActivationRange returns for every rule at once.
 */
package com.sytevel.selfscan.models.promotion;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.sytevel.selfscan.PublicApi;
import com.sytevel.selfscan.util.StringConversion;
import com.sytevel.selfscan.util.XmlParserUtilities;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Describes a beacon identification of a promotion. With this information it can be determined if the user has entered
 * the promotion. If one of the parameters is {@code null} or empty it is treated as wildcard which matches every value.
 */
@PublicApi
public final class BeaconIdentification extends Identification {

  /**
   * Beacon trigger enter value.
   */
  public static final int TRIGGER_ENTER = 1;
  /**
   * Beacon trigger leave value.
   */
  public static final int TRIGGER_LEAVE = 2;

  /**
   * Results of getBeaconType; DEFAULT covers every number from 100 upward.
   */
  public static final int BEACON_TYPE_DEFAULT = 0;
  public static final int BEACON_TYPE_RESERVED = -1;

  public static final int BEACON_TYPE_PAY_ZONE = 1;
  public static final int BEACON_TYPE_START_ZONE = 2;

  /**
   * Indicates the lowest range type value, use this value as lower bound when looping all range types.
   */
  public static final int RANGE_MIN = 1;
  /**
   * Beacon range immediate.
   */
  public static final int RANGE_IMMEDIATE = 1;
  /**
   * Beacon range near.
   */
  public static final int RANGE_NEAR = 2;
  /**
   * Beacon range medium.
   */
  public static final int RANGE_MEDIUM = 3;
  /**
   * Beacon range far.
   */
  public static final int RANGE_FAR = 4;
  /**
   * Indicates the highest range type value, use this value as upper bound when looping all range types.
   */
  public static final int RANGE_MAX = RANGE_FAR;

  /**
   * Current distance in centimetres per range type, read by getMinimalActivationRange and
   * overwritten by setRangeInCentimetersForType. These start equal to the final
   * RANGE_*_CENTIMETERS constants below, which therefore always keep the initial values.
   */
  private static int farRangeCentimeters = 2500;
  private static int mediumRangeCentimeters = 500;
  private static int nearRangeCentimeters = 200;
  private static int immediateRangeCentimeters = 45;

  public static final int RANGE_FAR_CENTIMETERS = 2500;
  public static final int RANGE_MEDIUM_CENTIMETERS = 500;
  public static final int RANGE_NEAR_CENTIMETERS = 200;
  public static final int RANGE_IMMEDIATE_CENTIMETERS = 45;

  private final int activateRange;
  private final int activateTrigger;
  private final int resetRange;
  private final int resetTrigger;
  @Nullable
  private final String uuid;
  @Nullable
  private final String major;
  @Nullable
  private final String minor;
  /**
   * Both durations are in milliseconds as returned by the ISO 8601 time-of-day parser; cooldown is
   * filled from the ibeaconactivateinterval tag.
   */
  private final long detectionTime;
  private final long cooldown;

  public BeaconIdentification(
      final Promotion promotion,
      @Nullable final String uuid,
      @Nullable final String major,
      @Nullable final String minor,
      final int activateTrigger,
      final int activateRange,
      final int resetTrigger,
      final int resetRange,
      final long cooldown,
      final long detectionTime) {
    super(promotion);
    this.uuid = uuid;
    this.major = major;
    this.minor = minor;
    this.activateTrigger = activateTrigger;
    this.activateRange = activateRange;
    this.resetTrigger = resetTrigger;
    this.resetRange = resetRange;
    this.cooldown = cooldown;
    this.detectionTime = detectionTime;
  }

  /**
   * Expects the parser on an <ibeacons> start tag and returns with it on the matching end tag.
   * Children other than <ibeacon> are skipped, and an element with no <ibeacon> children yields an
   * empty list.
   */
  public static List<BeaconIdentification> parseAllFromXml(XmlPullParser parser, Promotion promotion) throws IOException, XmlPullParserException {
    parser.require(XmlPullParser.START_TAG, null, "ibeacons");
    List<BeaconIdentification> beaconIdentifications = new ArrayList<>();
    // Each child element is fully consumed by parseFromXml or skip, so the first END_TAG reached
    // at this level is </ibeacons> itself.
    while (parser.next() != XmlPullParser.END_TAG) {
      if (parser.getEventType() != XmlPullParser.START_TAG) {
        continue;
      }

      String name = parser.getName();
      if (name.equals("ibeacon")) {
        beaconIdentifications.add(parseFromXml(parser, promotion));
      } else {
        XmlParserUtilities.skip(parser);
      }
    }
    parser.require(XmlPullParser.END_TAG, null, "ibeacons");
    return beaconIdentifications;
  }

  /**
   * Expects the parser on an <ibeacon> start tag and leaves it on the matching end tag. Child tags
   * may come in any order, a repeated tag overwrites the earlier value, and unknown tags are
   * skipped.
   */
  public static BeaconIdentification parseFromXml(XmlPullParser parser, Promotion promotion) throws IOException, XmlPullParserException {
    parser.require(XmlPullParser.START_TAG, null, "ibeacon");

    // uuid, major and minor stay null when their tags are absent, which matches treats as a
    // wildcard; the other six values are mandatory.
    String uuid = null;
    String major = null;
    String minor = null;
    String activateTrigger = null;
    String activateRange = null;
    String resetTrigger = null;
    String resetRange = null;
    String activateInterval = null;
    String detectionTime = null;

    while (parser.next() != XmlPullParser.END_TAG) {
      if (parser.getEventType() != XmlPullParser.START_TAG) {
        continue;
      }

      String name = parser.getName();
      if (name.equals("ibeaconid")) {
        uuid = XmlParserUtilities.readTagText(parser, null, "ibeaconid");

      } else if (name.equals("ibeaconmajor")) {
        major = XmlParserUtilities.readTagText(parser, null, "ibeaconmajor");

      } else if (name.equals("ibeaconminor")) {
        minor = XmlParserUtilities.readTagText(parser, null, "ibeaconminor");

      } else if (name.equals("ibeaconactivatetrigger")) {
        activateTrigger = XmlParserUtilities.readTagText(parser, null, "ibeaconactivatetrigger");

      } else if (name.equals("ibeaconactivaterange")) {
        activateRange = XmlParserUtilities.readTagText(parser, null, "ibeaconactivaterange");

      } else if (name.equals("ibeaconresetTrigger")) {
        resetTrigger = XmlParserUtilities.readTagText(parser, null, "ibeaconresetTrigger");

      } else if (name.equals("ibeaconresetrange")) {
        resetRange = XmlParserUtilities.readTagText(parser, null, "ibeaconresetrange");

      } else if (name.equals("ibeaconactivateinterval")) {
        activateInterval = XmlParserUtilities.readTagText(parser, null, "ibeaconactivateinterval");

      } else if (name.equals("ibeacondetectiontime")) {
        detectionTime = XmlParserUtilities.readTagText(parser, null, "ibeacondetectiontime");

      } else {
        XmlParserUtilities.skip(parser);
      }
    }
    parser.require(XmlPullParser.END_TAG, null, "ibeacon");

    final int activateTriggerInt;
    final int activateRangeInt;
    final int resetTriggerInt;
    final int resetRangeInt;
    final long cooldown;
    final long detectionTimeLong;

    // Trigger and range names are checked before the time values, so an element with a bad trigger
    // and a missing interval reports the trigger error. An unknown name raises
    // IllegalArgumentException, rethrown as the IOException this method declares for bad content.
    try {
      activateTriggerInt = parseTriggerType(activateTrigger);
      resetTriggerInt = parseTriggerType(resetTrigger);
      activateRangeInt = parseRangeType(activateRange);
      resetRangeInt = parseRangeType(resetRange);
    } catch (IllegalArgumentException e) {
      throw new IOException(e);
    }

    // A missing time tag makes the whole beacon invalid instead of defaulting to zero.
    if (activateInterval == null || detectionTime == null) {
      throw new IOException("ibeaconactivateinterval and ibeacondetectiontime cannot be null!");
    }

    try {
      cooldown = StringConversion.parseIso8601TimeOfDayToMilliseconds(activateInterval);
      detectionTimeLong = StringConversion.parseIso8601TimeOfDayToMilliseconds(detectionTime);
    } catch (IllegalArgumentException e) {
      throw new IOException("Invalid time notation!", e);
    }

    return new BeaconIdentification(promotion, uuid, major, minor, activateTriggerInt, activateRangeInt,
        resetTriggerInt, resetRangeInt, cooldown, detectionTimeLong);
  }

  /**
   * Maps the exact, case-sensitive names TriggerEnter and TriggerLeave to TRIGGER_ENTER and
   * TRIGGER_LEAVE; any other string throws IllegalArgumentException.
   */
  private static int parseTriggerType(final String type) throws IllegalArgumentException {
    switch (type) {
      case "TriggerEnter":
        return TRIGGER_ENTER;
      case "TriggerLeave":
        return TRIGGER_LEAVE;
      default:
        throw new IllegalArgumentException("Unsupported trigger type: " + type);
    }
  }

  /**
   * Maps RangeImmediate, RangeNear, RangeMedium and RangeFar to the values 1 to 4; any other
   * string throws IllegalArgumentException.
   */
  private static int parseRangeType(final String type) throws IllegalArgumentException {
    switch (type) {
      case "RangeImmediate":
        return RANGE_IMMEDIATE;
      case "RangeNear":
        return RANGE_NEAR;
      case "RangeMedium":
        return RANGE_MEDIUM;
      case "RangeFar":
        return RANGE_FAR;
      default:
        throw new IllegalArgumentException("Unsupported range: " + type);
    }
  }

  @Nullable
  public String getUuid() {
    return uuid;
  }

  @Nullable
  public String getMinor() {
    return minor;
  }

  @Nullable
  public String getMajor() {
    return major;
  }

  /**
   * Value equality over the nine fields of this class; the promotion held by Identification is not
   * compared. Promotion.equals compares identification lists, so comparing the promotion here
   * would lead back into Promotion.equals.
   */
  @Override
  public boolean equals(final Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    final BeaconIdentification that = (BeaconIdentification) o;

    if (activateTrigger != that.activateTrigger) {
      return false;
    }
    if (activateRange != that.activateRange) {
      return false;
    }
    if (resetTrigger != that.resetTrigger) {
      return false;
    }
    if (resetRange != that.resetRange) {
      return false;
    }
    if (cooldown != that.cooldown) {
      return false;
    }
    if (detectionTime != that.detectionTime) {
      return false;
    }
    // Null-aware comparison: two nulls are equal, while null and a value are not.
    if (uuid != null ? !uuid.equals(that.uuid) : that.uuid != null) {
      return false;
    }
    if (major != null ? !major.equals(that.major) : that.major != null) {
      return false;
    }
    return minor != null ? minor.equals(that.minor) : that.minor == null;
  }

  /**
   * Combines the same fields as equals with the multiply-by-31 scheme, so equal objects get equal
   * hashes; null strings count as 0.
   */
  @Override
  public int hashCode() {
    int result = uuid != null ? uuid.hashCode() : 0;
    result = 31 * result + (major != null ? major.hashCode() : 0);
    result = 31 * result + (minor != null ? minor.hashCode() : 0);
    result = 31 * result + activateTrigger;
    result = 31 * result + activateRange;
    result = 31 * result + resetTrigger;
    result = 31 * result + resetRange;
    // Folds the 64-bit value into an int by XORing its high half into its low half, as
    // Long.hashCode does.
    result = 31 * result + (int) (cooldown ^ (cooldown >>> 32));
    result = 31 * result + (int) (detectionTime ^ (detectionTime >>> 32));
    return result;
  }

  public long getCooldown() {
    return cooldown;
  }

  /**
   * Looks up the centimetre distance of the activation range in the shared static table.
   * RANGE_IMMEDIATE and any value outside 2 to 4 fall to the immediate distance. With the initial
   * settings RANGE_MEDIUM gives 500 and RANGE_FAR gives 2500.
   */
  public int getMinimalActivationRange() {
    switch (activateRange) {
      case RANGE_NEAR:
        return nearRangeCentimeters;
      case RANGE_MEDIUM:
        return mediumRangeCentimeters;
      case RANGE_FAR:
        return farRangeCentimeters;
      default:
        return immediateRangeCentimeters;
    }
  }

  /**
   * This method will return the type of beacon based on the beacon identification. The values returned by this method
   * are defined in this class as one of the {@code BEACON_TYPE} values. They indicate whether a beacon is a payment
   * zone, a start zone or a reserved code or a normal beacon.
   *
   * @param beaconNumber The number of major or minor beacon number.
   * @return The beacon type as described above.
   * @throws IllegalArgumentException If {@code beaconNumber} is negative.
   */
  @Deprecated
  public static int getBeaconType(int beaconNumber) {
    if (beaconNumber < 0) {
      throw new IllegalArgumentException(
          "The major or minor beacon identification numbers cannot be negative, got: " + beaconNumber);
    }
    // Bands of the number: 0 to 9 pay zone, 10 to 19 start zone, 20 to 99 reserved, 100 and above
    // default. For example 15 gives BEACON_TYPE_START_ZONE and 150 gives BEACON_TYPE_DEFAULT.
    if (beaconNumber >= 0 && beaconNumber <= 9) {
      return BEACON_TYPE_PAY_ZONE;
    }
    if (beaconNumber >= 10 && beaconNumber <= 19) {
      return BEACON_TYPE_START_ZONE;
    }
    if (beaconNumber >= 20 && beaconNumber <= 99) {
      return BEACON_TYPE_RESERVED;
    }
    return BEACON_TYPE_DEFAULT;
  }

  /**
   * An empty or null own field accepts any argument, while a set field must equal the argument
   * exactly, so a null argument fails it. For example, with uuid "U", an empty major and minor
   * "7", matches("U", "3", "7") is true and matches("U", "3", "8") is false.
   */
  public boolean matches(String uuid, String major, String minor) {
    return (TextUtils.isEmpty(this.uuid) || this.uuid.equals(uuid))
        && (TextUtils.isEmpty(this.major) || this.major.equals(major))
        && (TextUtils.isEmpty(this.minor) || this.minor.equals(minor));
  }

  /**
   * Changes the distance for one range type globally, affecting every instance's
   * getMinimalActivationRange. Type values other than RANGE_IMMEDIATE to RANGE_FAR are ignored,
   * and the distance is stored as given.
   */
  public static void setRangeInCentimetersForType(int type, int rangeCentimeters) {
    switch (type) {
      case RANGE_FAR:
        farRangeCentimeters = rangeCentimeters;
        break;
      case RANGE_MEDIUM:
        mediumRangeCentimeters = rangeCentimeters;
        break;
      case RANGE_NEAR:
        nearRangeCentimeters = rangeCentimeters;
        break;
      case RANGE_IMMEDIATE:
        immediateRangeCentimeters = rangeCentimeters;
        break;
      default:
    }
  }
}
