package com.privaria.jumpy;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.ArrayList;

/**
 * Stand-in for the display's surface under Robolectric, whose own SurfaceView never creates a
 * surface and hands out no canvas. Once the view is attached and laid out, this calls
 * surfaceCreated and surfaceChanged on the holder's callbacks, as Android does; lockCanvas hands
 * out a Canvas on a Bitmap of the view's size, and the last one posted is kept as the last frame.
 * Registered for every test run in robolectric.properties.
 */
@Implements(SurfaceView.class)
public class ShadowDisplaySurfaceView extends ShadowSurfaceView {
	@RealObject
	private SurfaceView _realView;

	private final DisplayHolder _holder = new DisplayHolder();
	private boolean _created = false;

	@Implementation
	protected void onAttachedToWindow() {
		_realView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			public void onLayoutChange(View vw, int left, int top, int right, int bottom,
					int oldLeft, int oldTop, int oldRight, int oldBottom) {
				if (!_created && vw.getWidth() > 0 && vw.getHeight() > 0) {
					_created = true;
					for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(_holder.getCallbacks())) {
						callback.surfaceCreated(_holder);
					}
					_holder.emitSurfaceChanged(PixelFormat.RGBA_8888, vw.getWidth(), vw.getHeight());
				}
			}
		});
	}

	@Implementation
	protected SurfaceHolder getHolder() {
		return _holder;
	}

	/**
	 * The bitmap of the last canvas posted with unlockCanvasAndPost, or null before the first.
	 */
	public Bitmap getLastFrame() {
		return _holder._lastFrame;
	}

	private class DisplayHolder extends ShadowSurfaceView.FakeSurfaceHolder {
		private Bitmap _frame;
		private Bitmap _lastFrame;

		@Override
		public Canvas lockCanvas() {
			_frame = Bitmap.createBitmap(_realView.getWidth(), _realView.getHeight(), Bitmap.Config.ARGB_8888);
			return new Canvas(_frame);
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			_lastFrame = _frame;
		}
	}
}
