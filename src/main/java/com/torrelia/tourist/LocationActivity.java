/*
 * Bridges the AMap location service to subclasses and to a map: startLocation registers this
 * screen for network fixes, which come back through onLocationChanged and are passed on only while
 * a map listener is set. deactivate unregisters and drops the proxy, so the next startLocation
 * registers afresh.
 */
package com.torrelia.tourist;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.amap.api.maps.LocationSource;

/**
 * 需要定位的界面的父类
 * Location updates start when the screen resumes (or earlier, through startLocation), and each
 * fix is handed to onLocationChanged(AMapLocation). A map that uses this screen as its
 * LocationSource gets the fixes too, once activated.
 */
public class LocationActivity extends BaseActivity implements AMapLocationListener,
		LocationSource {
	private LocationManagerProxy locationProxy;
	private LocationSource.OnLocationChangedListener locationListener;

	/**
	 * 开始定位; does nothing while updates are already on.
	 */
	public void startLocation() {
		if (locationProxy == null) {
			locationProxy = LocationManagerProxy.getInstance(this);
			// Network provider, with updates at most every 60000 ms or after 10 metres of
			// movement.
			locationProxy.requestLocationUpdates(
					LocationProviderProxy.AMapNetwork, 60000, 10, this);
		}
	}

	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		locationListener = listener;
		startLocation();
	}

	@Override
	public void deactivate() {
		locationListener = null;
		if (locationProxy != null) {
			locationProxy.removeUpdates(this);
		}
		// Nulling the proxy is what lets startLocation register again later.
		locationProxy = null;
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// Null fixes are dropped; with no active map listener a fix reaches only subclasses that
		// override this method.
		if (location != null && locationListener != null) {
			locationListener.onLocationChanged(location);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		startLocation();
	}
}
