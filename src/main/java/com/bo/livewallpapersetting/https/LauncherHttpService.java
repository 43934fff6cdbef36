package com.bo.livewallpapersetting.https;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Build;
import android.util.Log;

import com.bo.livewallpapersetting.https.config.GlobalConfig;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetSocketAddress;
import java.net.URL;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

public class LauncherHttpService {

	// 0: no network, 1: wifi, 2: direct mobile, 3: proxied mobile, 4: ctwap
	public static int checkNetworkStatus(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager
				.getActiveNetworkInfo();
		// A missing active network, or one that is not available, gives 0.
		if ((networkInfo != null) && (networkInfo.isAvailable())) {
			// Wi-Fi returns before any proxy lookup, so a proxy set on Wi-Fi is never reported.
			if (networkInfo.getTypeName().equals("WIFI")) {
				return 1;
			}
			String extraInfo = networkInfo.getExtraInfo();
			// With no extra info, the result depends only on whether a proxy host is set: 3 if it
			// is, otherwise 2.
			if ((extraInfo == null) || (extraInfo.trim().length() == 0)) {
				// From API level 13 the proxy comes from system properties; older levels use
				// android.net.Proxy.
				String proxyHost = Build.VERSION.SDK_INT >= 13 ? System
						.getProperties().getProperty("http.proxyHost") : Proxy
						.getHost(context);
				if (proxyHost == null)
					return 2;
				return 3;
			}
			// These are exact, case-sensitive matches; any other extra info falls through to the
			// proxy check below.
			if ((extraInfo.equals("cmnet")) || (extraInfo.equals("3gnet"))
					|| (extraInfo.equals("uninet"))
					|| (extraInfo.equals("ctnet"))
					|| (extraInfo.equals("ctnet:CDMA"))
					|| (extraInfo.equals("CTC"))) {
				return 2;
			}
			if ((extraInfo.equals("cmwap")) || (extraInfo.equals("3gwap"))
					|| (extraInfo.equals("uniwap"))) {
				return 3;
			}
			// Code 4 gets its own value, but the request code routes 3 and 4 through the proxy in
			// the same way.
			if (("ctwap:CDMA".equals(extraInfo)) || (extraInfo.equals("ctwap"))
					|| (extraInfo.equals("#777"))) {
				return 4;
			}
			String proxyHost = Build.VERSION.SDK_INT >= 13 ? System
					.getProperties().getProperty("http.proxyHost") : Proxy
					.getHost(context);
			if (proxyHost != null) {
				return 3;
			}
			return 2;
		}
		return 0;
	}

