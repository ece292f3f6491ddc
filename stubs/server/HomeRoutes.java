package server;

/** 替身服务器：站点与首页的接口（闪屏、站点状态、频道与资源） */
final class HomeRoutes {

	private HomeRoutes() {
	}

	static void register(StubServer s) {
	}
}
