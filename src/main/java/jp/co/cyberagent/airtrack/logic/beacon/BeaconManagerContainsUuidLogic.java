package jp.co.cyberagent.airtrack.logic.beacon;

import java.util.ArrayList;
import java.util.List;

/**
 * BeaconManagerContainsUuidSupportクラス用Logicクラス
 */
public class BeaconManagerContainsUuidLogic {

	/**
	 * 表示可能ビーコン一覧から対象ＵＵＩＤを含むビーコンのみを抽出する
	 *
	 * @param beaconList 表示可能ビーコン一覧
	 * @param monitoredUuidList 登録されたUUIDのリスト
	 * @return 対象UUIDを含むビーコンの一覧（失敗時はnull）
	 */
	public static ArrayList<BLEEntity> containsUuid(ArrayList<BLEEntity> beaconList, ArrayList<String> monitoredUuidList) {
		// The outer loop runs over target UUIDs and the inner one over scanned beacons, so the
		// first match wins. Any exception, such as a null list or a null major or minor, makes the
		// whole result null.
		ArrayList<BLEEntity> returnList = new ArrayList<BLEEntity>();
		try {
			//getTargetUuid で出力させた arrayListの取得（設定されるUUIDの変化に対応する）
			for (String targetUuid : monitoredUuidList) { //発見するUUID Loop
				for (BLEEntity beaconEntity : beaconList) { //収集Uuid loop
					if (targetUuid.equals(beaconEntity.getUuid())) { //発見時 if

						// 同一デバイスチェックし、重複した際は判定しない
						if (!isIncludingMajorMinor(returnList, beaconEntity)) {
							//取得したbeaconのrssiから距離コードを求めて設定する
							// Sets the distance on the scanned object itself, so the caller's
							// beaconList entries change too.
							beaconEntity.setDistance(BeaconUtility.getDistanceCode(beaconEntity.getRssi()));
							returnList.add(beaconEntity);//発見時returnListに記録
						}

					}
				}
			}
		} catch (Exception e) {
			returnList = null;
		}
		return returnList;
	}


	/**
	 * Majorが重複しているか判定します
	 *
	 * @param listOfBLEEntity
	 * @param beaconEntity
	 * @return Majorが同じ場合はtrueを返します。
	 */
	private static boolean isIncludingMajor(List<BLEEntity> listOfBLEEntity, BLEEntity beaconEntity) {
		boolean isIncluding = false;

		for (BLEEntity entry : listOfBLEEntity) {
			if (entry.getMajor().equals(beaconEntity.getMajor())) {
				isIncluding = true;
				break;
			}
		}

		return isIncluding;
	}

	/**
	 * Minorが重複しているか判定します
	 *
	 * @param listOfBLEEntity
	 * @param beaconEntity
	 * @return Minorが同じ場合はtrueを返します。
	 */
	private static boolean isIncludingMinor(List<BLEEntity> listOfBLEEntity, BLEEntity beaconEntity) {
		boolean isIncluding = false;

		for (BLEEntity entry : listOfBLEEntity) {
			if (entry.getMinor().equals(beaconEntity.getMinor())) {
				isIncluding = true;
				break;
			}
		}

		return isIncluding;
	}

	/**
	 * デバイスの重複しているか判定します
	 *
	 * @param listOfBLEEntity
	 * @param beaconEntity
	 * @return Major Minorが同じ場合はtrueを返します。
	 */
	private static boolean isIncludingMajorMinor(List<BLEEntity> listOfBLEEntity, BLEEntity beaconEntity) {
		// Major and minor must both match. The UUID is not compared, so beacons with equal major
		// and minor under different target UUIDs count as one.
		boolean isIncluding = false;

		for (BLEEntity entry : listOfBLEEntity) {
			final boolean isEqualMajor = entry.getMajor().equals(beaconEntity.getMajor());
			final boolean isEqualMinor = entry.getMinor().equals(beaconEntity.getMinor());

			if (isEqualMajor && isEqualMinor) {
				isIncluding = true;
				break;
			}
		}

		return isIncluding;
	}

}
