/*
 * Base of the send entities; building any of them points the shared static Config at that entity's
 * Context.
 */
package jp.co.cyberagent.airtrack.connect.entity;

import android.content.Context;

import jp.co.cyberagent.adtech.net.Config;

/**
 * AirTrack送信用パラメータの基底クラス
 */
public class AirTrackBaseEntity {

	/**
	 * Every send saves its sendTime through Config once it succeeds, so Config is set up here with
	 * the entity's Context.
	 *
	 * @param context
	 */
	public AirTrackBaseEntity(Context context) {
		Config.initialize(context);
	}
}
