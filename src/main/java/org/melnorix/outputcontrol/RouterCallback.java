package org.melnorix.outputcontrol;

import android.app.Activity;
import android.content.Context;
import android.media.MediaRouter;
import android.media.MediaRouter.RouteGroup;
import android.media.MediaRouter.RouteInfo;
import android.os.Build;
import android.util.Log;

/**
 * Singleton that tracks whether any video output is connected and reports changes to native code.
 */
public class RouterCallback extends MediaRouter.Callback {
	private static RouterCallback mInstance = null;
	private MediaRouter mRouter = null;
	private boolean mOutputDetected = false;
	
	/**
	 * Lazy creation is unsynchronised; call from one thread only.
	 */
	public static RouterCallback getInstance()
	{
		if(mInstance == null)
			mInstance = new RouterCallback();
		
		return mInstance;
	}

	private RouterCallback() {
	}

	/**
	 * Must run before unregister or checkExistingOutputs, which use mRouter.
	 */
	public void register(Activity _activity) {
		mRouter = (MediaRouter) _activity.getApplicationContext().getSystemService(Context.MEDIA_ROUTER_SERVICE);
		mRouter.addCallback(MediaRouter.ROUTE_TYPE_LIVE_VIDEO, this);
	}

	public void unregister(Activity _activity) {
		mRouter.removeCallback(this);
	}
	
	/**
	 * Rechecks the routes until one is a video output; mOutputDetected ends true exactly when
	 * some route is one, and native code is told only if that differs from before.
	 */
	public void checkExistingOutputs()
	{
		int count = mRouter.getRouteCount();
		for(int x = 0; x < count; x++)
		{
			if (checkDevice(mRouter.getRouteAt(x)))
				return;
		}

		if (mOutputDetected) {
			mOutputDetected = false;
			OnOutputStatusChanged(mOutputDetected);
		}
	}
	
	/**
	 * A route counts as video if remote, named HDMI in any case, or, from API 17, has a
	 * presentation display. A video route sets the detected state; only a rescan of all routes
	 * clears it. Returns whether the route is video.
	 */
	public boolean checkDevice(RouteInfo routeInfo)
	{
		boolean isVideoDevice = false;

		if (routeInfo.getPlaybackType() == RouteInfo.PLAYBACK_TYPE_REMOTE)
			isVideoDevice = true;
		else {
			// A local route named HDMI also counts as a video output
			if (routeInfo.getName().toString().toUpperCase().equals("HDMI"))
				isVideoDevice = true;

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				if (routeInfo.getPresentationDisplay() != null)
					isVideoDevice = true;
			}
		}

		// Native code is notified only when the detected state flips, not on every callback.
		if (isVideoDevice && !mOutputDetected) {
			mOutputDetected = isVideoDevice;
			Log.d("TV2GO", routeInfo.getName().toString() + " resulted in " + isVideoDevice + " " + mOutputDetected);
			OnOutputStatusChanged(mOutputDetected);
		}
		return isVideoDevice;
	}

	@Override
	public void onRouteSelected(MediaRouter router, int type, RouteInfo routeInfo) {
	}

	@Override
	public void onRouteUnselected(MediaRouter router, int type, RouteInfo routeInfo) {
	}

	@Override
	public void onRouteAdded(MediaRouter router, RouteInfo routeInfo) {
		Log.d("TV2GO", "Route Added");
		checkDevice(routeInfo);
	}

	@Override
	public void onRouteRemoved(MediaRouter router, RouteInfo routeInfo) {
		Log.d("TV2GO", "Route Remove");
		// A removal rescans all routes because the removed route's own state no longer applies.
		checkExistingOutputs();
	}

	@Override
	public void onRouteChanged(MediaRouter router, RouteInfo routeInfo) {
		Log.d("TV2GO", "Route Chnaged");
		// A changed route may no longer be the video output, so all routes are rescanned.
		checkExistingOutputs();
	}

	@Override
	public void onRouteGrouped(MediaRouter router, RouteInfo routeInfo, RouteGroup group, int index) {
	}

	@Override
	public void onRouteUngrouped(MediaRouter router, RouteInfo routeInfo, RouteGroup group) {
	}

	@Override
	public void onRouteVolumeChanged(MediaRouter router, RouteInfo routeInfo) {
	}
	
	/**
	 * Implemented in native code; a native library defining it must be loaded before a state
	 * change.
	 */
	private native void OnOutputStatusChanged(boolean _isConnected);

}
