/*
 * Immutable holder of the current position, the advertising ID and the opt-out flag; PingEntity
 * and UserLocationEntity read it at construction and turn the values into the texts they send.
 */
package jp.co.cyberagent.airtrack.logic.beacon;

/**
 * 現在地と広告IDをまとめたエンティティです。
 */
public class BeconIncludeInfoEntity {

	private double latitude;             // 緯度
	private double longitude;            // 経度
	private String androidAdvertisingId; // Advertising ID
	private boolean optOut;              // Opt out

	public BeconIncludeInfoEntity(double latitude, double longitude, String androidAdvertisingId, boolean optOut) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.androidAdvertisingId = androidAdvertisingId;
		this.optOut = optOut;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getAndroidAdvertisingId() {
		return androidAdvertisingId;
	}

	public boolean isOptOut() {
		return optOut;
	}
}
