/*
 * Parses an auth response into a map that always has the four keys authPartner, authUserId,
 * authTimestamp and authSign. Any value not read is null.
 */
package com.gallerel.ttgz.utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ChangeJsonParse {
	/**
	 * 统一用来判别解析返回的字符串
	 */
	public static Map<String, String> getJsonParse(String json) {
		android.util.Log.i("Main", "--->json");
		Map<String, String> map = new HashMap<String, String>();
		String authPartner = null;
		String authUserId = null;
		String authTimestamp = null;
		String authSign = null;
		try {
			// create a JSONObject from the given JSON text string
			JSONObject jsonObject = new JSONObject(json);
			// Keys are read in order, and getString throws on a missing key. The first missing key
			// leaves itself and every later key null; for example, a missing authUserId keeps only
			// authPartner.
			authPartner = jsonObject.getString("authPartner");
			authUserId = jsonObject.getString("authUserId");
			authTimestamp = jsonObject.getString("authTimestamp");
			authSign = jsonObject.getString("authSign");
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		android.util.Log.i("Main", "==>" + "authPartner:" + authPartner + ",authUserId:" + authUserId
				+ ",authTimestamp:" + authTimestamp);
		map.put("authPartner", authPartner);
		map.put("authUserId", authUserId);
		map.put("authTimestamp", authTimestamp);
		map.put("authSign", authSign);
		return map;
	}
}
