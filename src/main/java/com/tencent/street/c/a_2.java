package com.tencent.street.c;

import com.tencent.street.layer.TouchableLayer;

/**
 * 宿主的可点击标记层,即 TouchableLayer:a(index, x, y) 是点到某个标记,a(index) 选中它。
 */
public abstract class a_2 extends TouchableLayer {

	@Override
	public void onItemTouch(int index, float x, float y) {
		a(index, x, y);
	}

	public abstract void a(int index, float x, float y);

	public void a(int index) {
		selectItem(index);
	}
}
