/*
 * Shows one picture with drag and pinch zoom. onCreateView takes the path from the fragment's
 * arguments. It either asks the shared ImageLoader for a network image, with PicImageLoadListener
 * as the callback, or decodes a local file. updateImage then shows the bitmap, applies the initial
 * fit and centering once and turns on touch handling. onTouch rebuilds matrix from savedMatrix on
 * every move, so changes never pile up, and limitZoom then clamps the scale and recenters the
 * image.
 */
package com.eldero.platform.component.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.eldero.platform.android.R;
import com.eldero.platform.component.activity.PicBrowseActivity;
import com.eldero.platform.util.ImageLoader;
import com.eldero.platform.util.NetworkUtils;

/**
 * 图片片段
 * 
 * @ClassName: PicFragment
 * 
 * @FileName: PicFragment.java
 * @Packag com.eldero.platform.component.fragment
 * 
 */
public class PicFragment extends Fragment implements View.OnTouchListener {
	/**
	 * Package-private so PicImageLoadListener can hide it when a load finishes.
	 */
	ProgressBar progressBar;

	private View rootView;

	private String picPath;
	private ImageView imageView;
	/**
	 * Guards the initial fit, so a later updateImage call keeps the user's current zoom and
	 * position.
	 */
	private boolean matrixReady;
	private DisplayMetrics metrics; // 屏幕尺寸

	/**
	 * Also written by PicImageLoadListener before it calls updateImage.
	 */
	Bitmap bitmap;

	/**
	 * One loader serves every PicFragment, so setLoadMode below changes it for all of them.
	 */
	private static ImageLoader loader = new ImageLoader();

	/**
	 * 最小缩放比例
	 */
	private float minScale;
	private Matrix matrix = new Matrix();
	/**
	 * The matrix as it stood when the current gesture started; drags and pinches are applied on
	 * top of it.
	 */
	private Matrix savedMatrix = new Matrix();
	/**
	 * 0 none(默认) 1 拖拽 2 放大缩小
	 */
	private int touchMode = 0;
	private PointF startPoint = new PointF(); // 用于记录初始点
	private PointF midPoint = new PointF(); // 放大缩小时的中点
	/**
	 * Finger distance at the start of a pinch, used as the divisor of the scale factor.
	 */
	private float oldDistance = 1f;

	/**
	 * 
	 * @Title: newInstance
	 *         用于替代new生成新实例的静态方法
	 * @param path
	 *            图片路径
	 * @return
	 */
	public static PicFragment newInstance(String path) {
		// The path travels in the arguments, so a page the pager recreates from saved state still
		// has it.
		PicFragment fragment = new PicFragment();
		Bundle bundle = new Bundle();
		bundle.putString("picPath", path);
		fragment.setArguments(bundle);
		return fragment;
	}

