/*
 * Starts the local stub server at most once per JVM and publishes its base address in the
 * jmportal.server system property, which later calls return as is. siteFunction hands out live
 * entries of the stub's site.json state for tests to edit.
 */
package com.eldero.testing;

import java.io.File;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import server.StubServer;

/** 测试与启动命令共用：在本机起替身服务器一次，并用 jmportal.server 把应用指向它 */
public final class TestServer {

	private static StubServer server;

	private TestServer() {
	}

	/**
	 * Synchronized so two callers can't both find the property unset and start two stubs.
	 */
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

	/** 替身服务器站点状态里的一项功能（resourceType 为 type），改它的 state 即改站点的开关 */
	public static JsonObject siteFunction(String type) throws Exception {
		// Relies on server, which is set only when ensure() started the stub itself rather than
		// finding the property already set; a type with no entry throws with the type as message.
		for (JsonElement f : server.obj("site.json").getAsJsonObject("state").getAsJsonArray("function")) {
			if (type.equals(f.getAsJsonObject().get("resourceType").getAsString())) {
				return f.getAsJsonObject();
			}
		}
		throw new IllegalStateException(type);
	}
}
