/*
 * Holds one Gson built at class load and returned to every caller.
 */
package com.ixsarix.macaushop.util;

import com.google.gson.Gson;

/**
 * The one Gson the JSON parsers share; JSON keys are the models' field names.
 */
public class GsonUtil {
	private static final Gson gson = new Gson();

	public static Gson getInstance() {
		return gson;
	}
}
