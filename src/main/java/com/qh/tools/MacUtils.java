/*
 * Picks a MAC address by walking network interfaces in enumeration order and formatting the first
 * usable one as colon-separated hex. An empty string means none qualified or the listing failed.
 */
package com.qh.tools;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class MacUtils {

    /**
     * The hardware address of the first non-loopback interface that has one, as 02:00:00:aa:bb:cc, or "".
     */
    public static String getMac() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                if (ni.isLoopback() || mac == null || mac.length == 0) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    // A colon goes before every byte but the first, so six bytes give 17
                    // characters.
                    sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "";
    }
}
