/*
 * Exercises the k=v parameter type a_2 from both sides: parsing with alias groups and typed reads
 * with defaults, and printing to text that parses back.
 */
package com.iflytek.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.eldero.testing.AppTest;

import org.junit.Test;

import java.util.HashMap;

/** 语音参数的 "k=v,k=v"：解析（含别名）与写出 */
public class ParamsTest extends AppTest {

	@Test
	public void parsesPairsAppliesAliasesAndReadsTypedValues() {
		// Eight comma-separated pieces, among them a bare x, an empty key, ssm given twice and an
		// empty auf; the test expects six entries, with the later ssm=0 readable under the aliases
		// sms and vad.
		a_2 p = new a_2("sub=iat,x,=2,ssm=1,timeout=5000,plr=no,ssm=0,auf=", new String[][] { { "ssm", "sms", "vad" } });
		assertEquals("iat", p.a("sub"));
		assertFalse(p.b("ssm"));
		assertEquals("0", p.a("vad"));
		assertFalse(p.a("sms", true));
		assertEquals("", p.a("auf"));
		assertFalse(p.b("x"));
		assertEquals(6, p.c().size());
		assertEquals(5000, p.a("timeout", 20000));
		assertEquals(20000, p.a("sub", 20000));
		assertTrue(p.a("plr", true));
	}

	@Test
	public void printsPairsThatParseBackWithSeparatorsReplacedAndLongValuesCut() {
		a_2 p = new a_2();
		p.a("rst", "plain");
		p.a("text", "a b,c\nd");
		p.a("long", new String(new char[130]).replace('\0', 'x'));
		// Passing false here is expected to leave rst at plain.
		p.a("rst", "json", false);
		String printed = p.toString();
		HashMap<String, String> back = new a_2(printed, null).c();
		// Three keys come back, rst, text and long; the empty key is absent.
		assertEquals(3, back.size());
		assertEquals("plain", back.get("rst"));
		assertEquals("a|b|c|d", back.get("text"));
		// The 130-character value is expected back cut to 124 characters.
		assertEquals(124, back.get("long").length());
		assertNull(back.get(""));
		assertEquals("", new a_2().toString());
	}
}
