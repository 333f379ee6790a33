/*
 * Saves the time of the last beacon UUID fetch in Config under AT_GetBeaconTime, in epoch
 * milliseconds; the constructor sets Config up first.
 */
package jp.co.cyberagent.airtrack.utility;

import android.content.Context;

import jp.co.cyberagent.adtech.net.Config;

/**
 * 時間保存用クラス
 */
public class DateUtility {

	public DateUtility(Context context) {
		Config.initialize(context);
	}

	/**
	 * Beacon UUIDを取得した時間を保存します
	 */
	public void setGetBeaconTime() {
		Config.set("AT_GetBeaconTime", System.currentTimeMillis());
	}
}
