package com.tencent.street.c;

import com.tencent.street.layer.TouchableLayer;

/**
 * The host's clickable marker layer, i.e. TouchableLayer: a(index, x, y) is a tap on a marker, a(index) selects it.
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
