/*
 * Keeps a per-operator list of DNS entries. init loads the list from DnsCache, fetchServerList
 * asks the server for a newer batch, and onDataReceived swaps in the parsed reply only when its
 * operator still equals ConnectionMonitor.getOperator(). findDns looks names up in whichever list
 * is current, and each accepted list is written back to the cache. init should run first so the
 * network listener is registered and any cached list is available before the first fetch.
 */
package com.tencent.mapapi.dns;

import android.text.TextUtils;

import com.eldero.appcore.AppConfig;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DnsManager implements DnsListener {
	
	private DnsServerList serverList;
	private static DnsManager instance = null;
	private ConnectionMonitor.ConnectionListener connectionListener;
	
	public static DnsManager getInstance() {
		if (instance == null) {
			instance = new DnsManager();
		}
		return instance;
	}
	
	private DnsManager() {
		connectionListener = new NetworkChangeListener(this);
	}
	
	public final void init() {
		ConnectionMonitor.getInstance().addListener(connectionListener);
		ConnectionMonitor.getInstance().start();
		loadFromCache();
	}
	
	/**
	 * Sends the current operator and batch, with batch 0 when no list is held; the reply arrives
	 * asynchronously in onDataReceived. When getOperator returns 0, or no network is available,
	 * nothing is sent and the caller sees no error, because the NoNetworkException is caught
	 * below.
	 */
	public final void fetchServerList() {
		int operator = ConnectionMonitor.getOperator();
		if (operator == 0) {
			return;
		}
		StringBuilder buffer = new StringBuilder();
		buffer.append("http://serverlist.example/server_list?fv=1&op=");
		buffer.append(operator);
		buffer.append("&ba=");
		if (serverList == null) {
			buffer.append(0);
		} else {
			buffer.append(serverList.batch);
		}
		try {
			if (!NetworkUtil.isAvailable()) {
				throw new NoNetworkException();
			}
			HttpRequestThread requestThread = new HttpRequestThread(AppConfig.serverUrl(buffer.toString()), "QQ Map Mobile", this);
			requestThread.start();
			new RequestWatchdog(requestThread);
		} catch (Exception e) {}
	}
	
	public final DnsEntry findDns(String dnsName) {
		DnsEntry dns = null;
		if (serverList != null) {
			// Reading the field once keeps the operator check and the scan on the same list even
			// if onDataReceived replaces it meanwhile. The result is null when there is no list,
			// the operator differs or no name matches.
			DnsServerList list = serverList;
			int operator = ConnectionMonitor.getOperator();
			if (list.servers != null && list.operator == operator) {
				Iterator<DnsEntry> iterator = list.servers.iterator();
				while (iterator.hasNext()) {
					DnsEntry entry = iterator.next();
					String name = entry.dnsName;
					// 域名以给定名称开头即匹配
					if (name != null && name.indexOf(dnsName) == 0) {
						return entry;
					}
				}
			}
		}
		return dns;
	}

	@Override
	public final void onDataReceived(boolean receiveSuccess, byte[] content, String charset) {
		if (receiveSuccess) {
			DnsServerList list = parseServerList(content, charset);
			// A reply for another operator is dropped, so a network change during the request does
			// not install a list for the wrong operator.
			if (list != null && list.operator == ConnectionMonitor.getOperator() && list != null) {
				this.serverList = list;
				saveToCache();
			}
		}
	}
	
	private static DnsServerList parseServerList(byte[] data, String enc) {
		DnsServerList list = null;
		try {
			String s = new String(data, enc);
			JSONObject json = new JSONObject(s);
			// Returns null when update is 0, or when decoding, parsing or a missing key throws.
			boolean needUpdate = json.getInt("update") != 0;
			if (needUpdate) {
				list = DnsServerList.fromJson(json);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	private synchronized void saveToCache() {
		try {
			DnsServerList list = serverList;
			JSONObject json = new JSONObject();
			json.put("batch", list.batch);
			json.put("operator", list.operator);
			if (list.servers != null) {
				JSONArray arr = new JSONArray();
				for (DnsEntry entry : list.servers) {
					JSONObject obj = new JSONObject();
					obj.put("dnsname", entry.dnsName);
					obj.put("used_ip", entry.usedIp);
					if (entry.ips != null) {
						JSONArray ipsArray = new JSONArray();
						for (String ip : entry.ips) {
							ipsArray.put(ip);
						}
						obj.put("ips", ipsArray);
					}
					arr.put(obj);
				}
				json.put("dns", arr);
			}
			String jsonString = json.toString();
			// Lists whose JSON exceeds 8000 characters, and any list while DnsCache.isValid() is
			// false, are not cached; the in-memory list is still used.
			if (jsonString.length() > 8000) {
				return;
			}
			if (!DnsCache.isValid()) {
				return;
			}
			DnsCache.save(jsonString);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private synchronized void loadFromCache() {
		String jsonString = DnsCache.load();
		if (TextUtils.isEmpty(jsonString)) {
			return;
		}
		try {
			DnsServerList list = DnsServerList.fromJson(new JSONObject(jsonString));
			if (list.operator == ConnectionMonitor.getOperator()) {
				serverList = list;
			}
		} catch (JSONException e) {
		}
	}
}
