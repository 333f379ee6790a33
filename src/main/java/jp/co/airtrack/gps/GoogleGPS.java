/*
 * Passes GPS fixes from the platform LocationManager to one app listener, all through static
 * state. Call initialize first, because getLocationManager reads mContext, and call setListener
 * before start, because each fix goes straight to mListener. start and stop must use the same
 * LocationListener instance, which is why mLocationListener is a single static final field.
 */
package jp.co.airtrack.gps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import jp.co.cyberagent.airtrack.logic.AirTrackConstants;

/**
 * GPSで現在地を取得するクラスです。
 */
public class GoogleGPS {

	/**
	 * 現在地取得時用リスナー
	 */
	public interface GoogleGPSListener {
		void onLocationChanged(Location location);
	}

	// Context
	private static Context mContext;

	// GoogleGPSListenerリスナー
	private static GoogleGPSListener mListener;

	// LocationManagerから現在地を受け取り、リスナーへ渡す
	private static final LocationListener mLocationListener = new LocationListener() {
		public void onLocationChanged(Location location) {
			mListener.onLocationChanged(location);
		}
	};

	public static void initialize(Context context) {
		mContext = context;
	}

	public static void setListener(GoogleGPSListener listener) {
		mListener = listener;
	}

	/**
	 * AirTrackConstantsの間隔と最低移動距離でGPSの取得を開始します。
	 */
	@SuppressLint("MissingPermission")
	public static void start() {
		// Fixes arrive on the main looper, so the listener runs on the UI thread. Without location
		// permission the platform throws SecurityException; the annotation only silences lint.
		getLocationManager().requestLocationUpdates(LocationManager.GPS_PROVIDER,
				AirTrackConstants.LOCATION_INTERVAL, AirTrackConstants.LOCATION_SMALLES_DISPLACEMENT,
				mLocationListener, Looper.getMainLooper());
	}

	/**
	 * GPSの取得を停止します。
	 */
	public static void stop() {
		getLocationManager().removeUpdates(mLocationListener);
	}

	private static LocationManager getLocationManager() {
		return (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
	}
}
