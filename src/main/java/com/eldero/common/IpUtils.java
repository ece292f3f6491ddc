/*
 * Returns a local IPv4 address by walking network interfaces in enumeration order and taking the
 * first non-loopback one.
 */
package com.eldero.common;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 取本机 IP。
 */
public class IpUtils {

	/**
	 * 第一个非回环的 IPv4 地址；取不到时返回 ""。
	 */
	public static String getUserIp() {
		try {
			// Any exception while listing interfaces is logged and gives the empty result.
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
