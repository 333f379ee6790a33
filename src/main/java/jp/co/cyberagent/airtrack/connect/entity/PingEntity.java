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

	public PingEntity(Context contex, BeconIncludeInfoEntity returnList) {
		super(contex);
		this.deviceId = returnList.getAndroidAdvertisingId();
		this.optOut = ApplicaitionUtility.convertOptout(returnList.isOptOut());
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
		return "ping " + this.optOut + " ";
	}
}
