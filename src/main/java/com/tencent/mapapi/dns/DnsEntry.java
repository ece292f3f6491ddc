package com.tencent.mapapi.dns;

import java.util.List;

/**
 * One entry of the server list: the domain name, the IP in use and the available IPs.
 */
public final class DnsEntry {
	public String dnsName = null;
	public String usedIp = null;
	public List<String> ips = null;
}
