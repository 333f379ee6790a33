// Replacement for the maker's adtech helper, which is not to be had: a read-only view of a JSON
// object built from its text (org.json, which Android has). Keys keep the order of the text.
package jp.co.cyberagent.adtech;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;

public class HashMapEX {

	private final JSONObject mJson;

	public HashMapEX(String json) {
		try {
			mJson = new JSONObject(json);
		} catch (JSONException e) {
			throw new IllegalArgumentException("Not a JSON object: " + json, e);
		}
	}

	public HashMapEX getHashMapEX(String key) throws JSONException {
		return new HashMapEX(mJson.getJSONObject(key).toString());
	}

	public ArrayList<String> getKeys() {
		ArrayList<String> keys = new ArrayList<String>();
		for (Iterator<String> it = mJson.keys(); it.hasNext(); ) {
			keys.add(it.next());
		}
		return keys;
	}

	// "" when the key is missing.
	public String getString(String key) {
		return mJson.optString(key);
	}

	// The JSON text, which Config saves.
	@Override
	public String toString() {
		return mJson.toString();
	}
}
