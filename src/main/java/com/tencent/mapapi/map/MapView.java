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
 * 瓦片地图视图：带一个瓦片图层和标志，开始时校验 key，双击或 zoomIn/zoomOut 以动画缩放。
 * 须在有 Looper 的线程（界面线程）上创建。
 */
public class MapView extends View {

	/**
	 * 接收图层和请求结果的一方；图层和请求没有它时不取瓦片、不改校验状态。
	 */
	interface Listener {
	}

	MapProjection projection;
	Controller controller;
	OverlayList overlayList;
	TileLayerController tileRefresher;
	// 瓦片服务的地址，TileRequest 在后面加上要取的瓦片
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

	// 视图有了大小（pixelOrigin 已算出）才缩放；动画开始后记下状态
	private boolean startZoom(boolean started) {
		if (started) {
			controller.animating = true;
		}
		return started;
	}

	/**
	 * 停下加载线程和动画，清掉图层；之后这个视图不再使用。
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
		// 缩放动画中按当前倍数绕屏幕中心放大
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
	 * 级别、视图大小和缩放动画的状态。级别本身是 projection.zoom。
	 */
	final class Controller implements Listener {
		// 动画中相对当前级别的缩放倍数，静止时为 1
		float scale = 1.0f;
		// 同时取低两级的瓦片，当前级别缺图时放大显示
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
		 * 累计缩放满一倍就换一级（不越过最大、最小级别）。动画中只用缓存的瓦片。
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
		 * 动画结束时去掉余下的倍数，按新的级别加载瓦片。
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
	 * 图层、待执行的请求和视野变化的监听。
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

		// 每轮更新前让图层收起上一轮已有位图的瓦片
		void prepare() {
			synchronized (overlaysLock) {
				for (Overlay overlay : overlays) {
					overlay.onUpdate();
				}
			}
		}

		// 视野或级别变了；尺寸未定之前不通知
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
