package util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the fields of a player record that the quiz server sends.
 */
public class Utils {

	public static int getInt(String key, JSONObject jsonObject) throws JSONException {
		return jsonObject.getInt(key);
	}

	public static String getString(String key, JSONObject jsonObject) throws JSONException {
		return jsonObject.getString(key);
	}

}
