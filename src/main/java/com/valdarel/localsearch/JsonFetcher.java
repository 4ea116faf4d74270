/*
 * Downloads a URL with a blocking read and parses the whole body as one JSON object. Android
 * forbids network access on the main thread, so callers run it in the background.
 */
package com.valdarel.localsearch;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonFetcher {

	public static JSONObject fetchJson(String url) throws IOException, JSONException {
		InputStream inputStream = (new URL(url)).openStream();
		BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
		StringBuilder stringBuilder = new StringBuilder();
		String line = null;
		try {
			while ((line = bufferedReader.readLine()) != null) {
				// Lines are joined without separators, which JSON parsing tolerates.
				stringBuilder.append(line);
			}
		} finally {
			// Closing the underlying stream ends use of the reader as well. Parse errors surface
			// as JSONException only after the stream is closed.
			inputStream.close();
		}
        return new JSONObject(stringBuilder.toString());
	}
}
