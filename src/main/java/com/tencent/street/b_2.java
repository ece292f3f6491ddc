package com.tencent.street;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.ViewGroup;

import com.tencent.street.layer.LayerManager;
import com.tencent.street.map.basemap.GeoPoint;

import java.io.IOException;
import java.io.InputStream;

/**
 * 街景门面:找到给定位置附近最近的全景,建好 GL 画面交给宿主,进入该全景,并把引擎的消息转给宿主。
 */
public final class b_2 implements EventBus.EventListener, StreetDownloader.Callback {

	/** 转给宿主的消息:3 图层已重建,9 加载失败,10 数据有误,20 请求重绘 */
	private static final int[] EVENTS = { 3, 9, 10, 20 };

	private static b_2 instance;

	private a_2 listener;
	private GLSurfaceView view;
	private StreetRenderer renderer;

	public static synchronized b_2 a() {
		if (instance == null) {
			instance = new b_2();
		}
		return instance;
	}

	/**
	 * 显示 center 附近 radius 米内最近的全景,初始朝向 yaw、俯仰 pitch(度)。key 不做校验。
	 */
	public void a(Context context, GeoPoint center, int radius, a_2 listener, float yaw, float pitch, String key) {
		this.listener = listener;
		StreetManager.getInstance().init(context.getApplicationContext());
		Camera camera = Camera.getInstance();
		camera.addYaw(yaw - camera.getYaw());
		camera.addPitch(pitch - camera.getPitch());
		renderer = new StreetRenderer();
		view = new GLSurfaceView(context);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		view.setRenderer(renderer);
		view.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		view.setOnTouchListener(renderer);
		view.setOnKeyListener(renderer);
		for (int event : EVENTS) {
			EventBus.getInstance().register(event, this);
		}
		EventSender.host = listener;
		renderer.start();
		listener.onViewReturn(view);
		StreetLoader.getInstance().requestNearby(center.getLatitudeE6() / 1E6, center.getLongitudeE6() / 1E6,
				radius, this);
	}

	/** 释放引擎 */
	public void e() {
		StreetManager.getInstance().release();
		if (renderer != null) {
			renderer.stop();
		}
		for (int event : EVENTS) {
			EventBus.getInstance().unregister(event, this);
		}
		EventSender.host = null;
		listener = null;
		renderer = null;
		view = null;
	}

	@Override
	public void onEvent(int event, Object data) {
		a_2 host = listener;
		if (host == null) {
			return;
		}
		switch (event) {
		case 3:
			// 每次换地点图层都会清空重建,宿主的标记层随之再加上
			com.tencent.street.c.a_2 overlay = host.a();
			if (overlay != null) {
				((LayerManager) data).addLayer(overlay);
			}
			break;
		case 9:
			host.b();
			break;
		case 10:
			host.c();
			break;
		case 20:
			view.requestRender();
			break;
		default:
			break;
		}
	}

	/** 附近全景的查找结果:全景ID,没有时为空 */
	@Override
	public void onStream(int length, InputStream is) throws IOException {
		String svid = new String(StreamUtils.readAll(is), "UTF-8").trim();
		a_2 host = listener;
		if (host == null) {
			return;
		}
		if (svid.length() == 0) {
			host.e();
		} else {
			StreetManager.getInstance().enterFoothold(svid);
		}
	}

	@Override
	public void onError(String url, Exception e) {
		a_2 host = listener;
		if (host != null) {
			host.b();
		}
	}
}
