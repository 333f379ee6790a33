/*
 * Turns a finished scan into location and ad-ID data. getBeaconLocation registers the GPS
 * listener, starts GoogleGPS and remembers the caller's listener. Each location update starts an
 * AndroidAdvertisingID task, whose success stops GPS and reports a BeconIncludeInfoEntity with
 * latitude, longitude, advertising ID and opt-out. State lives in static fields, so initialize
 * must set mContext before a location arrives, and a newer getBeaconLocation call replaces the
 * listener that receives the result. getTargetUuid reads back the UUIDs that GetBeaconUuidAsync
 * stored in Config.
 */
package jp.co.cyberagent.airtrack.logic.beacon;

import android.content.Context;
import android.location.Location;

import java.util.ArrayList;

import jp.co.airtrack.gps.GoogleGPS;
import jp.co.cyberagent.adtech.HashMapEX;
import jp.co.cyberagent.adtech.net.Config;
import jp.co.cyberagent.airtrack.utility.LogUtility;
import jp.co.cyberagent.airtrack.utility.adid.AndroidAdvertisingID;
import jp.co.cyberagent.airtrack.utility.adid.AndroidAdvertisingInfoCallback;
import jp.co.cyberagent.airtrack.utility.adid.AndroidAdvertisingInfoEntity;

/**
 * AirTrack独自のロジッククラスです。
 *
 *
 */
public class BeaconManagerAirTrackLogic {


	static Context mContext;

	// BeaconIncludedInfoListenerリスナー
	static BeaconIncludedInfoListener mBiiListener;

	/**
	 * 初期化用メソッドでアプリケーション一番最初に行ってください。
	 * Servise側からも呼び出されるため、呼び出さなかった場合Beaconがならないときがあります。
	 * すでに呼び出している場合は再度呼び出さなくてもかまいません。
	 * @param context アプリケーションコンテキスト。
	 */
	public static void initialize(Context context) {
		mContext = context;
		GoogleGPS.initialize(context);
	}


	/**
	 * GPSリスナー（ここでリスナの設定を行う）
	 */
	static GoogleGPS.GoogleGPSListener listener = new GoogleGPS.GoogleGPSListener() {
		public void onLocationChanged(final Location location) {
			// 広告ID取得処理
			final AndroidAdvertisingInfoCallback androidAdvertisingInfoCallback = new AndroidAdvertisingInfoCallback() {
				public void onSuccessAndroidAdvertisingInfo(AndroidAdvertisingInfoEntity result) {
					GoogleGPS.stop();
					mBiiListener.onBeaconIncludeInfoSuccess(new BeconIncludeInfoEntity(location.getLatitude(), location.getLongitude(), result.getAndroidAdvertisingId(), result.isOptOut()));
				}
			};
			// 広告IDを非同期処理で取得
			new AndroidAdvertisingID(mContext, androidAdvertisingInfoCallback).execute();
		}
	};


	//GPSで現在地を取得するメソッド
	public static void getBeaconLocation(BeaconIncludedInfoListener biiListner) {

		//場合によってnullポインターExeptionが出力されるのでキャッチしてエラーUTILにのせる
		try {
			GoogleGPS.setListener(listener);
			GoogleGPS.start();
			// This is set after start, so if start throws, the earlier listener stays in place.
			mBiiListener = biiListner;
		} catch (Exception e) {
			LogUtility.error("GoogleGPS#Null ");

		}
	}

	/**
	 * Beacon取得時用リスナー
	 */
	public interface BeaconIncludedInfoListener {
		void onBeaconIncludeInfoSuccess(BeconIncludeInfoEntity includeInfo);
	}


	//UUIDだけを外に出すメソッドUUIDだけの array を返す
	public static ArrayList<String> getTargetUuid(Context context) { //ここはString型

		Config.initialize(context);
		ArrayList<String> uuidList;
		HashMapEX targetBeacon;
		try {
			targetBeacon = Config.getHashMapEX("AT_TargetBeacon");
			// Any exception while reading the stored map or its "uuid" entry makes the method
			// return null rather than an empty list.
			targetBeacon = targetBeacon.getHashMapEX("uuid");
		} catch (Exception e) {
			return null;
		}

		uuidList = new ArrayList<String>();
		// Only the values are collected; the keys of the "uuid" map are dropped.
		for (String key : targetBeacon.getKeys()) {
			uuidList.add(targetBeacon.getString(key));
		}
		return uuidList;
	}
}
