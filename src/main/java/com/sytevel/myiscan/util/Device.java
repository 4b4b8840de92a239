/*
 * Lazily created singleton that caches network details: the first non-loopback IPv4 address found,
 * with its interface's MAC address and name. The details are read when the singleton is built and
 * again on each update() call. Building it also broadcasts a request for the selfscanner
 * configuration. The static IP, MAC and NetworkInfo accessors go through getInstance, so the first
 * of them triggers both the network scan and the broadcast.
 */
package com.sytevel.myiscan.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;

import com.sytevel.common.MyApplication;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * This class is a singleton which
 * encapsulates immutable information about the device e.g. serial number
 * Also it will store information that may change such as IP and MAC address which is retrieved
 * from Android.
  */
public class Device
{
    private static Device mInstance = null;
    private NetworkInfo networkInfo;
    public void SetIsDeviceOnPower(boolean deviceIsOnPower){


    }

    /**
     * Creates the instance on first use; later calls return the same object and its cached
     * networkInfo.
     */
    public static Device getInstance()
    {
        if(mInstance == null) {
            mInstance = new Device();
        }
        return mInstance;
    }

    private Device()
    {
        update();

        updateSelfscannerConfig();
    }

    public void update()
    {
        // Passing true restricts the search to IPv4, so a device with only IPv6 addresses gets the
        // empty fallback info.
        networkInfo = getNetworkInfo(true);
    }

    public static String getSerialNumber()
    {
        return Build.SERIAL;
    }

    public static String getIpAddress()
    {
        return getInstance().networkInfo.mIpAddress;
    }

    public static String getMacAddress()
    {

        return getInstance().networkInfo.mMacAddress;
    }

    public static NetworkInfo getNetworkInfo()
    {
        return getInstance().networkInfo;
    }


    /**
     * Interfaces and their addresses are scanned in enumeration order, and the first acceptable
     * non-loopback address wins. With wantOnlyIpv4 false, an IPv6 address can win if it comes
     * first.
     */
    public static NetworkInfo getNetworkInfo(boolean wantOnlyIpv4)
    {
        try {
            Enumeration en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface nif = (NetworkInterface) en.nextElement();
                Enumeration ae = nif.getInetAddresses();

                while (ae.hasMoreElements()) {
                    InetAddress inetAddress = (InetAddress) ae.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        // The textual form of an IPv6 address contains colons and an IPv4 form
                        // never does, which is how the two are told apart.
                        final boolean isIPv4 = inetAddress.getHostAddress().indexOf(':') < 0;
                        if (isIPv4 || !wantOnlyIpv4) {
                            // Capacity 18 fits six "XX:" groups; removing the final colon leaves
                            // the usual 17-character MAC.
                            StringBuilder macBuilder = new StringBuilder(18);
                            byte[] mac = nif.getHardwareAddress();
                            // An interface with no hardware address yields an empty MAC string.
                            if (mac != null) {
                                for (byte b : mac) {
                                    // Formatter treats a Byte as unsigned for %X, so the byte 0xAB
                                    // prints as "AB" rather than a sign-extended value.
                                    macBuilder.append(String.format("%02X:", b));
                                }

                                if (macBuilder.length() > 0) {
                                    macBuilder.deleteCharAt(macBuilder.length() - 1);
                                }
                            }


                            if (isIPv4) {

                                return new NetworkInfo(inetAddress.getHostAddress(), macBuilder.toString(), nif.getName());

                            } else {
                                String ip = inetAddress.getHostAddress();
                                // Drop the IPv6 scope suffix
                                int delim = ip.indexOf('%');
                                // Everything from '%' onward is dropped, so only the part before
                                // the scope marker is kept.
                                ip = delim < 0 ? ip : ip.substring(0, delim);


                                return new Device.NetworkInfo(ip, macBuilder.toString(), nif.getName());
                            }
                        }
                    }
                }
            }

        } catch (SocketException e) {
            e.printStackTrace();
        }
        // Returned when nothing matches or the interface list cannot be read: empty IP and MAC,
        // and a null interface name.
        return new Device.NetworkInfo("", "", null);
    }

    private static byte[] getMacAddressFromIpv6(final Inet6Address ip6)
    {
        byte[] addr = ip6 != null ? ip6.getAddress() : null;

        // Not an IPv6 address or not an EUI-48 derived ipv6 address
        if (addr == null || addr.length != 16 || addr[0] != (byte) 0xFE || addr[1] != (byte) 0x80
            || addr[11] != (byte) 0xFF || addr[12] != (byte) 0xFE) {
            return null;
        }

        // Extract the MAC address from the EUI-64 derived IPv6 address
        // by flipping the universal/local bit back
        final byte[] macAddr = {
            (byte) (addr[8] ^ (byte) 2), addr[9], addr[10], addr[13], addr[14], addr[15]
        };

        return macAddr;
    }


    public static boolean isDeviceOnPower(Context context)
    {
        boolean onPower = false;
        // Registering a null receiver for this sticky broadcast returns the latest battery intent
        // without registering anything.
        Intent batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        // -1 when the extra is absent; only USB and AC count as on power, so wireless charging
        // yields false.
        int chargePlug = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        boolean usbCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_USB;
        boolean acCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_AC;
        onPower = usbCharge || acCharge;

        return onPower;
    }

    public void updateSelfscannerConfig()
    {
        Intent intent = new Intent();
        intent.setAction("com.sytevel.terminalmanager.sendselfscannerconfig");
        MyApplication.getAppContext().sendBroadcast(intent);
    }

    public void BringAppBackToFront()
    {
        ActivityManager activityManager = (ActivityManager) MyApplication.getAppContext()
            .getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningTasks(1) returns only the most recent task, and only its top activity's
        // package is read.
        String topPackageName = activityManager.getRunningTasks(1).get(0).topActivity.getPackageName();

        topPackageName.equals(MyApplication.getAppContext().getPackageName());
    }

    public static class NetworkInfo
    {
        public final String mIpAddress;
        public final String mMacAddress;
        public final String mNetworkInterfaceName;

        public NetworkInfo(final String ipAddress, final String macAddress,
            final String networkInterfaceName)
        {
            this.mIpAddress = ipAddress;
            this.mMacAddress = macAddress;
            this.mNetworkInterfaceName = networkInterfaceName;
        }
    }

    public static String getAppVersion()
    {
        // The version string is fixed in code rather than read from the installed package.
        return "1.1.0 (21)";
    }
}