	/*
	 * 创建图片页面视图，网络图片异步加载
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// Without arguments the path is empty and takes the local branch.
		picPath = getArguments() != null ? getArguments().getString("picPath") : "";
		
		rootView = inflater.inflate(R.layout.pic_item, null);
		
		metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		imageView = (ImageView) rootView.findViewById(R.id.imag);
		progressBar = (ProgressBar) rootView.findViewById(R.id.pic_progressbarloading);
		if (picPath.startsWith("http:") || picPath.startsWith("https:")) {

			if (!NetworkUtils.isNetworkAvailable(getActivity())) {
				Toast.makeText(getActivity(), "网络不可用", Toast.LENGTH_SHORT).show();
			}else{
				
				progressBar.setVisibility(View.VISIBLE);
				loader.setLoadMode(1);
				// The cache file name is the URL with "/" and ":" removed, matching the name
				// SaveClickListener and the share intent use. A non-null result is shown at once;
				// otherwise the progress bar stays visible and showing the image is left to the
				// callback.
				bitmap = loader.loadBitmap(
						picPath,getActivity().getExternalCacheDir().getAbsolutePath()+"/tmp",picPath.replaceAll("/", "").replace(":", ""), new PicImageLoadListener(this));
				if (bitmap != null) {
					progressBar.setVisibility(View.GONE);
					updateImage();
				}
			}
		} else {
			// 分离file://与文件路径
			bitmap = BitmapFactory.decodeFile(picPath
					.substring(6));
			if (bitmap != null) {
				updateImage();
			}
		}

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * 
	 * @Title: updateImage
	 * @Description: 更新图片
	 */
	final void updateImage() {

		imageView.setImageBitmap(bitmap);
		imageView.setOnTouchListener(this);
		// minScale and the initial matrix come from the first bitmap shown.
		if (!matrixReady) {
			fitImageToScreen();
			centerImage();
			matrixReady = true;
		}// 初始缩放
		imageView.setImageMatrix(matrix);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnTouchListener#onTouch(android.view.View,
	 * android.view.MotionEvent)
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Every event goes to the browser's GestureListener first; its return value is ignored.
		PicBrowseActivity.gestureDetector.onTouchEvent(event);
		// ACTION_MASK removes the pointer index bits, so a second finger going down or up matches
		// the POINTER cases.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN: {
			savedMatrix.set(matrix);
			startPoint.set(event.getX(), event.getY());
			touchMode = 1;
			break;
		}
		case MotionEvent.ACTION_POINTER_UP:
		// Lifting any finger ends the gesture, and moves of the remaining finger are ignored until
		// a new ACTION_DOWN.
		case MotionEvent.ACTION_UP: {
			touchMode = 0;
			break;
		}
		case MotionEvent.ACTION_POINTER_DOWN: {
			// 两点触摸时计算他们间的直线距离
			oldDistance = spacing(event);
			// A pinch only starts when the fingers are more than 10 px apart, which keeps
			// oldDistance from being a tiny divisor.
			if (spacing(event) > 10f) {
				savedMatrix.set(matrix);
				midPoint(midPoint, event);
				touchMode = 2;
			}
			break;

		}
		case MotionEvent.ACTION_MOVE: {
			if (touchMode == 1) {
				matrix.set(savedMatrix);
				matrix.postTranslate(event.getX() - startPoint.x, event.getY()
						- startPoint.y);
			} else if (touchMode == 2) {
				float newDisrance = spacing(event);
				if (newDisrance > 10f) {
					matrix.set(savedMatrix);
					// Example: fingers that started 100 px apart and are now 150 px apart give a
					// factor of 1.5 around the midpoint.
					float tScale = newDisrance / oldDistance;
					matrix.postScale(tScale, tScale, midPoint.x, midPoint.y);

				}
			}
			break;
		}
		}
		imageView.setImageMatrix(matrix);
		// Runs after every event, not only after moves.
		limitZoom();
		return true;
	}

	/**
	 * 
	 * @Title: limitZoom
	 * @Description: 限定缩放大小
	 */
	private void limitZoom() {
		float[] values = new float[9];
		matrix.getValues(values);
		// Scale limits apply only while pinching; dragging only recenters.
		if (touchMode == 2) {
			if (values[Matrix.MSCALE_X] < minScale) {
				// setScale also drops any translation, and centerImage below then places the image
				// again.
				matrix.setScale(minScale, minScale);
			}
			// Above 16 the pinch is undone back to its starting matrix.
			if (values[Matrix.MSCALE_X] > 16) {
				matrix.set(savedMatrix);
			}
		}
		centerImage();
	}

	/**
	 * 
	 * @Title: fitImageToScreen
	 * @Description: 初始化时缩放至充满屏幕
	 */
	private void fitImageToScreen() {
		// Example: a 1080x1920 screen and a 2160x1000 bitmap give min(0.5, 1.92) = 0.5, so the
		// image is shown at 1080x500.
		minScale = Math.min((float) metrics.widthPixels
				/ bitmap.getWidth(), (float) metrics.heightPixels
				/ bitmap.getHeight());
		matrix.postScale(minScale, minScale);
	}

	/**
	 * 
	 * @Title: centerImage
	 * @Description: 在两个方向上居中图片
	 */
	private void centerImage() {
		translateToCenter(true, true);
	}

	/**
	 * 
	 * @Title: translateToCenter
	 * @Description: 移动至中央
	 * @param xAxis 是否调整x轴
	 * @param yAxis 是否调整y轴
	 */
	protected void translateToCenter(boolean xAxis, boolean yAxis) {
		Matrix m = new Matrix();
		m.set(matrix);
		// Mapping the bitmap's bounds through a copy of matrix gives its current on-screen
		// rectangle.
		RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		m.mapRect(rect);

		float height = rect.height();
		float width = rect.width();

		float deltaX = 0; // x轴移动的距离
		float deltaY = 0; // y轴移动的距离

		if (yAxis) {
			int screenHeight = metrics.heightPixels;
			// Example: a shown height of 500 on a 1920 px screen with its top at 0 gives deltaY =
			// 710, which centers it. A taller image is only shifted to close a gap at the top or
			// bottom.
			if (height < screenHeight) {
				deltaY = (screenHeight - height) / 2 - rect.top;
			} else if (rect.top > 0) {
				deltaY = -rect.top;
			} else if (rect.bottom < screenHeight) {
				deltaY = imageView.getHeight() - rect.bottom;
			}
		}
		if (xAxis) {
			int screenWith = metrics.widthPixels;
			if (width < screenWith) {
				// Same rule horizontally, measured against the screen width.
				deltaX = (screenWith - width) / 2 - rect.left;
			} else if (rect.left > 0) {
				deltaX = -rect.left;
			} else if (rect.right < screenWith) {
				deltaX = screenWith - rect.right;
			}
		}

		matrix.postTranslate(deltaX, deltaY);
	}

	/**
	 * 获取两个手指之间的距离
	 * 
	 * @param event
	 * @return
	 */
	private float spacing(MotionEvent event) {
		// Uses pointers 0 and 1, so the event needs at least two pointers; it is only called for
		// POINTER_DOWN and for pinch moves.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);

	}

	/**
	 * 计算两个手指的中点
	 * 
	 * @param point
	 * @param event
	 */
	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);

	}

}
