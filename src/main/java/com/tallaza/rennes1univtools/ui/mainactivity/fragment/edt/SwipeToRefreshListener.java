/*
 * Turns touches on a view into four swipe callbacks. ACTION_DOWN records the start point. Each
 * ACTION_MOVE compares the current point with that start; the axis with the larger movement
 * decides the direction. A callback fires only when that movement exceeds the axis's minimum
 * distance. The check runs on every move, so one long drag can fire the same callback several
 * times.
 */
package com.tallaza.rennes1univtools.ui.mainactivity.fragment.edt;

import android.view.MotionEvent;
import android.view.View;

/**
 * A Swipe listener that will allow you to assign the minimum distance of the swipe to trigger the
 * corresponding method in the interface.
 */
public class SwipeToRefreshListener
      implements View.OnTouchListener
{
	public int min_distance_X = 100;
	public int min_distance_Y = 100;
	public float downX;
	public float downY;
	public float upX;
	public float upY;
	/**
	 * Returned after a swipe callback; with false, the view's own touch handling still receives
	 * the event.
	 */
	public boolean defaultReturn = false;
	public TouchEvent touchEvent;

	public SwipeToRefreshListener(int minDistanceX, int minDistanceY, TouchEvent touchEvent) {

		super();
		this.min_distance_X = minDistanceX;
		this.min_distance_Y = minDistanceY;
		this.touchEvent = touchEvent;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {

		switch (motionEvent.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = motionEvent.getX();
				downY = motionEvent.getY();
				// Returns false so the view still receives the down event.
				return false;
			case MotionEvent.ACTION_MOVE:
				upX = motionEvent.getX();
				upY = motionEvent.getY();
				// The deltas are start minus current: from x=50 to x=200 gives deltaX=-150, and
				// with a minimum of 100 that fires onLeftToRightSwipe.
				float deltaX = this.downX - this.upX;
				float deltaY = this.downY - this.upY;
				// When both movements are equal, the vertical branch is taken.
				if (Math.abs(deltaX) > Math.abs(deltaY)) {
					if (Math.abs(deltaX) > min_distance_X) {
						if (deltaX < 0) {
							touchEvent.onLeftToRightSwipe();
							return defaultReturn;
						}
						if (deltaX > 0) {
							touchEvent.onRightToLeftSwipe();
							return defaultReturn;
						}
					}
				} else {
					if (Math.abs(deltaY) > min_distance_Y) {
						if (deltaY < 0) {
							touchEvent.onTopToBottomSwipe();
							return defaultReturn;
						}
						if (deltaY > 0) {
							touchEvent.onBottomToTopSwipe();
							return defaultReturn;
						}
					}
				}
		}
		// ACTION_UP, other actions, and moves below the minimum distance end here without a
		// callback.
		return false;
	}

	public interface TouchEvent {

		public void onLeftToRightSwipe();

		public void onRightToLeftSwipe();

		public void onTopToBottomSwipe();

		public void onBottomToTopSwipe();

	}

}
