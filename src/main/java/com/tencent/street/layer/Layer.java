/*
 * Base for a list of Sprites that are drawn and touched together. draw wraps each sprite in a
 * modelview push and pop. A touch first updates the sprites' resourceId press state, then is
 * offered to visible sprites in list order until one consumes it. Every access to children locks
 * the list, so adds from another thread do not overlap iteration.
 */
package com.tencent.street.layer;

import android.view.MotionEvent;

import com.tencent.street.TextureCache;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public abstract class Layer {

	protected ArrayList<Sprite> children = new ArrayList<Sprite>();

	public void add(Sprite sprite) {

		synchronized (children) {
			children.add(sprite);
		}
	}

	public void draw(GL10 gl, TextureCache cache) {

		synchronized (children) {
			for (Sprite sprite : children) {
				// The push and pop keep one sprite's transforms from leaking into the next.
				gl.glPushMatrix();
				sprite.draw(gl, cache);
				gl.glPopMatrix();
			}
		}
	}

	/**
	 * 触摸事件拦截，如果层中的子元素可以接收事件，则转发
	 * 
	 * @param event
	 * @return boolean 返回true 中止子层事件响应；反之事件将继续传递
	 */
	public boolean onTouchEvent(MotionEvent event) {

		// Runs before the consumption loop, so press state changes even when no sprite consumes
		// the event.
		dispatchTouch(event);

		// 处理点击事件
		synchronized (children) {
			for (Sprite sprite : children) {
				if (sprite.visible) {
					boolean consumed = sprite.onTouchEvent(event);
					if (consumed) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * 把touch转发给每个子zh层，让他们来设置相应状态
	 * 
	 * 比如由normal to pressing
	 * 
	 * @param event
	 */
	private void dispatchTouch(MotionEvent event) {

		final int action = event.getAction();
		final float x = event.getX();
		final float y = event.getY();

		switch (action) {
		// Only the first sprite hit gets resourceId 1; the break stops the search there.
		case MotionEvent.ACTION_DOWN:
			synchronized (children) {
				for (Sprite sprite : children) {
					if (sprite.hitTest(x, y)) {
						if (action == MotionEvent.ACTION_DOWN) {
							sprite.setResourceId(3 - 2);
						}
						break;
					}
				}
			}
			break;
		// Every sprite whose resourceId is not 3 is set back to 2, including sprites that were
		// never pressed.
		case MotionEvent.ACTION_UP:
			synchronized (children) {
				for (Sprite sprite : children) {
					// 处理touched效果
					if (sprite.resourceId != 3) {
						sprite.setResourceId(3 - 1);
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 碰撞测试，及坐标转换
	 * 
	 * @param eventX
	 *            x坐标，其中0代表屏幕center；反之正方向为屏幕右方；
	 * @param eventY
	 *            y坐标， 其中0代表屏幕center；反之正方向为屏幕右方；
	 * @return
	 */
	public boolean hitTest(float eventX, float eventY) {

		// Unlike onTouchEvent, this tests invisible sprites too, and it returns on the first
		// hitTest2 match.
		synchronized (children) {
			for (Sprite sprite : children) {
				// 只要有一个缤元素被碰撞，即中止事件继续传递
				if (sprite.hitTest2(eventX, eventY)) {
					return true;
				}
			}
		}
		return false;
	}
}
