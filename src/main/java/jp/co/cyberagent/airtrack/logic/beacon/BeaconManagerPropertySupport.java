/*
 * Holds the static context shared by the beacon support classes; it stays null until
 * BeaconManager.initialize sets it.
 */
package jp.co.cyberagent.airtrack.logic.beacon;

import android.content.Context;

/**
 * BeaconManagerクラスの各サポートクラスから参照される変数などを保持するクラスです。
 */
public class BeaconManagerPropertySupport {

	protected static Context mContext = null;

}