	public static boolean isNetworkAvailable(Context context) {
		boolean available = false;
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null)
			return false;
		NetworkInfo[] networkInfos = connectivityManager
				.getAllNetworkInfo();
		if (networkInfos == null)
			return false;
		for (int i = 0; i < networkInfos.length; i++)
			if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED)
				available = true;
		return available;

	}

	/**
	 * Sends a POST with no body.
	 */
	public String getResponseStr(Context context, String requestUrl) {
		return getResposeStr(context, requestUrl, (String) null);
	}

	/**
	 * Posts jObject as the body and returns the response text, or null on failure. Calls on one
	 * instance are synchronized. URLs starting with "https" use HttpsURLConnection; all others use
	 * Apache HttpClient.
	 */
	public synchronized String getResposeStr(Context context,
			String requestUrl, String jObject) {
		HttpClient httpClient = null;
		String result = null;
		Log.d("LHS", "jObject = " + jObject);

		if (requestUrl.startsWith("https")) {
			HttpsURLConnection conn = null;
			InputStream is = null;
			ByteArrayOutputStream bs = null;
			try {
				SSLContext sc = SSLContext.getInstance("TLS");
				// Null key and trust managers make the platform defaults apply.
				sc.init(null, null, new SecureRandom());

				URL url = new URL(requestUrl);
				// Reads the cached network type rather than checking again; doPostAppList
				// refreshes it before calling.
				if (GlobalConfig.CURRENT_NETWORK_STATE_TYPE == 3
						|| (GlobalConfig.CURRENT_NETWORK_STATE_TYPE == 4)) {
					String proxyHost;
					int port;
					if (Build.VERSION.SDK_INT >= 13) {
						proxyHost = System.getProperties().getProperty(
								"http.proxyHost");
						// Java's own default port when only the host is set
						port = Integer.parseInt(System.getProperties()
								.getProperty("http.proxyPort", "80"));
					} else {
						proxyHost = Proxy.getHost(context);
						port = Proxy.getPort(context);
					}
					// With no proxy host set, the connection goes direct even on a proxied network
					// type.
					if (proxyHost != null) {
						InetSocketAddress address = new InetSocketAddress(
								proxyHost, port);
						java.net.Proxy proxy = new java.net.Proxy(
								java.net.Proxy.Type.HTTP, address);
						conn = (HttpsURLConnection) url.openConnection(proxy);
					} else {
						conn = (HttpsURLConnection) url.openConnection();
					}
				} else {
					conn = (HttpsURLConnection) url.openConnection();
				}

				conn.setSSLSocketFactory(sc.getSocketFactory());
				conn.setDoInput(true);
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setConnectTimeout(GlobalConfig.HTTP_CONNECTION_TIMEOUT);
				conn.setReadTimeout(GlobalConfig.HTTP_SO_TIMEOUT);

				OutputStreamWriter osw = new OutputStreamWriter(
						conn.getOutputStream(), "UTF-8");
				// A null body sends an empty POST.
				if (jObject != null) {
					osw.write(jObject);
				}
				osw.flush();
				osw.close();
				conn.connect();
				System.out.println(conn.getResponseCode());
				is = conn.getInputStream();
				// Each read takes up to 512 KiB (524288 bytes); the whole response is held in
				// memory.
				byte[] buf = new byte[1024 * 512];
				bs = new ByteArrayOutputStream();
				while (true) {
					int read = is.read(buf);
					if (read != -1) {
						bs.write(buf, 0, read);
					} else {
						break;
					}
				}

				// Decoded with the platform default charset.
				result = new String(bs.toByteArray());
				if (is != null)
					is.close();
				if (bs != null)
					bs.close();
				if (conn != null)
					conn.disconnect();
				Log.d("Loisirs", "Loisirs-->req_result = " + result);
				return result;
			} catch (Exception e) {
				e.printStackTrace();
				// also closes the connection's streams
				if (conn != null)
					conn.disconnect();
				return result;
			}
		}
		try {
			HttpParams httpParams = new BasicHttpParams();
			if ((GlobalConfig.CURRENT_NETWORK_STATE_TYPE == 3)
					|| (GlobalConfig.CURRENT_NETWORK_STATE_TYPE == 4)) {
				String proxyHost;
				int port;
				if (Build.VERSION.SDK_INT >= 13) {
					proxyHost = System.getProperties().getProperty(
							"http.proxyHost");
					// Java's own default port when only the host is set
					String proxyPort = System.getProperties().getProperty(
							"http.proxyPort", "80");
					port = Integer.parseInt(proxyPort);
				} else {
					proxyHost = Proxy.getHost(context);
					port = Proxy.getPort(context);
				}
				if (proxyHost != null) {
					Log.d("HttpCommunicator: ", "proxyHost == " + proxyHost);
					Log.d("HttpCommunicator: ", "proxyPort == " + port);
					HttpHost proxy = new HttpHost(proxyHost, port);
					httpParams.setParameter(ConnRoutePNames.DEFAULT_PROXY,
							proxy);
				}
			}

			HttpConnectionParams.setConnectionTimeout(httpParams,
					GlobalConfig.HTTP_CONNECTION_TIMEOUT);
			HttpConnectionParams.setSoTimeout(httpParams,
					GlobalConfig.HTTP_SO_TIMEOUT);
			HttpConnectionParams.setSocketBufferSize(httpParams,
					GlobalConfig.HTTP_SOCKET_BUFFER_SIZE);
			// Redirects are not followed, so a 3xx status gives a null result.
			HttpClientParams.setRedirecting(httpParams, false);

			httpClient = new DefaultHttpClient(httpParams);
			HttpPost httpPost = new HttpPost(requestUrl);
			if (jObject != null) {
				StringEntity entity = new StringEntity(jObject, "UTF-8");
				httpPost.setEntity(entity);
			}
			HttpResponse httpResponse = httpClient.execute(httpPost);
			int httpCode = httpResponse.getStatusLine().getStatusCode();
			// Only status 200 is read; any other status leaves the result null.
			if (httpCode == 200) {
				result = parseStringFromEntry(httpResponse.getEntity());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
			return result;
		}
		try {
			// Releases the client's connections; a failure here is only logged.
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
			Log.d("Loisirs", "Loisirs-->req_result = " + result);
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Serialises the JSON object as the body; a null object posts an empty body.
	 */
	public String getResposeStr(Context context, String requestUrl,
			JSONObject jsonObject) {
		String body = null;
		if (jsonObject != null)
			body = jsonObject.toString();
		return getResposeStr(context, requestUrl, body);
	}

	/**
	 * Joins lines without their line breaks and decodes them with the default charset. Returns
	 * null if reading fails.
	 */
	public String parseStringFromEntry(HttpEntity entity) {
		String result = null;
		StringBuffer buffer = new StringBuffer();
		try {
			InputStream inputStream = entity.getContent();
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(inputStream));
			while (true) {
				String str = reader.readLine();
				if (str == null)
					break;
				buffer.append(str);
			}

			return buffer.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return result;
		}
	}
}
