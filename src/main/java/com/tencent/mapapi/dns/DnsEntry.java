package com.tencent.mapapi.dns;

import java.util.List;

/**
 * 服务器列表里的一项：域名、正在用的 IP 和可用的 IP。
 */
public final class DnsEntry {
	public String dnsName = null;
	public String usedIp = null;
	public List<String> ips = null;
}
