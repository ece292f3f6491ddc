package com.tencent.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.eldero.appcore.AppConfig;
import com.tencent.street.map.basemap.GeoPoint;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Tile map view: one tile overlay and a logo; verifies the key at start; double tap or zoomIn/zoomOut zooms with an animation.
 * Must be created on a thread with a Looper (the UI thread).
 */
public class MapView extends View {

	/**
	 * Receives the results of overlays and requests; without it overlays and requests fetch no tiles and leave the verification status unchanged.
	 */
	interface Listener {
	}

	MapProjection projection;
	Controller controller;
	OverlayList overlayList;
	TileLayerController tileRefresher;
	// Address of the tile service; TileRequest appends the tiles to fetch
	String tileUrl = AppConfig.serverUrl("http://maptile.example/mtiles");
	private ZoomAnimator animator;
	private LogoOverlay logo;
	private GestureDetector gestureDetector;

	public MapView(Context context, String apiKey) {
		super(context);
		controller = new Controller();
		overlayList = new OverlayList();
		projection = new MapProjection(overlayList);

		TileOverlay tiles = new TileOverlay();
		tiles.id = "tile";
		tiles.hash = tiles.id.hashCode();
		tiles.subDirectory = "tile";
		tiles.maxZoom = projection.maxZoom;
		tiles.minZoom = projection.minZoom;
		tiles.clearFirst = true;
		tiles.maxTiles = tiles.getTileLimit();
		tiles.listener = controller;
		tiles.tileCache = new BitmapCache(40, false, 0);
		tiles.source = new TileCache(context, tiles);
		tiles.source.setLoader(tiles.tileCache);
		tiles.initLists();
		tiles.setMapView(this);
		overlayList.overlays.add(tiles);

		StatusRequest check = new StatusRequest(AppConfig.serverUrl("http://mapapi.example/mkey/status?key=" + encode(apiKey)));
		check.listener = controller;
		overlayList.pendingTasks.add(check);

		tileRefresher = new TileLayerController(this);
		animator = new ZoomAnimator();
		animator.setController(this);
		logo = new LogoOverlay(this, loadLogo(context));
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				zoomToPoint((int) e.getX(), (int) e.getY());
				return true;
			}
		});
	}

	private static String encode(String s) {
		try {
			return URLEncoder.encode(s == null ? "" : s, "UTF-8");
		} catch (IOException e) {
			return "";
		}
	}

	private static Bitmap loadLogo(Context context) {
		try {
			InputStream in = context.getAssets().open("map_logo.png");
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}

	public boolean zoomIn() {
		animator.cancel();
		return projection.pixelOrigin != null && startZoom(animator.zoomIn(1));
	}

	public boolean zoomOut() {
		animator.cancel();
		return projection.pixelOrigin != null && startZoom(animator.zoomOut(1));
	}

	public boolean zoomToPoint(int x, int y) {
		animator.cancel();
		return projection.pixelOrigin != null && startZoom(animator.zoomToPoint(x, y));
	}

	// Zooms only once the view has a size (pixelOrigin computed); records the state when the animation starts
	private boolean startZoom(boolean started) {
		if (started) {
			controller.animating = true;
		}
		return started;
	}

	/**
	 * Stops the loading threads and animations and clears the overlays; the view is not used afterwards.
	 */
	public void destroy() {
		animator.destroy();
		tileRefresher.destroy();
		synchronized (overlayList.pendingLock) {
			for (TileTask task : overlayList.pendingTasks) {
				task.clearListener();
			}
			overlayList.pendingTasks.clear();
		}
		synchronized (overlayList.overlaysLock) {
			for (Overlay overlay : overlayList.overlays) {
				overlay.onAttach();
			}
		}
		logo.recycle();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w > 0 && h > 0) {
			projection.initScales();
			overlayList.changed(false);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (projection.pixelOrigin == null) {
			return;
		}
		Point center = projection.getScreenCenter();
		canvas.save();
		// During a zoom animation, enlarge by the current factor around the screen center
		canvas.scale(controller.scale, controller.scale, center.x, center.y);
		synchronized (overlayList.overlaysLock) {
			for (Overlay overlay : overlayList.overlays) {
				overlay.draw(canvas);
			}
		}
		canvas.restore();
		logo.draw(canvas);
	}

	/**
	 * Zoom level, view size and zoom animation state. The level itself is projection.zoom.
	 */
	final class Controller implements Listener {
		// Scale factor relative to the current level during an animation; 1 when still
		float scale = 1.0f;
		// Also fetch tiles two levels lower, shown enlarged where the current level lacks an image
		boolean preload = true;
		boolean animating = false;

		int getZoomLevel() {
			return projection.zoom;
		}

		int getMinZoom() {
			return projection.minZoom;
		}

		int getMaxZoom() {
			return projection.maxZoom;
		}

		int getViewWidth() {
			return getWidth();
		}

		int getViewHeight() {
			return getHeight();
		}

		float getScale() {
			return scale;
		}

		/**
		 * Changes level each time the accumulated zoom reaches a factor of two (not past the maximum or minimum level). During the animation only cached tiles are used.
		 */
		void setScale(double step) {
			scale *= step;
			while (scale > 1.999f && projection.zoom < projection.maxZoom) {
				projection.zoom++;
				scale /= 2;
				projection.reset();
			}
			while (scale < 0.5001f && projection.zoom > projection.minZoom) {
				projection.zoom--;
				scale *= 2;
				projection.reset();
			}
			overlayList.changed(true);
		}

		/**
		 * When the animation ends, drops the remaining factor and loads tiles for the new level.
		 */
		void setAnimating(boolean on) {
			animating = on;
			if (!on) {
				scale = 1.0f;
				overlayList.changed(false);
			}
		}

		void setCenter(GeoPoint center) {
			projection.centerGeo = center;
			projection.reset();
			overlayList.changed(animating);
		}
	}

	/**
	 * Overlays, pending requests and the listeners for view changes.
	 */
	final class OverlayList {
		final List<Overlay> overlays = new ArrayList<Overlay>();
		final List<TileTask> pendingTasks = new ArrayList<TileTask>();
		final byte[] pendingLock = new byte[0];
		final byte[] overlaysLock = new byte[0];
		private final List<TileLayerListener> listeners = new ArrayList<TileLayerListener>();

		int getWidth() {
			return MapView.this.getWidth();
		}

		int getHeight() {
			return MapView.this.getHeight();
		}

		View getView() {
			return MapView.this;
		}

		synchronized void addListener(TileLayerListener listener) {
			listeners.add(listener);
		}

		synchronized void removeListener(TileLayerListener listener) {
			listeners.remove(listener);
		}

		// Before each update round, let the overlays gather the tiles that got bitmaps in the last round
		void prepare() {
			synchronized (overlaysLock) {
				for (Overlay overlay : overlays) {
					overlay.onUpdate();
				}
			}
		}

		// The view or level changed; no notification before the size is known
		void changed(boolean needsUpdate) {
			if (projection.pixelOrigin == null) {
				return;
			}
			TileLayerListener[] copy;
			synchronized (this) {
				copy = listeners.toArray(new TileLayerListener[listeners.size()]);
			}
			for (TileLayerListener listener : copy) {
				listener.refresh(needsUpdate);
			}
		}
	}
}
