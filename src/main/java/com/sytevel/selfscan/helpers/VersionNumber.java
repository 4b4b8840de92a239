/*
 * Holds a four-part version number (major, minor, maintenance, build), parses it from text and
 * orders versions part by part. Each string-based comparison first parses its argument with
 * versionWithString and then delegates to compareTo.
 */
package com.sytevel.selfscan.helpers;

import com.sytevel.selfscan.models.MDCVersionInformation;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VersionNumber implements MDCVersionInformation, Comparable<VersionNumber> {
	private int major;
	private int minor;
	private int maintenance;
	private int build;

	public VersionNumber(int major, int minor, int maintenance, int build) {
		this.major = major;
		this.minor = minor;
		this.maintenance = maintenance;
		this.build = build;
	}

	public VersionNumber(int major, int minor, int maintenance) {
		this(major, minor, maintenance, 0);
	}

	public static VersionNumber versionWithString(String versionString) {
		if (versionString == null) {
			return null;
		}

		Pattern compiledRegex = Pattern.compile("^(\\d+)(?:\\.(\\d+))?(?:\\.(\\d+))?(?:\\.(\\d+))?(?:$|\\s)");
		Matcher matcher = compiledRegex.matcher(versionString);

		if (matcher.find()) {
			int major = 0;
			int minor = 0;
			int maintenance = 0;
			int build = 0;

			int lastGroup = matcher.groupCount();

			if (lastGroup > 0) {
				for (int ii = 1; ii <= lastGroup; ii++) {
					String segment = matcher.group(ii);

					// Optional groups that took no part in the match return null and leave that
					// part at 0.
					if (segment != null) {
						switch (ii) {
							case 1:
								major = Integer.parseInt(segment);
								break;
							case 2:
								minor = Integer.parseInt(segment);
								break;
							case 3:
								maintenance = Integer.parseInt(segment);
								break;
							case 4:
								build = Integer.parseInt(segment);
								break;
						}
					}
				}
			}

			return new VersionNumber(major, minor, maintenance, build);
		}

		return null;
	}

	public String toString() {
		if (build > 0) {
			return major + "." + minor + "." + maintenance + "." + build;
		}
		if (maintenance > 0) {
			return major + "." + minor + "." + maintenance;
		}
		return major + "." + minor;
	}

	public boolean isLessThanVersion(VersionNumber other) {
		return (compareTo(other) < 0);
	}

	public boolean isGreaterThanVersion(VersionNumber other) {
		return (compareTo(other) > 0);
	}

	@Override
	public boolean isLessThanVersionString(String versionString) {
		return compareTo(VersionNumber.versionWithString(versionString)) < 0;
	}

	@Override
	public boolean isGreaterThanVersionString(String versionString) {
		return compareTo(VersionNumber.versionWithString(versionString)) > 0;
	}

	public boolean isEqualToVersion(VersionNumber other) {
		return (compareTo(other) == 0);
	}

	@Override
	public boolean isEqualToVersionString(String versionString) {
		return compareTo(VersionNumber.versionWithString(versionString)) == 0;
	}

	public boolean equals(Object object) {
		if (object instanceof VersionNumber) {
			return isEqualToVersion((VersionNumber) object);
		}
		// A String argument is parsed and compared, so a version equals both "1.2" and a
		// VersionNumber of 1.2.0.0.
		if (object instanceof String) {
			return isEqualToVersionString((String) object);
		}

		return false;
	}

	public int compareTo(VersionNumber other) {
		// Any version is greater than null, which is also what an unparsable string becomes. So
		// isGreaterThanVersionString("abc") is true, while the less-than and equal checks are
		// false.
		if (other == null) {
			return 1;
		}

		// Parts are compared in order of significance, and the first one that differs decides; for
		// example, 1.10 is greater than 1.9.
		if (major < other.getMajor()) {
			return -1;
		} else if (major > other.getMajor()) {
			return 1;
		}
		if (minor < other.getMinor()) {
			return -1;
		} else if (minor > other.getMinor()) {
			return 1;
		}
		if (maintenance < other.getMaintenance()) {
			return -1;
		} else if (maintenance > other.getMaintenance()) {
			return 1;
		}
		if (build < other.getBuild()) {
			return -1;
		} else if (build > other.getBuild()) {
			return 1;
		}

		return 0;
	}

	@Override
	public int getMajor() {
		return major;
	}

	@Override
	public int getMinor() {
		return minor;
	}

	@Override
	public int getMaintenance() {
		return maintenance;
	}

	@Override
	public int getBuild() {
		return build;
	}
}
