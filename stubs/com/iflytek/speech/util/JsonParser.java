// Plain stand-in of iFlytek's demo helper com.iflytek.speech.util.JsonParser: parseIatResult really
// parses the dictation (iat) result JSON, joining the first candidate word of each ws[] entry.
package com.iflytek.speech.util;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonParser {

	public static String parseIatResult(String json) {
		StringBuilder ret = new StringBuilder();
		try {
			JSONArray words = new JSONObject(json).getJSONArray("ws");
			for (int i = 0; i < words.length(); i++)
				ret.append(words.getJSONObject(i).getJSONArray("cw").getJSONObject(0).getString("w"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret.toString();
	}
}
