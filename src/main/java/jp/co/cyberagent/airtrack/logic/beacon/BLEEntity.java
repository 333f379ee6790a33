/*
 * Holds one iBeacon seen in a scan: its identifiers as text, the raw RSSI, and a distance code
 * that stays 0 until setDistance is called.
 */
package jp.co.cyberagent.airtrack.logic.beacon;

/**
 * スキャンで検出したiBeaconのエンティティです。
 */
public class BLEEntity {

	private String uuid;   // UUID（大文字 8-4-4-4-12）
	private String major;  // Major（10進数）
	private String minor;  // Minor（10進数）
	private int rssi;      // 電波強度
	private int distance;  // 距離コード

	public BLEEntity(String uuid, String major, String minor, int rssi) {
		this.uuid = uuid;
		this.major = major;
		this.minor = minor;
		this.rssi = rssi;
	}

	public String getUuid() {
		return uuid;
	}

	public String getMajor() {
		return major;
	}

	public String getMinor() {
		return minor;
	}

	public int getRssi() {
		return rssi;
	}

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	/**
	 * BeaconEntity.toString()と同じ文字列です（送信済みBeaconの一覧のキー）。
	 */
	@Override
	public String toString() {
		// Because the distance is part of this key, the same beacon gives "UUID 1 2 0 " before
		// setDistance(2) and "UUID 1 2 2 " after it, and the two keys differ.
		return this.uuid + " " + this.major + " " + this.minor + " " + this.distance + " ";
	}
}
