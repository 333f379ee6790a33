/*
 * Public entry of the beacon class chain. initialize stores the context in the shared static
 * mContext that scanning and the AirTrack steps read, so it must run first.
 */
package jp.co.cyberagent.airtrack.logic.beacon;

import android.annotation.SuppressLint;
import android.content.Context;

/**
 * 共有コンストラクタクラス
 */
public class BeaconManager extends BeaconManagerAirTrackSupport {

	/**
	 * 初期化用メソッドでアプリケーション一番最初に行ってください。
	 * Servise側からも呼び出されるため、呼び出さなかった場合Beaconがならないときがあります。
	 * すでに呼び出している場合は再度呼び出さなくてもかまいません。
	 *
	 * @param context アプリケーションコンテキスト。
	 */
	@SuppressLint("NewApi")
	public static void initialize(Context context) {
		mContext = context;
	}
}
