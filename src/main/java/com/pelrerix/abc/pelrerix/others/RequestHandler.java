/*
 * Sends one form-encoded POST per call and returns the reply body as a single string.
 * sendPostRequest builds the target URL, lets the pelrerix.service property replace its scheme,
 * host and port, writes the body from getPostDataString, then reads the success or error stream.
 * Each call opens its own connection; the only shared values are the two timeout constants.
 */
package com.pelrerix.abc.pelrerix.others;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Posts form parameters to a service URL and returns the reply body. When the system property
 * "pelrerix.service" is set (e.g. http://127.0.0.1:8080), every call goes to that address with the
 * URL's own path. Never returns null: on failure the reply is an empty string.
 */
public class RequestHandler {

    /**
     * Milliseconds: up to 10 s to connect and 15 s between reads before the call fails into the
     * catch below.
     */
    private static final int CONNECTION_TIMEOUT = 10000;
    private static final int READ_TIMEOUT = 15000;

    public String sendPostRequest(String requestURL, HashMap<String, String> postDataParams) {
        StringBuilder sb = new StringBuilder();
        try {
            URL url = new URL(requestURL);
            String service = System.getProperty("pelrerix.service");
            if (service != null && !service.isEmpty()) {
                // getFile keeps path and query, so a request to /api/x.php?a=1 on any host is
                // moved onto the service's scheme, host and port with that same path and query.
                url = new URL(new URL(service), url.getFile());
            }
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(CONNECTION_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");

            OutputStream os = conn.getOutputStream();
            os.write(getPostDataString(postDataParams).getBytes("UTF-8"));
            os.close();

            int responseCode = conn.getResponseCode();
            // Status 400 and above reads the error stream, so a server error's body is still
            // returned; getErrorStream can be null, hence the check below.
            InputStream in = responseCode < 400 ? conn.getInputStream() : conn.getErrorStream();
            if (in != null) {
                BufferedReader br = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                String line;
                while ((line = br.readLine()) != null) {
                    // Lines are joined without separators, so a two-line reply "a" and "b" comes
                    // back as "ab".
                    sb.append(line);
                }
                br.close();
            }
        } catch (Exception e) {
            Log.e("RequestHandler", "" + e);
        }
        return sb.toString();
    }

    private String getPostDataString(HashMap<String, String> params) throws Exception {
        StringBuilder result = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (result.length() > 0) {
                result.append("&");
            }
            result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
            result.append("=");
            // A null value is sent as an empty field, e.g. name=null gives "name="; spaces are
            // encoded as '+'.
            result.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
        }
        return result.toString();
    }
}
