/*
 * Holds the location parameters, turned into text once at construction so that every later send
 * posts exactly these values. The doubles go through String.valueOf, so 35.68 becomes "35.68".
 */
package jp.co.cyberagent.airtrack.connect.entity;

import android.content.Context;

import jp.co.cyberagent.airtrack.logic.beacon.BeconIncludeInfoEntity;
import jp.co.cyberagent.airtrack.utility.ApplicaitionUtility;

/**
 * AirTrack送信用ロケーションパラメータ
 */
public class UserLocationEntity extends AirTrackBaseEntity {

	private String latitude;     // 緯度
	private String longitude;    // 経度
	private String deviceId;     // デバイスID(Advertising ID)
	private String optOut;       // Opt out

	public UserLocationEntity(Context context, BeconIncludeInfoEntity includeInfo) {
		super(context);
		this.latitude = String.valueOf(includeInfo.getLatitude());
		this.longitude = String.valueOf(includeInfo.getLongitude());
		this.deviceId = includeInfo.getAndroidAdvertisingId();
		// "1" when the user opted out, otherwise "0".
		this.optOut = ApplicaitionUtility.convertOptout(includeInfo.isOptOut());
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getOptOut() {
		return optOut;
	}

	/**
	 * ログ出力用文字列を作成します
	 */
	@Override
	public String toString() {
		// Log text with the coordinates only, for example "35.68 139.76 ".
		return this.latitude + " " + this.longitude + " ";
	}
}
