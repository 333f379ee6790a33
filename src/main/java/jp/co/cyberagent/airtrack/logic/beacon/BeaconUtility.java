/*
 * Maps an RSSI to a distance code with inclusive thresholds: -60 gives 1, -80 gives 2 and -81
 * gives 3.
 */
package jp.co.cyberagent.airtrack.logic.beacon;

/**
 * ビーコン用Utilityクラス
 */
public class BeaconUtility {

	// 距離コード
	public static final int DISTANCE_IMMEDIATE = 1;
	public static final int DISTANCE_NEAR = 2;
	public static final int DISTANCE_FAR = 3;

	// この値以上のRSSIをIMMEDIATE、NEARとします
	public static final int RSSI_IMMEDIATE = -60;
	public static final int RSSI_NEAR = -80;

	/**
	 * RSSIから距離コードを求めます。
	 *
	 * @param rssi 電波強度
	 * @return 1 IMMEDIATE, 2 NEAR, 3 FAR
	 */
	public static int getDistanceCode(int rssi) {
		// The strongest threshold must be tested first, because -50 would also pass the NEAR test.
		if (rssi >= RSSI_IMMEDIATE) {
			return DISTANCE_IMMEDIATE;
		}
		if (rssi >= RSSI_NEAR) {
			return DISTANCE_NEAR;
		}
		return DISTANCE_FAR;
	}
}
