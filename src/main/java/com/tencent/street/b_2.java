package com.tencent.street;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.ViewGroup;

import com.tencent.street.layer.LayerManager;
import com.tencent.street.map.basemap.GeoPoint;

import java.io.IOException;
import java.io.InputStream;

/**
 * Street view facade: finds the nearest panorama to a given position, builds the GL view and hands it to the host, enters that panorama, and forwards the engine's messages to the host.
 */
public final class b_2 implements EventBus.EventListener, StreetDownloader.Callback {

	/** Messages forwarded to the host: 3 layers rebuilt, 9 loading failed, 10 faulty data, 20 redraw requested */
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
	 * Shows the nearest panorama within radius meters of center, with initial heading yaw and pitch (degrees). The key is not checked.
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

	/** Releases the engine */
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
			// Layers are cleared and rebuilt at every change of place, so the host's marker layer is added again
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

	/** Result of the nearby panorama search: the panorama ID, empty when there is none */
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
