package com.eldero.testing;

import java.io.File;

import server.StubServer;

/** 测试与启动命令共用：在本机起替身服务器一次，并用 jmportal.server 把应用指向它 */
public final class TestServer {

	private static StubServer server;

	private TestServer() {
	}

	public static synchronized String ensure() {
		String base = System.getProperty("jmportal.server");
		if (base != null) {
			return base;
		}
		try {
			server = new StubServer(new File("stubs/server/data")).start(0);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		System.setProperty("jmportal.server", server.base);
		return server.base;
	}
}
