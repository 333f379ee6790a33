/*
 * Holds the parameters for sending one detected beacon: the location, advertising ID and opt-out
 * flag shared by a whole scan, plus the uuid, major, minor and distance of one beacon.
 * BeaconManagerAirTrackSupport builds one per beacon left after filtering, all from the same
 * BeconIncludeInfoEntity, and SendBeaconAsync logs it through toString. All fields except seq are
 * Strings.
 */
package jp.co.cyberagent.airtrack.connect.entity;

import android.content.Context;

import jp.co.cyberagent.airtrack.logic.beacon.BLEEntity;
import jp.co.cyberagent.airtrack.logic.beacon.BeconIncludeInfoEntity;
import jp.co.cyberagent.airtrack.utility.ApplicaitionUtility;

/**
 * AirTrack送信用Beaconパラメータ
 */
public class BeaconEntity extends AirTrackBaseEntity {

	private String latitude;     // 緯度
	private String longitude;    // 経度
	/**
	 * Set from the advertising ID, not from a hardware identifier.
	 */
	private String deviceId;     // デバイスID(Advertising ID)
	private String beaconUuid;   // ビーコンUUID
	private String beaconMajor;  // ビーコンMajor
	private String beaconMinor;  // ビーコンMinor
	private String beaconDistance; // ビーコンの距離
	/**
	 * The constructor does not set it, so it stays 0 until setSeq is called.
	 */
	private int seq;
	private String optOut;         // Opt out

	/**
	 * コンストラクタ
	 *
	 * @param context
	 * @param bleEntity
	 * @param includeInfo
	 */
	public BeaconEntity(Context context, BLEEntity bleEntity, BeconIncludeInfoEntity includeInfo) {
		// Location, advertising ID and opt-out come from includeInfo; uuid, major, minor and
		// distance come from bleEntity. String.valueOf turns the numbers into text, so a distance
		// code of 2 is stored as "2".
		super(context);
		this.setLatitude(String.valueOf(includeInfo.getLatitude()));
		this.setLongitude(String.valueOf(includeInfo.getLongitude()));
		this.setDeviceId(includeInfo.getAndroidAdvertisingId());
		// ApplicaitionUtility.convertOptout turns the boolean opt-out flag into the string form
		// kept in optOut.
		this.setOptOut(ApplicaitionUtility.convertOptout(includeInfo.isOptOut()));
		this.setBeaconUuid(bleEntity.getUuid());
		this.setBeaconMajor(bleEntity.getMajor());
		this.setBeaconMinor(bleEntity.getMinor());
		this.setBeaconDistance(String.valueOf(bleEntity.getDistance()));
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getBeaconUuid() {
		return beaconUuid;
	}

	public void setBeaconUuid(String beaconUuid) {
		this.beaconUuid = beaconUuid;
	}

	public String getBeaconMajor() {
		return beaconMajor;
	}

	public void setBeaconMajor(String beaconMajor) {
		this.beaconMajor = beaconMajor;
	}

	public String getBeaconMinor() {
		return beaconMinor;
	}

	public void setBeaconMinor(String beaconMinor) {
		this.beaconMinor = beaconMinor;
	}

	public String getBeaconDistance() {
		return beaconDistance;
	}

	public void setBeaconDistance(String beaconDistance) {
		this.beaconDistance = beaconDistance;
	}

	public int getSeq() {
		return seq;
	}

	public void setSeq(int seq) {
		this.seq = seq;
	}

	public String getOptOut() {
		return optOut;
	}

	public void setOptOut(String optOut) {
		this.optOut = optOut;
	}

	/**
	 * ログ出力用文字列を作成します
	 */
	@Override
	public String toString() {
		// Only the four beacon fields go into the log string, each followed by a space, so an
		// entity prints as "uuid major minor distance " and location and device ID stay out of the
		// logs.
		StringBuffer sb = new StringBuffer();
		sb.append(this.beaconUuid + " ");
		sb.append(this.beaconMajor + " ");
		sb.append(this.beaconMinor + " ");
		sb.append(this.beaconDistance + " ");
		return sb.toString();
	}

}
