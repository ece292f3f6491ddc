/*
 * Checks the per-operator server list: it is fetched for the SIM operator, stored so that a fresh
 * instance reads it back in init(), and replaced only by an update reply for the current operator.
 * Replies in the second test go straight into onDataReceived without any network call.
 */
package com.tencent.mapapi.dns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.TelephonyManager;

import com.eldero.testing.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** 按运营商取的服务器列表：取、解析、存进缓存、按名字找 */
public class DnsManagerTest extends AppTest {

	@Test
	public void fetchesTheOperatorsListCachesItAndFindsAnEntry() throws Exception {
		simOperator("46001");
		DnsManager dns = ReflectionHelpers.callConstructor(DnsManager.class);
		dns.init();
		dns.fetchServerList();
		long end = System.currentTimeMillis() + 10000;
		// Polls for up to ten seconds for the fetched list to show up.
		while (dns.findDns("maptile") == null && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		DnsEntry entry = dns.findDns("maptile");
		assertEquals("198.51.100.11", entry.usedIp);
		assertEquals(Arrays.asList("198.51.100.11", "198.51.100.12"), entry.ips);

		// 下次启动时从缓存读回
		DnsManager next = ReflectionHelpers.callConstructor(DnsManager.class);
		next.init();
		assertEquals("198.51.100.21", next.findDns("mapapi.example").usedIp);
	}

	@Test
	public void onlyAnUpdateForTheCurrentOperatorReplacesTheList() {
		simOperator("46000");
		DnsManager dns = ReflectionHelpers.callConstructor(DnsManager.class);
		// With SIM 46000 a reply for operator 2 is ignored, while the operator 1 reply below is
		// taken.
		reply(dns, "{\"update\":1,\"batch\":2,\"operator\":2,\"dns\":[{\"dnsname\":\"a.example\",\"used_ip\":\"1\"}]}");
		assertNull(dns.findDns("a."));
		reply(dns, "{\"update\":1,\"batch\":2,\"operator\":1,\"dns\":[{\"dnsname\":\"a.example\",\"used_ip\":\"2\"},{\"dnsname\":\"b.example\",\"used_ip\":\"3\",\"ips\":[\"3\"]}]}");
		// A reply with update 0 and a body that isn't JSON both leave the operator 1 list in
		// place.
		reply(dns, "{\"update\":0,\"batch\":3,\"operator\":1,\"dns\":[]}");
		reply(dns, "not json");
		assertEquals("3", dns.findDns("b.").usedIp);
		// A leading part of a name such as b. finds b.example, while the common ending example
		// finds nothing.
		assertNull(dns.findDns("example"));
		simOperator("46003");
		// Changing the SIM operator hides the list although nothing new was received.
		assertNull(dns.findDns("b."));
	}

	private static void reply(DnsManager dns, String body) {
		// Delivers the body as a successful reply decoded as UTF-8.
		dns.onDataReceived(true, body.getBytes(StandardCharsets.UTF_8), "UTF-8");
	}

	private static void simOperator(String mccMnc) {
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setSimOperator(mccMnc);
	}
}
