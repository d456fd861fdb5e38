/*
 * Stand-in for the Facebook SDK's Like button, a Facebook sign-in service that is not rebuilt
 * here: a plain View that a layout can inflate, taking the settings HigeScore gives it.
 */
package com.facebook.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class LikeView extends View {

	public enum Style { STANDARD }

	public enum AuxiliaryViewPosition { INLINE }

	public enum HorizontalAlignment { CENTER }

	public LikeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setObjectId(String objectId) {
	}

	public void setLikeViewStyle(Style style) {
	}

	public void setAuxiliaryViewPosition(AuxiliaryViewPosition position) {
	}

	public void setHorizontalAlignment(HorizontalAlignment alignment) {
	}

	public void setForegroundColor(int color) {
	}

}
