// Replacement for the maker's adtech helper, which is not to be had: settings kept in the app's
// SharedPreferences, so that they outlive a restart.
package jp.co.cyberagent.adtech.net;

import android.content.Context;
import android.content.SharedPreferences;

import jp.co.cyberagent.adtech.HashMapEX;

public class Config {

	private static SharedPreferences sPreferences;

	public static void initialize(Context context) {
		sPreferences = context.getSharedPreferences("adtech_config", Context.MODE_PRIVATE);
	}

	public static void set(String key, HashMapEX value) {
		sPreferences.edit().putString(key, value.toString()).apply();
	}

	public static void set(String key, long value) {
		sPreferences.edit().putLong(key, value).apply();
	}

	// 0 when unset.
	public static long getLong(String key) {
		return sPreferences.getLong(key, 0);
	}

	// null when unset.
	public static HashMapEX getHashMapEX(String key) {
		String json = sPreferences.getString(key, null);
		return json == null ? null : new HashMapEX(json);
	}
}
