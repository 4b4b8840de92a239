/*
 * Value holder for one scanned Wi-Fi network: its SSID, BSSID and signal level, set by the
 * constructor and changeable through setters.
 */
package com.sytevel.selfscan.models.item;

public class WifiSignal {
  private String bssid = "";
  private int level = 0;
  private String ssid = "";

  public WifiSignal(final String ssid, final String bssid, final int level) {
    setSSID(ssid);
    setBSSID(bssid);
    setLevel(level);
  }

  public String getSSID() {
    return ssid;
  }

  public void setSSID(final String ssid) {
    this.ssid = ssid;
  }

  public String getBSSID() {
    return bssid;
  }

  public void setBSSID(final String bssid) {
    this.bssid = bssid;
  }

  public int getLevel() {
    return level;
  }

  public void setLevel(final int level) {
    this.level = level;
  }

  /**
   * Joins the three fields with " : " into a sentence; for example ssid "A", bssid "B" and level
   * -60 give "A : B : -60 is the strongest signal."
   */
  @Override
  public String toString() {
    final String details = ssid + " : " + bssid + " : " + level;
    return String.format("%s is the strongest signal.", details);
  }
}
