/*
 * Holds the ping parameters, fixed when the entity is built: the advertising ID, and the opt-out
 * flag as "1" or "0" from ApplicaitionUtility.convertOptout.
 */
package jp.co.cyberagent.airtrack.connect.entity;

import android.content.Context;

import jp.co.cyberagent.airtrack.logic.beacon.BeconIncludeInfoEntity;
import jp.co.cyberagent.airtrack.utility.ApplicaitionUtility;

/**
 * AirTrack送信用Pingパラメータ
 */
public class PingEntity extends AirTrackBaseEntity {

	private String deviceId;     // デバイスID(Advertising ID)
	private String optOut;       // Opt out

	public PingEntity(Context context, BeconIncludeInfoEntity includeInfo) {
		super(context);
		this.deviceId = includeInfo.getAndroidAdvertisingId();
		this.optOut = ApplicaitionUtility.convertOptout(includeInfo.isOptOut());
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
		// Text for logs only, for example "ping 1 " for a user who opted out; the device ID is
		// left out.
		return "ping " + this.optOut + " ";
	}
}
