package com.tencent.mapapi.dns;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server list of one carrier; batch is the list's batch number.
 */
final class DnsServerList {
	int batch = 0;
	int operator = 0;
	List<DnsEntry> servers = null;

	/**
	 * Reads {"batch":n,"operator":op,"dns":[{"dnsname":...,"used_ip":...,"ips":[...]}]};
	 * batch and operator are required; dns and the keys in each entry may be missing.
	 */
	static DnsServerList fromJson(JSONObject json) throws JSONException {
		DnsServerList list = new DnsServerList();
		list.batch = json.getInt("batch");
		list.operator = json.getInt("operator");
		JSONArray dns = json.optJSONArray("dns");
		if (dns != null) {
			list.servers = new ArrayList<DnsEntry>();
			for (int i = 0; i < dns.length(); i++) {
				JSONObject obj = dns.getJSONObject(i);
				DnsEntry entry = new DnsEntry();
				entry.dnsName = obj.optString("dnsname", null);
				entry.usedIp = obj.optString("used_ip", null);
				JSONArray ips = obj.optJSONArray("ips");
				if (ips != null) {
					entry.ips = new ArrayList<String>();
					for (int j = 0; j < ips.length(); j++) {
						entry.ips.add(ips.getString(j));
					}
				}
				list.servers.add(entry);
			}
		}
		return list;
	}
}
