/*
 * Static HTTP helpers built on Apache HttpClient and HttpURLConnection: GET and POST returning the
 * body as text or a JSONArray, an XML POST, token-appended requests and file downloads. Most
 * methods replace spaces in the URL first and return a body only for status 200. On failure most
 * log and return null, postXml returns an empty string, and the download methods rethrow the
 * caught Throwable unchecked. OAUTH_TOKEN is the one piece of state kept between calls.
 */
package standard.com.mediapad.utils;

import android.content.Context;
import android.webkit.URLUtil;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;

import standard.com.mediapad.AppConfig;

public class HttpUtil {
	public static final String JSON_STRING = "jsonString";
	/**
	 * Null until requestByOauth first fetches a token from OauthUtils; from then on, each call
	 * reuses the stored value.
	 */
	public static String OAUTH_TOKEN = null;
	
	private static String addTokenUri(String token, String uri) {
		MyLog.i("1111111111=" + uri);
		if (uri.indexOf("?") > 0) {
			uri = uri + "&token=" + token;
		} else {
			uri = uri + "?token=" + token;
		}
		// 日志中不输出token
		MyLog.i("3333333333=" + uri.substring(0, uri.length() - String.valueOf(token).length()) + "***");
		return uri;
	}
	/**
	 * Uses 10-second connect and read timeouts and returns the body only for status 200; any other
	 * status or a caught exception yields null, which Html5Utils treats as a failed download.
	 */
	public static String doGet(String uri) {
		String strResult = null;
		try {
			uri = handleCharater(uri);
			HttpGet httpGet = new HttpGet(uri);
			HttpClient client = new DefaultHttpClient();
			HttpParams params = client.getParams();
			params.setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
			params.setParameter(
					CoreConnectionPNames.SO_TIMEOUT, 10000);
			HttpResponse response = client
					.execute(httpGet);
			if (response.getStatusLine().getStatusCode() == 200) {
				strResult = EntityUtils.toString(response.getEntity());
			}
		} catch (UnsupportedEncodingException e) {
			MyLog.e("doPost UnsupportedEncodingException" + e.toString());
		} catch (IOException e) {
			MyLog.e("doPost IOException" + e.toString());
		} catch (IllegalStateException e) {
			MyLog.e("doPost IllegalStateException" + e.toString());
		}
		return strResult;
	}
	/**
	 * Returns null without any request when the map is null or when URLUtil.isNetworkUrl rejects
	 * the uri. Keys and values must be Strings: the casts run before the try block, so a
	 * ClassCastException reaches the caller.
	 */
	public static String doPost(String uri, Map mapParams) {
		if (mapParams == null) {
			return null;
		}
		if (!URLUtil.isNetworkUrl(uri)) {
			return null;
		}
		List<NameValuePair> params1 = new ArrayList<NameValuePair>();
		Iterator it = mapParams.keySet().iterator();

		while (it.hasNext()) {
			String key = (String) it.next();

			BasicNameValuePair pa = new BasicNameValuePair(key,
					(String) mapParams.get(key));
			params1.add(pa);
		}

		try {
			uri = handleCharater(uri);
			HttpPost http = new HttpPost(uri);

			// Sends the pairs as a UTF-8 form-encoded body.
			http.setEntity(new UrlEncodedFormEntity(params1, HTTP.UTF_8));
			HttpClient httpClient = new DefaultHttpClient();
			HttpParams params = httpClient.getParams();
			params.setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
			params.setParameter(
					CoreConnectionPNames.SO_TIMEOUT, 10000);
			HttpResponse response = httpClient.execute(http);
			if (response.getStatusLine().getStatusCode() == 200) {
				String res = EntityUtils.toString(response.getEntity());
				// With this, a 200 response never returns null, so callers can tell success from
				// the null that failure gives.
				if (res == null) {
					res = "";
				}
				return res;
			}
		} catch (UnsupportedEncodingException e) {
			MyLog.e("doPost UnsupportedEncodingException" + e.toString());
		} catch (IOException e) {
			MyLog.e("doPost IOException" + e.toString());
		} catch (IllegalStateException e) {
			MyLog.e("doPost IllegalStateException" + e.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Sets no timeouts. It drops the first character of the body before parsing, so "x[1,2]"
	 * parses as [1,2]. A parse failure, or an empty body (whose substring throws), is printed and
	 * gives null.
	 */
	public static JSONArray doPost(String uri) {
		uri = handleCharater(uri);
		HttpPost http = new HttpPost(uri);
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse response = httpClient.execute(http);
			if (response.getStatusLine().getStatusCode() == 200) {
				String res = EntityUtils.toString(response.getEntity());
				try {
					res = res.substring(1, res.length());
					return new JSONArray(res);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (ClientProtocolException e) {
			MyLog.e("doPost ClientProtocolException" + e.toString());
		} catch (IOException e) {
			MyLog.e("doPost IOException" + e.toString());
		}
		return null;
	}

	/**
	 * Encodes only spaces, so "a b.jpg" becomes "a%20b.jpg"; other characters pass unchanged, and
	 * null is returned as null.
	 */
	private static String handleCharater(String org) {
		return org == null ? org : org.replaceAll(" ", "%20");
	}

	/**
	 * Checks only the first and last characters, without parsing; str must be non-null.
	 */
	private static boolean isJsonStringCorrect(String str) {
		if ((str.startsWith("[") && str.endsWith("]"))
				|| (str.startsWith("{") && str.endsWith("}"))){
			return true;
		} else {
			return false;
		}
	}

	/**
	 * soapAction is used as the target URL. Only a 5-second connect timeout is set, and a non-200
	 * status or any exception leaves the empty string as the result.
	 */
	public static String postXml(String xmlString, String soapAction) {

		String retSdrc = "";
		try {
			byte[] bytes = xmlString.toString().getBytes("UTF-8");

			// 请求的地址
			String spath = soapAction;
			URL url = new URL(spath);
			// 根据地址创建连接
			HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
			urlConn.setConnectTimeout(5 * 1000);
			// 设置运行输入,输出
			urlConn.setDoOutput(true);
			urlConn.setDoInput(true);
			urlConn.setUseCaches(false);
			// 设置请求的方法为"POST"，默认是GET
			urlConn.setRequestMethod("POST");

			urlConn.setRequestProperty("Connection", "Keep-Alive");
			urlConn.setRequestProperty("Charset", "UTF-8");
			// 设置发送到服务器的信息的信息的长度
			urlConn.setRequestProperty("Content-Length",
					String.valueOf(bytes.length));
			urlConn.setRequestProperty("Content-Type", "text/xml");
			OutputStream outStream = urlConn.getOutputStream();
			outStream.write(bytes);
			
			urlConn.getOutputStream().flush();
			urlConn.getOutputStream().close();
			
			// Reading the response code makes the connection send the request and wait for the
			// status.
			if (urlConn.getResponseCode() == 200) {
				
				InputStream is = urlConn.getInputStream();
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] by = new byte[1024];
				int n = -1;
				// Bytes are collected first and decoded once at the end, so a multi-byte UTF-8
				// character split across two 1024-byte reads still decodes correctly.
				while((n = is.read(by)) != -1) {
					baos.write(by, 0, n);
				}
				
				retSdrc = new String(baos.toByteArray(), "UTF-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retSdrc;
	}
	
	/**
	 * POSTs with no body and sets no timeouts. On 200, a body not wrapped in brackets or braces
	 * loses its first character, so "x{\"a\":1}" becomes "{\"a\":1}"; any other status gives null.
	 */
	public static String request(String uri, Context context) {
		uri = handleCharater(uri);
		HttpPost http = new HttpPost(uri);

		String jsonString = null;
		try {
			HttpClient httpClient = new DefaultHttpClient();

			HttpResponse response = httpClient.execute(http);
			if (response.getStatusLine().getStatusCode() == 200) {
				jsonString = EntityUtils.toString(response.getEntity());
				// The length check keeps an empty body from reaching substring.
				if(jsonString.length() > 0 && !isJsonStringCorrect(jsonString)){
					jsonString = jsonString.substring(1, jsonString.length());
				}
			} else {
				jsonString = null;
			}

		} catch (ClientProtocolException e) {
			MyLog.e("request ClientProtocolException" + e.toString());
		} catch (IOException e) {
			MyLog.e("request IOException" + e.toString());
		}
		return jsonString;
	}
	/**
	 * Works like request but adds the token query parameter; unlike request, spaces in uri are not
	 * encoded here.
	 */
	public static String requestByOauth(String uri, Context context) {
		if (OAUTH_TOKEN == null) {
			OAUTH_TOKEN = OauthUtils.getOauthToken(context);
			uri = addTokenUri(OAUTH_TOKEN, uri);
		} else if (OAUTH_TOKEN != null) {
			uri = addTokenUri(OAUTH_TOKEN, uri);
		}
		HttpPost http = new HttpPost(uri);

		String jsonString = null;
		try {
			HttpClient httpClient = new DefaultHttpClient();

			HttpResponse response = httpClient.execute(http);
			if (response.getStatusLine().getStatusCode() == 200) {
				jsonString = EntityUtils.toString(response.getEntity());
				if(jsonString.length() > 0 && !isJsonStringCorrect(jsonString)){
					jsonString = jsonString.substring(1, jsonString.length());
				}
			} else {
				jsonString = null;
			}

		} catch (ClientProtocolException e) {
			MyLog.e("request ClientProtocolException" + e.toString());
		} catch (IOException e) {
			MyLog.e("request IOException" + e.toString());
		}
		return jsonString;
	}
	public static boolean saveFileToPhone(String fileUrl,String fileName){
		try {
			// This path points at the same app files directory that openFileOutput writes into, so
			// the exists check sees earlier downloads.
			File f = new File("data/data/" + AppConfig.AppContextHolder.getPackageName() + "/files/" + fileName);

			// An existing file is never downloaded again, and the method then returns true.
			if (!f.exists()) {
				InputStream is = null;
				OutputStream os = null;
				float progress = 0;
				try {
					HttpGet httpGet = new HttpGet(fileUrl);
					DefaultHttpClient client = new DefaultHttpClient();
					HttpResponse response = client.execute(httpGet);
					HttpEntity entity = response.getEntity();
					is = entity.getContent();
					// The declared length is read before the status check and stays the divisor
					// for progress below.
					long totalLen = entity.getContentLength();
					if (response.getStatusLine().getStatusCode() != 200) {
						return false;
					}
					int len = 0;
					int cur = 0;
					FileOutputStream fos = AppConfig.AppContextHolder.getApplicationContext()
							.openFileOutput(fileName, Context.MODE_PRIVATE);
					os = new BufferedOutputStream(fos);
					byte[] buf = new byte[2048];

					while ((len = is.read(buf)) > 0) {
						os.write(buf, 0, len);
						cur += len;
						// progress is checked only in the finally block: the file is kept only
						// when cur/totalLen is exactly 1. For example, 4096 of 4096 bytes gives
						// 1.0 and the file is kept, while 2048 of 4096 gives 0.5 and the file is
						// deleted.
						progress = cur / (float) totalLen;
					}
				} finally {
					if (os != null) {
						os.close();
					}
					if (is != null) {
						is.close();
					}
					// 未下载完整则删除文件
					if (f.exists() && progress != 1f) {
						try {
							f.delete();
						} catch (Exception e2) {
						}
					}
				}
			}
			return f.exists();
		} catch (Throwable t) {
			// Every Throwable, including a checked IOException, leaves unchanged, without a throws
			// clause.
			throw rethrow(t);
		}
	}
	/**
	 * fileName is a full path whose parent directories are created as needed.
	 */
	public static boolean saveFile(String fileUrl,String fileName){
		try {
			File f = new File(fileName);

			if (!f.exists()) {
				InputStream is = null;
				OutputStream os = null;
				float progress = 0;
				try {
					HttpGet httpGet = new HttpGet(fileUrl);
					DefaultHttpClient client = new DefaultHttpClient();
					HttpResponse response = client.execute(httpGet);
					HttpEntity entity = response.getEntity();
					is = entity.getContent();
					long totalLen = entity.getContentLength();
					if (response.getStatusLine().getStatusCode() != 200) {
						return false;
					}
					// fileName must contain a separator; with none, OFFSET is -1, substring
					// throws, and the exception is rethrown to the caller.
					final int OFFSET = fileName.lastIndexOf(File.separator);
					String savePath = fileName.substring(0, OFFSET);
					File targetDir = new File(savePath);
					if (!targetDir.exists()) {
						targetDir.mkdirs();
					}
					int len = 0;
					int cur = 0;
					os = new BufferedOutputStream(new FileOutputStream(f));
					byte[] buf = new byte[2048];

					while ((len = is.read(buf)) > 0) {
						os.write(buf, 0, len);
						cur += len;
						progress = cur / (float) totalLen;
					}
				} finally {
					if (os != null) {
						os.close();
					}
					if (is != null) {
						is.close();
					}
					// 未下载完整则删除文件
					if (f.exists() && progress != 1f) {
						try {
							f.delete();
						} catch (Exception e2) {
						}
					}
				}
			}
			return f.exists();
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}
	
	/**
	 * Same form POST as doPost, but with no URL check and no timeouts; it returns the raw body on
	 * 200 and null otherwise.
	 */
	public static String sendLog(String uri, Map mapParams) {
		if (mapParams == null) {
			return null;
		}

		List<NameValuePair> params1 = new ArrayList<NameValuePair>();
		Iterator it = mapParams.keySet().iterator();

		while (it.hasNext()) {
			String key = (String) it.next();

			BasicNameValuePair pa = new BasicNameValuePair(key,
					(String) mapParams.get(key));
			params1.add(pa);
		}

		try {
			uri = handleCharater(uri);
			HttpPost http = new HttpPost(uri);

			http.setEntity(new UrlEncodedFormEntity(params1, HTTP.UTF_8));
			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse response = httpClient.execute(http);
			if (response.getStatusLine().getStatusCode() == 200) {
				return EntityUtils.toString(response.getEntity());
			}
		} catch (UnsupportedEncodingException e) {
			MyLog.e("doPost UnsupportedEncodingException" + e.toString());
		} catch (IOException e) {
			MyLog.e("doPost IOException" + e.toString());
		} catch (IllegalStateException e) {
			MyLog.e("doPost IllegalStateException" + e.toString());
		}
		return null;
	}

	// 不声明受检异常而原样抛出
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to T is erased and never checked. At the call site T is inferred as
		// RuntimeException, so a checked exception passes through unchanged. The method never
		// returns, and its return type lets callers write throw rethrow(t).
		throw (T) thrown;
	}
}
