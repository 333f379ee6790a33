/*
 * Turns the opt-out flag into the "1" or "0" text that the send entities post.
 */
package jp.co.cyberagent.airtrack.utility;

/**
 * アプリケーション共通処理クラス
 */
public class ApplicaitionUtility {

	/**
	 * Opt outを送信用の文字列に変換します
	 *
	 * @param optOut
	 * @return "1" opt out / "0"
	 */
	public static String convertOptout(boolean optOut) {
		return optOut ? "1" : "0";
	}
}
