/*
 * Animates map zooms as a chain of steps run on an Android Handler. The zoom methods fill the
 * steps list and post the first step. A step sets a scale or a centre through the MapView and
 * calls runNextStep. runNextStep posts the following step after frameDelay milliseconds and clears
 * the animating flag once the list is empty. setController must be called before any zoom method.
 * cancel removes pending posts and detaches queued steps, and destroy also drops the handler and
 * the controller.
 */
package com.tencent.mapapi.map;

import android.graphics.Point;
import android.graphics.PointF;
import android.os.Handler;

import com.tencent.street.map.basemap.GeoPoint;

import java.util.ArrayList;
import java.util.List;

final class ZoomAnimator {
	private final int stepCount = 16;

	private final int frameDelay = 10;

	private final int zoomLimit = 15;

	private Handler handler = null;
	private List<Step> steps = null;
	private MapView mapController = null;

	public ZoomAnimator() {
		if (handler == null)
			handler = new Handler();

		if (steps == null)
			steps = new ArrayList<Step>();
	}

	// Precomputes the per-frame scale factors of the zoom animation
	private void buildZoomInSteps(int currentZoom) {
		double baseScale = Math.pow(2D, currentZoom);
		double s = 0.0D;
		double easedScales[] = new double[stepCount];
		for (int i = 1; i < stepCount; i++) {
			
			s = TileStatus.stepScale(baseScale, i * frameDelay);
			// Each slot holds the ratio of consecutive values from stepScale, filled from the last
			// slot backwards, so slot 15 gets the first ratio.
			easedScales[stepCount - i] = baseScale / s;
			baseScale = s;
		}

		// Slot 0 takes the remainder, so the 16 factors multiply back to 2 to the power
		// currentZoom; for example, currentZoom 1 gives a product of 2.
		easedScales[0] = baseScale;

		for (int i = 0; i < stepCount; i++) {
			ZoomStep zoom = new ZoomStep(this);
			zoom.scale = easedScales[i];
			steps.add(zoom);
		}
	}

	private void buildZoomOutSteps(int currentZoom) {
		// Same scheme as buildZoomInSteps, starting from 0.5 to the power currentZoom, so the
		// factors multiply to 0.5 for one level.
		double baseScale = Math.pow(0.5D, currentZoom);
		double s = 0.0D;
		double easedScales[] = new double[stepCount];
		for (int i = 1; i < stepCount; i++) {
			
			s = TileStatus.stepScale(baseScale, i * frameDelay);
			easedScales[stepCount - i] = baseScale / s;
			baseScale = s;
		}

		easedScales[0] = baseScale;

		for (int i = 0; i < stepCount; i++) {
			ZoomStep zoom = new ZoomStep(this);
			zoom.scale = easedScales[i];
			steps.add(zoom);
		}
	}

	public final boolean zoomIn(int zoomLevel) {
		if (steps != null) {
			boolean started = false;

			int currentZoom = mapController.controller.getZoomLevel();
			// Nothing is queued at the maximum zoom. The argument is used as the exponent, so it
			// acts as a count of levels.
			if (mapController.controller.getMaxZoom() != currentZoom) {
				buildZoomInSteps(zoomLevel);
				runNextStep(true);
				started = true;
			}

			return started;
		}
		return false;
	}

	public final boolean zoomToPoint(int clickX, int clickY) {
		if (steps != null) {
			boolean started = false;

			int currentZoom = mapController.controller.getZoomLevel();
			if (mapController.controller.getMaxZoom() != currentZoom) {

				// The first step recentres on the clicked point, one level of scale frames
				// follows, and a last step recentres on the view centre.
				PointZoomStep step = new PointZoomStep(this);
				step.setPoint(clickX, clickY);
				steps.add(step);

				buildZoomInSteps(1);

				int centerX = mapController.controller.getViewWidth() / 2;
				int centerY = mapController.controller.getViewHeight() / 2;
				PointZoomStep endPoint = new PointZoomStep(this);
				endPoint.setPoint(centerX, centerY);
				steps.add(endPoint);

				runNextStep(true);
				started = true;
			}

			return started;
		}

		return false;
	}

	public final boolean zoomOut(int zoomLevel) {
		if (steps != null) {
			boolean started = false;

			int currentZoom = mapController.controller.getZoomLevel();
			if (mapController.controller.getMinZoom() != currentZoom) {
				buildZoomOutSteps(zoomLevel);
				runNextStep(true);
				started = true;
			}

			return started;
		}
		return false;
	}

	public final void setController(MapView controller) {
		mapController = controller;
	}

	public final void runNextStep(boolean autoRun) {
		if (steps != null) {
			// An empty list ends the animation by clearing the controller's animating flag.
			if (steps.size() <= 0) {
				mapController.controller.setAnimating(false);
				return;
			}

			Step step = steps.remove(0);
			if (step != null) {
				// autoRun posts the first step at once; later steps wait frameDelay, 10 ms,
				// between frames.
				if (autoRun)
					handler.post(step);
				else
					handler.postDelayed(step, frameDelay);
			}
		}
	}

	public final void cancel() {
		if (steps != null){
			// Pending posts are removed first so no step runs while the list is drained.
			handler.removeCallbacksAndMessages(null);
			int size = steps.size();
			
			for (int i = 0; i < size; i++) {
				
				Step step = steps.remove(0);
				if (step != null)
					step.detach();
			}
		}
	}

	public final void destroy() {
		cancel();
		steps = null;
		handler = null;
		mapController = null;
	}

	static class ZoomStep extends Step {
		private double scale = 0.0D;
		protected ZoomAnimator animator = null;

		public ZoomStep(ZoomAnimator parent) {
			animator = parent;
		}

		@Override
		public void run() {
			applyZoom();
		}

		void applyZoom() {
			if (animator.mapController != null) {
				animator.mapController.controller.setScale(scale);
				animator.runNextStep(false);

				// The reference is dropped after use, since each step runs once.
				animator = null;
			}
		}

		@Override
		final void detach() {
			animator = null;
		}
	}

	static final class PointZoomStep extends ZoomAnimator.ZoomStep {
		private int pointX = 0;
		private int pointY = 0;

		public PointZoomStep(ZoomAnimator parent) {
			super(parent);
		}

		@Override
		final void applyZoom() {
			Point center = new Point(pointX, pointY);

			// The geographic point under the pixel is computed at the current projection zoom,
			// before the screen centre moves, and is then made the map centre.
			GeoPoint gP = animator.mapController.projection.pixelToGeo(
					new PointF(pointX, pointY), animator.mapController.projection.zoom);
			animator.mapController.projection.setScreenCenter(center);
			animator.mapController.controller.setCenter(gP);
			animator.runNextStep(false);
			detach();
		}

		public final void setPoint(int x, int y) {
			pointX = x;
			pointY = y;
		}
	}
}
