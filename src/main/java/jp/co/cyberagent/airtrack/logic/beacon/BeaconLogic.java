package jp.co.cyberagent.airtrack.logic.beacon;

import java.util.ArrayList;

/**
 *
 * ビーコン用Logicクラス
 * 検出したビーコンが登録してあるビーコンなのか確認を行うクラスです。
 *
 *
 */
public class BeaconLogic {

	/**
	 * 登録したビーコンか確認を行います。
	 * ユーザーがUuidList対象物だった場合はtrueを返します。
	 * それ以外の場合は、かならずfalseを返します。
	 *
	 *
	 * @param uuidList		登録したUuidが書き込まれています。
	 * @param targetUuid	検出したUuidが書き込まれています。
	 * @return true     UuidList対象物
	 */
	public boolean isTargetBeacon(ArrayList<String> uuidList, String targetUuid) {
		// Matching uses exact, case-sensitive equals. An empty list gives false, and a null list
		// or a null element throws.
		boolean ret = false;

		for (String uuid : uuidList) {
			if (uuid.equals(targetUuid)) {
				ret = true;
				break;
			}
		}

		return ret;
	}

}
