/*
 * Turns server JSON responses into app model objects. For ad, help, purchase, about-us,
 * startup-ad, magazine-ad and HTML5 index responses it also downloads the zip the JSON names,
 * writes it into a shared cache directory under a name MD5Util derives from a JSON value, and
 * unpacks it under internal storage. Most of these methods clear their target root and unpack into
 * a new subdirectory named by the current time in milliseconds. They then read landscape and
 * portrait view-structure JSON from the first entry found there. Results and some flags also go
 * into static AppConfig state: its preferences editor, categories and magazines. The HTTP calls
 * block, and the ad callback is posted through the given Handler rather than called directly.
 */
package standard.com.mediapad.utils;

import standard.com.mediapad.R;

import android.content.Context;
import android.os.Handler;

import com.belvilio.effect.bean.Content;
import com.belvilio.effect.bean.CyclicCover;
import com.belvilio.effect.bean.Magazine;
import com.belvilio.effect.bean.Story;
import com.belvilio.mmutils.DirUtils;
import com.belvilio.mmutils.JsonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import standard.com.mediapad.AppConfig;
import standard.com.mediapad.model.Category;
import standard.com.mediapad.model.CoverInfo;
import standard.com.mediapad.model.HelpInfo;
import standard.com.mediapad.model.Html5IndexInfo;
import standard.com.mediapad.model.LoginInfo;
import standard.com.mediapad.model.LoginUser;
import standard.com.mediapad.model.RequestLoginResult;
import standard.com.mediapad.magazine.ad.MagazineAdInfo;

/**
 * Has no fields of its own; every method is static, and anything kept between calls is written to
 * AppConfig or to files.
 */
public class JsonManager {
	/**
	 * Parses a JSON array of ad entries into Content objects, downloading and unpacking each
	 * entry's zip in array order. isLoop chooses between the loop_ad_root_dir and ad_root_dir
	 * roots. Any exception, including one from a single entry's download, discards the whole
	 * result and returns null. An entry whose unpack directory ends up empty is skipped, so the
	 * list can be shorter than the array. If callback is non-null, handler must be non-null too,
	 * because the error path posts through it.
	 */
	public static List getADInfo(String json, boolean isLoop, final AdCallback callback, final Handler handler) {
		MyLog.i("JSON:" + json);  
		List list = null;  
		try {  
			JSONArray array = new JSONArray(json);  
			list = new ArrayList();
			
			for (int i = 0; i < array.length(); i++) {
				Content info = new Content();
				JSONObject jsonObject = array.getJSONObject(i);   
				
				
				// A missing timestamp only triggers the reset when the whole raw response text
				// contains "error" somewhere. Otherwise the entry is processed without a
				// timestamp.
				if(!jsonObject.isNull("timestamp")) {
					info.setTimestamp(jsonObject.getString("timestamp"));
				} else {
					if(json.contains("error")) {
						// With SharedPreferences.Editor, putting a null string removes the key, so
						// these four calls clear the stored loop-ad state before the single
						// commit.
						AppConfig.editor.putString("loop_ad_timesteamp", null);
						AppConfig.editor.putString("loop_ad_dir", null);
						AppConfig.editor.putString("loop_ad_json", null);
						AppConfig.editor.putString("loop_ad_json_port", null);
						AppConfig.editor.commit();
						
						if(callback != null) {
							// hideAd runs on the handler's thread, not on the thread that is
							// parsing.
							handler.post(new Runnable() {
								@Override
								public void run() {
									callback.hideAd();
									
								}
							});
						}

						// Returns at once, so entries after this one are not processed. Callers
						// see the same null as for a parse failure.
						return null;
					}
				}
				 
				if (!jsonObject.isNull("zip_url")) {
					info.setZipUrl(jsonObject.getString("zip_url"));
				}
				
				if (!jsonObject.isNull("zip_md5")) {
					info.setZipMd5(jsonObject.getString("zip_md5")); 
				}
				
				
				if (!jsonObject.isNull("ad_title")) {
					info.setTitle(jsonObject.getString("ad_title"));
				}
				
				if (!jsonObject.isNull("page_id")) {
					info.setPageId(jsonObject.getString("page_id"));
				}
				
				String rootPath = "";
				
				// Both branches build the same path shape; only the string resource for the root
				// folder differs.
				if(isLoop) {
					rootPath = FileUtils.INTERNAL_ROOT + File.separator + "alvotor_phone" + File.separator + AppConfig.AppContextHolder.getString(R.string.loop_ad_root_dir) + File.separator;
				} else {
					rootPath = FileUtils.INTERNAL_ROOT + File.separator + "alvotor_phone" + File.separator + AppConfig.AppContextHolder.getString(R.string.ad_root_dir) + File.separator;
				}
				
				
				File file = new File(rootPath);
				File[] files = file.listFiles();

				if (files != null && files.length > 0) {
					files[0].getAbsolutePath();
				}
				
				
				
				// Blocking GET of zip_url. A network error here throws into the outer catch and
				// loses every entry, not just this one.
				HttpClient httpclient = new DefaultHttpClient();
				HttpGet httpget = new HttpGet(info.getZipUrl());  
				
				InputStream inputStream = httpclient.execute(httpget).getEntity().getContent();
				File dir2 = new File(ToolUtils.APP_ROOT_DIR + "cache");
				if (!dir2.exists()) {
					dir2.mkdirs();
				}
				// The cache file name comes from zip_md5, not from the URL. Two entries with the
				// same zip_md5 therefore write the same cache file, and each write first deletes
				// any old copy.
				String fileName = MD5Util.getEncryptStringBy32(info.getZipMd5());
				File file2 = new File(dir2, fileName);
				if(file2.exists()) {
					file2.delete();
				}
				FileOutputStream outputStream = new FileOutputStream(file2);

				byte[] buffer = new byte[1024];
				int length = -1;
				// Copies the body in 1024-byte chunks until read reports end of stream (-1).
				while ((length = inputStream.read(buffer)) > 0) {
					outputStream.write(buffer, 0, length);
				}

				outputStream.close();
				
				
				// Each entry unpacks into its own rootPath/<millis>/ folder, so entries in one
				// call keep separate directories.
				String timeStamp = System.currentTimeMillis() + "";
				String unzipDir = null;
				
				if(isLoop) {
					unzipDir = FileUtils.INTERNAL_ROOT + File.separator + "alvotor_phone" + File.separator + AppConfig.AppContextHolder.getString(R.string.loop_ad_root_dir) + File.separator + timeStamp + File.separator;
				} else {
					unzipDir = FileUtils.INTERNAL_ROOT + File.separator + "alvotor_phone" + File.separator + AppConfig.AppContextHolder.getString(R.string.ad_root_dir) + File.separator + timeStamp + File.separator;
				}
				
				if(new File(dir2 + File.separator + fileName).exists()) {
					// The root is cleared only for the first entry, and only after its download
					// exists. Folders unpacked by earlier entries of the same call are kept, while
					// content from previous calls is removed.
					if(i == 0) DirUtils.clearDirectory(AppConfig.AppContextHolder, rootPath);
					ZipUtils.unZip(dir2 + File.separator + fileName, unzipDir);
				}
				
				File fileDir = new File(unzipDir);
				// The first listed child is taken as the content folder, so the zip is expected to
				// hold one top-level folder. File.listFiles gives no ordering guarantee when there
				// are several.
				File[] fileArray = fileDir.listFiles();
				if (fileArray != null && fileArray.length > 0) {
					String path = fileArray[0].getAbsolutePath();
					
					// Landscape and portrait both point at the same folder, with a trailing
					// separator.
					info.setThumbPath(path + File.separator);  
					info.setThumbPathPort(path + File.separator);  
					
					// A missing layout file is stored as an empty string rather than null.
					String jsonPath = path + File.separator + "viewStruct_landScape.json";
					File jsonFile = new File(jsonPath);  
					if (jsonFile.exists()) {  
					
						info.setJson(FileUtils.getJsonString2(jsonPath));
					} else {
						info.setJson("");
					} 
					
					jsonPath = path + File.separator + "viewStruct_portrait.json";
					jsonFile = new File(jsonPath);  
					if (jsonFile.exists()) {
						info.setJsonPort((FileUtils.getJsonString2(jsonPath)));
					} else {
						info.setJsonPort("");
					} 
					
					
					// Only entries whose unpack directory has content reach the list.
					list.add(info);
				}
			}
		} catch (Exception e) {   
			MyLog.e(e.toString());  
			// A null result means parsing, download, unzip or file reading failed somewhere.
			list = null;
		}
		return list;
	}
	
	/**
	 * Reads only the first element of the array; an empty array throws and yields null. Downloads
	 * and unpacks its zip into the help_root_dir root and returns a one-element list on success,
	 * or null.
	 */
	public static ArrayList getHelpInfoNew(String json) {
		ArrayList list = null;
		try {
			JSONArray array = new JSONArray(json);
			list = new ArrayList();
			
			Content info = new Content();
			JSONObject jsonObject = array.getJSONObject(0);
			// The timestamp is kept only when zip_url is present too.
			if(!jsonObject.isNull("timestamp")
				&& !jsonObject.isNull("zip_url")) {
				info.setTimestamp(jsonObject.getString("timestamp"));
			}
			if (!jsonObject.isNull("zip_url")) {
				info.setZipUrl(jsonObject.getString("zip_url"));
			}
			if (!jsonObject.isNull("zip_md5")) {
				info.setZipMd5(jsonObject.getString("zip_md5"));
			}
			
			
			String rootPath = FileUtils.INTERNAL_ROOT + File.separator + "alvotor_phone" + File.separator + AppConfig.AppContextHolder.getString(R.string.help_root_dir) + File.separator;
			File file = new File(rootPath);
			File[] files = file.listFiles();

			if (files != null && files.length > 0) {
				files[0].getAbsolutePath();
			}
			
			HttpClient httpclient = new DefaultHttpClient();
			HttpGet httpget = new HttpGet(info.getZipUrl());  

			InputStream inputStream = httpclient.execute(httpget).getEntity().getContent();
			// The cache folder is shared with the other download methods, so files from different
			// responses sit side by side, told apart only by their derived names.
			File dir2 = new File(ToolUtils.APP_ROOT_DIR + "cache");
			if (!dir2.exists()) {
				dir2.mkdirs();
			}
			String fileName = MD5Util.getEncryptStringBy32(info.getZipMd5());
			File file2 = new File(dir2, fileName);
			if(file2.exists()) {
				file2.delete();
			}
			FileOutputStream outputStream = new FileOutputStream(file2);

			byte[] buffer = new byte[1024];
			int length = -1;
			while ((length = inputStream.read(buffer)) > 0) {
				outputStream.write(buffer, 0, length);
			}

			outputStream.close();
			
			
			String timeStamp = System.currentTimeMillis() + "";
			String unzipDir = FileUtils.INTERNAL_ROOT + File.separator + "alvotor_phone" + File.separator + AppConfig.AppContextHolder.getString(R.string.help_root_dir) + File.separator + timeStamp + File.separator;
			
			if(new File(dir2 + File.separator + fileName).exists()) {
				// Unlike the per-entry methods, the help root is cleared on every call before
				// unzipping.
				DirUtils.clearDirectory(AppConfig.AppContextHolder, rootPath);
				ZipUtils.unZip(dir2 + File.separator + fileName, unzipDir);
			}
			
			File fileDir = new File(unzipDir);
			File[] fileArray = fileDir.listFiles();
			// The unzip target is rootPath/<millis>/, and its first child is treated as the help
			// content folder.
			if (fileArray != null && fileArray.length > 0) {
				String path = fileArray[0].getAbsolutePath();
				
				info.setThumbPath(path + File.separator);  
				info.setThumbPathPort(path + File.separator);  
				
				String jsonPath = path + File.separator + "viewStruct_landScape.json";
				File jsonFile = new File(jsonPath);  
				if (jsonFile.exists()) {  
				
					info.setJson(FileUtils.getJsonString2(jsonPath));
				} else {
					info.setJson("");
				} 
				
				jsonPath = path + File.separator + "viewStruct_portrait.json";
				jsonFile = new File(jsonPath);  
				if (jsonFile.exists()) {
					info.setJsonPort((FileUtils.getJsonString2(jsonPath)));
				} else {
					info.setJsonPort("");
				} 
				
				
				list.add(info);
			} else {
				// An empty unpack directory gives null rather than an empty list.
				return null;
			}
		} catch (Exception e) {
			MyLog.e(e.toString());  
			list = null;
		}
		return list; 
	}
	
	/**
	 * Same per-entry flow as getADInfo, but for purchase_root_dir. Only zip_url and zip_md5 are
	 * read, and there is no error-response handling. The root is cleared once, before the first
	 * entry unpacks. Any exception prints a stack trace and returns null.
	 */
	public static List getPurchaseInfo(String json) {
		List list = null;
		try {
			JSONArray array = new JSONArray(json);  
			list = new ArrayList(); 
			
			for (int i = 0; i < array.length(); i++) {
				Content info = new Content();
				JSONObject jsonObject = array.getJSONObject(i);   
				
				
				if (!jsonObject.isNull("zip_url")) {
					info.setZipUrl(jsonObject.getString("zip_url"));
				}
				if (!jsonObject.isNull("zip_md5")) {
					info.setZipMd5(jsonObject.getString("zip_md5"));
				}
				
				
				// Purchase content goes under purchase_root_dir inside the app folder of
				// FileUtils.INTERNAL_ROOT.
				String rootPath = FileUtils.INTERNAL_ROOT + File.separator + "alvotor_phone" + File.separator + AppConfig.AppContextHolder.getString(R.string.purchase_root_dir) + File.separator;
				File file = new File(rootPath);
				File[] files = file.listFiles();

				if (files != null && files.length > 0) {
					files[0].getAbsolutePath();
				}
				
				
				HttpClient httpclient = new DefaultHttpClient();
				HttpGet httpget = new HttpGet(info.getZipUrl());  
				
				InputStream inputStream = httpclient.execute(httpget).getEntity().getContent();
				File dir2 = new File(ToolUtils.APP_ROOT_DIR + "cache");
				if (!dir2.exists()) {
					dir2.mkdirs();
				}
				String fileName = MD5Util.getEncryptStringBy32(info.getZipMd5());
				File file2 = new File(dir2, fileName);
				if(file2.exists()) {
					file2.delete();
				}
				FileOutputStream outputStream = new FileOutputStream(file2);

				byte[] buffer = new byte[1024];
				int length = -1;
				while ((length = inputStream.read(buffer)) > 0) {
					outputStream.write(buffer, 0, length);
				}

				outputStream.close();
				
				
				String timeStamp = System.currentTimeMillis() + "";
				String unzipDir = FileUtils.INTERNAL_ROOT + File.separator + "alvotor_phone" + File.separator + AppConfig.AppContextHolder.getString(R.string.purchase_root_dir) + File.separator + timeStamp + File.separator;
				
				if(new File(dir2 + File.separator + fileName).exists()) {
					// Clearing happens after the first download has finished, so existing content
					// stays in place until a new zip is on disk.
					if(i == 0) DirUtils.clearDirectory(AppConfig.AppContextHolder, rootPath);
					ZipUtils.unZip(dir2 + File.separator + fileName, unzipDir);
				}
				
				File fileDir = new File(unzipDir);
				File[] fileArray = fileDir.listFiles();
				// An entry whose unpack folder is empty is left out of the list.
				if (fileArray != null && fileArray.length > 0) {
					String path = fileArray[0].getAbsolutePath();
					
					info.setThumbPath(path + File.separator);  
					info.setThumbPathPort(path + File.separator);  
					
					String jsonPath = path + File.separator + "viewStruct_landScape.json";
					File jsonFile = new File(jsonPath);  
					if (jsonFile.exists()) {  
					
						info.setJson(FileUtils.getJsonString2(jsonPath));
					} else {
						info.setJson("");
					} 
					
					jsonPath = path + File.separator + "viewStruct_portrait.json";
					jsonFile = new File(jsonPath);  
					if (jsonFile.exists()) {
						info.setJsonPort((FileUtils.getJsonString2(jsonPath)));
					} else {
						info.setJsonPort("");
					} 
					
					
					list.add(info);
				}
			}
		
			
			
		} catch (Exception e) {
			e.printStackTrace();
			list = null;
		}
		return list; 
	}
	
	/**
	 * Same flow as getPurchaseInfo, but everything goes under aboutus_root_dir.
	 */
	public static List getAboutUsInfo(String json) {
		List list = null;
		try {
			JSONArray array = new JSONArray(json);  
			list = new ArrayList(); 
			
			for (int i = 0; i < array.length(); i++) {
				Content info = new Content();
				JSONObject jsonObject = array.getJSONObject(i);   
				
				
				if (!jsonObject.isNull("zip_url")) {
					info.setZipUrl(jsonObject.getString("zip_url"));
				}
				if (!jsonObject.isNull("zip_md5")) {
					info.setZipMd5(jsonObject.getString("zip_md5"));
				}
				
				
				String rootPath = FileUtils.INTERNAL_ROOT + File.separator + "alvotor_phone" + File.separator + AppConfig.AppContextHolder.getString(R.string.aboutus_root_dir) + File.separator;
				File file = new File(rootPath);
				File[] files = file.listFiles();

				if (files != null && files.length > 0) {
					files[0].getAbsolutePath();
				}
				
				
				HttpClient httpclient = new DefaultHttpClient();
				HttpGet httpget = new HttpGet(info.getZipUrl());  
				
				InputStream inputStream = httpclient.execute(httpget).getEntity().getContent();
				File dir2 = new File(ToolUtils.APP_ROOT_DIR + "cache");
				if (!dir2.exists()) {
					dir2.mkdirs();
				}
				String fileName = MD5Util.getEncryptStringBy32(info.getZipMd5());
				File file2 = new File(dir2, fileName);
				if(file2.exists()) {
					file2.delete();
				}
				FileOutputStream outputStream = new FileOutputStream(file2);

				byte[] buffer = new byte[1024];
				int length = -1;
				while ((length = inputStream.read(buffer)) > 0) {
					outputStream.write(buffer, 0, length);
				}

				outputStream.close();
				
				
				String timeStamp = System.currentTimeMillis() + "";
				String unzipDir = FileUtils.INTERNAL_ROOT + File.separator + "alvotor_phone" + File.separator + AppConfig.AppContextHolder.getString(R.string.aboutus_root_dir) + File.separator + timeStamp + File.separator;
				
				if(new File(dir2 + File.separator + fileName).exists()) {
					// Only the first entry's successful download clears the about-us root; later
					// entries add their own <millis> folders beside it.
					if(i == 0) DirUtils.clearDirectory(AppConfig.AppContextHolder, rootPath);
					ZipUtils.unZip(dir2 + File.separator + fileName, unzipDir);
				}
				
				File fileDir = new File(unzipDir);
				File[] fileArray = fileDir.listFiles();
				if (fileArray != null && fileArray.length > 0) {
					String path = fileArray[0].getAbsolutePath();
					
					info.setThumbPath(path + File.separator);  
					info.setThumbPathPort(path + File.separator);  
					
					String jsonPath = path + File.separator + "viewStruct_landScape.json";
					File jsonFile = new File(jsonPath);  
					if (jsonFile.exists()) {  
					
						info.setJson(FileUtils.getJsonString2(jsonPath));
					} else {
						info.setJson("");
					} 
					
					jsonPath = path + File.separator + "viewStruct_portrait.json";
					jsonFile = new File(jsonPath);  
					if (jsonFile.exists()) {
						info.setJsonPort((FileUtils.getJsonString2(jsonPath)));
					} else {
						info.setJsonPort("");
					} 
					
					
					list.add(info);
				}
			}
		
			
			
		} catch (Exception e) {
			e.printStackTrace();
			list = null;
		}
		return list; 
	}
	
	/**
	 * Builds one Content from the first array element, downloads and unpacks its zip under
	 * startup_ad_root_dir, and saves display settings to preferences. It returns null on any
	 * exception or when the unpack folder is empty.
	 */
	public static Content getStartupADInfo(String json, String sortOfID) {
		MyLog.i("JSON:" + json);  
		Content info = null;  
		try {
			JSONArray array = new JSONArray(json);  
			
			info = new Content();
			JSONObject jsonObject = array.getJSONObject(0);  
			
			
			// The timestamp is kept only when zip_url is present too.
			if(!jsonObject.isNull("timestamp")
				&& !jsonObject.isNull("zip_url")) {
				info.setTimestamp(jsonObject.getString("timestamp"));
			}
			
			if(!jsonObject.isNull("page_id")) {
				info.setPageId(jsonObject.getString("page_id"));
			}
			
			if (!jsonObject.isNull("ad_title")) {
				info.setTitle(jsonObject.getString("ad_title"));
			}
			
			if(!jsonObject.isNull("zip_url")) {
				info.setZipUrl(jsonObject.getString("zip_url"));
			}
			if(!jsonObject.isNull("zip_md5")) {
				info.setZipMd5(jsonObject.getString("zip_md5")); 
			}
			
			// hideADView is committed before any network work, so it stays saved even if the
			// download later fails.
			if(!jsonObject.isNull("hideADView")) {
				AppConfig.editor.putString("startupad_hideadview", jsonObject.getString("hideADView"));
				AppConfig.editor.commit();
			}
			
			String rootPath = FileUtils.INTERNAL_ROOT + File.separator + "alvotor_phone" + File.separator + AppConfig.AppContextHolder.getString(R.string.startup_ad_root_dir) + File.separator;
			File file = new File(rootPath);
			File[] files = file.listFiles();

			if (files != null && files.length > 0) {
				files[0].getAbsolutePath();
			}
			
			
			HttpClient httpclient = new DefaultHttpClient();
			HttpGet httpget = new HttpGet(info.getZipUrl());  
			
			InputStream inputStream = httpclient.execute(httpget).getEntity().getContent();
			File dir2 = new File(ToolUtils.APP_ROOT_DIR + "cache");
			if (!dir2.exists()) {
				dir2.mkdirs();
			}
			String fileName = MD5Util.getEncryptStringBy32(info.getZipMd5());
			File file2 = new File(dir2, fileName);
			if(file2.exists()) {
				file2.delete();
			}
			FileOutputStream outputStream = new FileOutputStream(file2);

			byte[] buffer = new byte[1024];
			int length = -1;
			while ((length = inputStream.read(buffer)) > 0) {
				outputStream.write(buffer, 0, length);
			}

			outputStream.close();
			
			
			String timeStamp = System.currentTimeMillis() + "";
			String unzipDir = FileUtils.INTERNAL_ROOT + File.separator + "alvotor_phone" + File.separator + AppConfig.AppContextHolder.getString(R.string.startup_ad_root_dir) + File.separator + timeStamp + File.separator;
			
			// The startup-ad root is cleared on every call, once the downloaded zip exists, before
			// unpacking into a new <millis> folder.
			if(new File(dir2 + File.separator + fileName).exists()) {
				DirUtils.clearDirectory(AppConfig.AppContextHolder, rootPath);
				ZipUtils.unZip(dir2 + File.separator + fileName, unzipDir);
			}
			
			File fileDir = new File(unzipDir);
			File[] fileArray = fileDir.listFiles();
			if (fileArray != null && fileArray.length > 0) {
				String path = fileArray[0].getAbsolutePath();

				info.setThumbPath(path + File.separator); 
				info.setThumbPathPort(path + File.separator); 
				
				String jsonPath = path + File.separator + "viewStruct_landScape.json";
				File jsonFile = new File(jsonPath);  
				if (jsonFile.exists()) {  
				
					info.setJson(FileUtils.getJsonString2(jsonPath));
				} else {
					info.setJson("");
				} 
				
				jsonPath = path + File.separator + "viewStruct_portrait.json";
				jsonFile = new File(jsonPath);  
				if (jsonFile.exists()) {
					info.setJsonPort((FileUtils.getJsonString2(jsonPath)));
				} else {
					info.setJsonPort("");
				} 
				
				if (!jsonObject.isNull("displayTime")) {
					// displayTime is read as a string and parsed, so "3.5" is stored as 3.5f. A
					// non-numeric value throws here, after the files are already unpacked, and the
					// method returns null without committing displayTime or reactive.
					AppConfig.editor.putFloat("startupad_displaytime", Float.parseFloat(jsonObject.getString("displayTime")));
				}
				
				if(!jsonObject.isNull("reactive")) {
					AppConfig.editor.putString("startupad_reactive", jsonObject.getString("reactive"));
				}
				
				// One commit saves displayTime and reactive together, and only on the success
				// path.
				AppConfig.editor.commit();
			} else {
				// An empty unpack folder returns null, and displayTime and reactive are left as
				// they were.
				return null;
			}

		} catch (Exception e) {
			MyLog.e(e.toString());  
			info = null;
		}
		return info;
	}
	
	/**
	 * Reads the first array element into a MagazineAdInfo and downloads its zip under
	 * APP_ROOT_DIR/magazinead/<issue_id>/. The layout JSON is then read from the first folder
	 * found there. It returns null for an empty array, a JSON error, or any failure during
	 * download or unzip. json_url and json_md5 are only stored here; nothing is fetched from them.
	 */
	public static MagazineAdInfo getMagADInfo(Context context, String json, String issue_id) {
		try {
			JSONArray array = new JSONArray(json);  

			
			if (array.length() > 0) {
				MagazineAdInfo info = new MagazineAdInfo();
				JSONObject jsonObject = array.getJSONObject(0);  
				if (!jsonObject.isNull("zip_url")) {
					info.setZipUrl(jsonObject.getString("zip_url"));
				}
				
				if (!jsonObject.isNull("zip_md5")) {
					info.setZipMd5(jsonObject.getString("zip_md5"));
				}
				
				if (!jsonObject.isNull("json_url")) {
					info.setJsonUrl(jsonObject.getString("json_url"));
				}
				
				if (!jsonObject.isNull("json_md5")) {
					info.setJsonMd5(jsonObject.getString("json_md5"));
				}
				if (!jsonObject.isNull("page_id")) {
					info.setPageId(jsonObject.getString("page_id"));
				}
				
				// This root is specific to the issue and lives under APP_ROOT_DIR, not under
				// INTERNAL_ROOT like the other downloads.
				String rootPath = ToolUtils.APP_ROOT_DIR + "magazinead" + File.separator + issue_id + File.separator;
				String dir = null;
				
				try {
					File file = new File(rootPath);
					File[] files = file.listFiles();

					
					if (files != null && files.length > 0) {
					    
							// This value is used only if the root still lists nothing after
							// unzipping.
							dir = files[0].getAbsolutePath();
							
					}else{
						dir = null;
					}
					
					
					HttpClient httpclient = new DefaultHttpClient();
					HttpGet httpget = new HttpGet(info.getZipUrl());  
					
					InputStream inputStream = httpclient.execute(httpget).getEntity().getContent();
					if (inputStream == null) {
						dir = null;
					}
					
					File dir2 = new File(ToolUtils.APP_ROOT_DIR + "cache");
					if (!dir2.exists()) {
						dir2.mkdirs();
					}
					String fileName = MD5Util.getEncryptStringBy32(info.getZipMd5());
					File file2 = new File(dir2, fileName);
					if(file2.exists()) {
						file2.delete();
					}
					FileOutputStream outputStream = new FileOutputStream(file2);

					byte[] buffer = new byte[1024];
					int length = -1;
					while ((length = inputStream.read(buffer)) > 0) {
						outputStream.write(buffer, 0, length);
					}

					outputStream.close();
					// Unzips straight into rootPath without clearing it, so entries left by
					// earlier downloads for the same issue_id remain beside the new ones.
					ZipUtils.unZip(dir2 + File.separator + fileName, rootPath);
					// The root is listed again after unzipping; its first entry becomes the ad
					// folder.
					files = file.listFiles();
					
					if (files != null && files.length > 0) {

					       dir =  files[0].getAbsolutePath();

					}
				} catch (Exception e) {
					e.printStackTrace();
				    // Download and unzip failures give null instead of a partly filled info.
				    return null;
				}

				info.setDir(dir + File.separator);  

		        // Both layouts are read from the chosen folder. Unlike getADInfo, no existence
		        // check is made here first.
		        info.setJsonLandscape(FileUtils.getJsonString2(dir + File.separator + "viewStruct_landScape.json"));
		        info.setJsonPortrait(FileUtils.getJsonString2(dir + File.separator + "viewStruct_portrait.json"));
			
		        return info;
			}
		} catch (JSONException e) {
			MyLog.e(e.toString());  
		}
		
		return null;
	}
	
	/**
	 * Parses {"contentModals":[...]} into Magazine objects, filling only the fields that are
	 * present and not JSON null. The full text of each source object is kept in magInfo. Nested
	 * "storys" and "cyclicCovers" arrays become lists of Story and CyclicCover. Any exception,
	 * including a field of the wrong type, makes the whole result null.
	 */
	public static List getMagInfo(String json) {
		MyLog.i("JSON:" + json);  
		List list = null;  
		try {
			JSONObject obj = new JSONObject(json);
			JSONArray array = obj.getJSONArray("contentModals");
			list = new ArrayList();
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonObject = array.getJSONObject(i);  
				Magazine info = new Magazine();  
				// Keeps the raw JSON of the entry, so callers can reach fields this parser does
				// not map.
				info.magInfo = jsonObject.toString();
				if (!jsonObject.isNull("url")) {
					info.url = jsonObject.getString("url");
				}
				
				if (!jsonObject.isNull("timestamp")) {
					info.timestamp = jsonObject.getString("timestamp");
				}
				if (!jsonObject.isNull("udid")) {
					info.udid = jsonObject.getString("udid");
				}
				// hide_flag is read with optString and a null fallback instead of an isNull check.
				info.hideFlag = jsonObject.optString("hide_flag", null);
				if (!jsonObject.isNull("sortid")) {
					info.sortid = jsonObject.getString("sortid");
				}
				if (!jsonObject.isNull("issue_id")) {
					info.issue_id = jsonObject.getString("issue_id");
				}
				if (!jsonObject.isNull("title")) {
					info.title = jsonObject.getString("title");
				}
				if (!jsonObject.isNull("long_title")) {
					info.long_title = jsonObject.getString("long_title");
				}
				if (!jsonObject.isNull("image")) {
					info.image = jsonObject.getString("image");
				}
				if (!jsonObject.isNull("intro")) {
					info.intro = jsonObject.getString("intro");
				}
				if (!jsonObject.isNull("intro_name")) {
					info.intro_name = jsonObject.getString("intro_name");
				}
				if (!jsonObject.isNull("intro_title")) {
					info.intro_title = jsonObject.getString("intro_title");
				}
				if (!jsonObject.isNull("introduction_part1")) {
					info.introduction_part1 = jsonObject.getString("introduction_part1");
				}
				if (!jsonObject.isNull("introduction_part2")) {
					info.introduction_part2 = jsonObject.getString("introduction_part2");
				}
				if (!jsonObject.isNull("action_url")) {
					info.action_url = jsonObject.getString("action_url");
				}
				if (!jsonObject.isNull("serial")) {
					info.serial = jsonObject.getString("serial");
				}
				if (!jsonObject.isNull("year")) {
					info.year = jsonObject.getString("year");
				}
				if (!jsonObject.isNull("month")) {
					info.month = jsonObject.getString("month");
				}
				if (!jsonObject.isNull("number")) {
					info.number = jsonObject.getString("number");
				}
				if (!jsonObject.isNull("status")) {
					info.status = jsonObject.getString("status");
				}
				if (!jsonObject.isNull("preview_zip_url")) {
					info.preview_zip_url = jsonObject.getString("preview_zip_url");
				}
				if (!jsonObject.isNull("preview_zip_md5")) {
					info.preview_zip_md5 = jsonObject.getString("preview_zip_md5");
				}
				if (!jsonObject.isNull("preview_single_page_api")) {
					info.preview_single_page_api = jsonObject.getString("preview_single_page_api");
				}
				if (!jsonObject.isNull("purchase_type")) {
					info.purchase_type = jsonObject.getString("purchase_type");
				}
				if (!jsonObject.isNull("has_free_page")) {
					info.has_free_page = jsonObject.getString("has_free_page");
				}
				if (!jsonObject.isNull("product_id")) {
					info.product_id = jsonObject.getString("product_id");
				}
				
				if (!jsonObject.isNull("product_status")) {
					info.product_status = jsonObject.getString("product_status");
				}
				if (!jsonObject.isNull("product_title")) {
					info.product_title = jsonObject.getString("product_title");
				}
				if (!jsonObject.isNull("product_read")) {
					info.product_read = jsonObject.getString("product_read");
				}
				if (!jsonObject.isNull("purchase_title")) {
					info.purchase_title = jsonObject.getString("purchase_title");
				}
				if (!jsonObject.isNull("purchase_down")) {
					info.purchase_down = jsonObject.getString("purchase_down");
				}
				if (!jsonObject.isNull("purchase_read")) {
					info.purchase_read = jsonObject.getString("purchase_read");
				}
				if (!jsonObject.isNull("version")) {
					info.version = jsonObject.getString("version");
				}
				if (!jsonObject.isNull("publish_at")) {
					info.publish_at = jsonObject.getString("publish_at");
				}
				if (!jsonObject.isNull("category")) {
					info.category = jsonObject.getString("category");
				}
				// The JSON key catalogIndex maps to the catalog_index field.
				if (!jsonObject.isNull("catalogIndex")) {
					info.catalog_index = jsonObject.getString("catalogIndex");
				}
				if (!jsonObject.isNull("disk_usage")) {
					info.disk_usage = jsonObject.getString("disk_usage");
				}
				if (!jsonObject.isNull("end_time_for_free")) {
					info.end_time_for_free = jsonObject.getString("end_time_for_free");
				}
				if (!jsonObject.isNull("other_catagory")) {
					// getJSONArray throws if the value is not an array; that lands in the outer
					// catch and nulls the whole list.
					JSONArray catagoryArray = jsonObject.getJSONArray("other_catagory");
					if(catagoryArray != null) {
						// joined as ";a;b;...;"
						String str = "";
						// An empty array leaves str as "". A single element ["x"] gives ";x;", and
						// ["a","b"] gives ";a;b;". So every name sits between two semicolons, and
						// ";name;" can be searched for.
						for(int j = 0; j < catagoryArray.length(); j++) {
							if(j < catagoryArray.length() - 1) {
								str += ";" + catagoryArray.getString(j);
							} else {
								str += ";" + catagoryArray.getString(j) + ";";
							}
						}

						info.other_catagory = str;
					}
				}
				if (!jsonObject.isNull("freeCatalogIndex")) {
					info.freeCatalogIndex = jsonObject.getString("freeCatalogIndex");
				}
				if (!jsonObject.isNull("thumb_image")) {
					info.thumb_image = jsonObject.getString("thumb_image");
				}
				if (!jsonObject.isNull("advURL")) {
					info.advURL = jsonObject.getString("advURL");
				}
				if (!jsonObject.isNull("reader_independent")) {
					info.reader_independent = jsonObject.getString("reader_independent");
				}
				if (!jsonObject.isNull("reader_orientation")) {
					info.reader_orientation = jsonObject.getString("reader_orientation");
				}
				if (!jsonObject.isNull("reader_type")) {
					info.reader_type = jsonObject.getString("reader_type");
				}
				
				
				if(!jsonObject.isNull("storys")) {
					JSONArray storysArray = jsonObject.getJSONArray("storys");
					
					List storyList = null;
					if(storysArray != null) {
						storyList = new ArrayList();
						
						for(int j = 0; j < storysArray.length(); j++) {
							// Each story is a JSON object, and all its fields are optional.
							JSONObject storyObject = storysArray.getJSONObject(j);
							Story story = new Story();
							
							if (!storyObject.isNull("udid")) {
								story.setUdid(storyObject.getString("udid"));
							}
							if (!storyObject.isNull("sortid")) {
								story.setSortid(storyObject.getString("sortid"));
							}
							if (!storyObject.isNull("title")) {
								story.setTitle(storyObject.getString("title"));
							}
							if (!storyObject.isNull("summary")) {
								story.setSummary(storyObject.getString("summary"));
							}
							if (!storyObject.isNull("story_cover")) {
								story.setStoryCover(storyObject.getString("story_cover"));
							}
							if (!storyObject.isNull("isTopic")) {
								story.setIsTopic(storyObject.getString("isTopic"));
							}
							if (!storyObject.isNull("thumb_story_cover")) {
								story.setThumbStoryCover(storyObject.getString("thumb_story_cover"));
							}
							
							storyList.add(story);
						}
					}
					
					if(storyList != null) {
						info.storys = storyList;
					}
				}
				
				if(!jsonObject.isNull("cyclicCovers")) {
					JSONArray cyclicCoversArray = jsonObject.getJSONArray("cyclicCovers");
					
					List cyclicCoversList = null;
					if(cyclicCoversArray != null) {
						cyclicCoversList = new ArrayList();
						
						for(int j = 0; j < cyclicCoversArray.length(); j++) {
							CyclicCover cyclicCover = new CyclicCover();
							// Each cover's index is its position in the list before it is added:
							// 0, 1, 2 and so on, in array order.
							cyclicCover.setIndex(cyclicCoversList.size());
							// Cover entries are plain URL strings, not objects.
							cyclicCover.setUrl(cyclicCoversArray.getString(j));
							
							cyclicCoversList.add(cyclicCover);
						}
					}
					
					if(cyclicCoversList != null) {
						info.cyclicCovers = cyclicCoversList;
					}
				}
				 
				
				list.add(info);
			}
		
		} catch (Exception e) {   
			MyLog.e(e.toString());  
			list = null;
		}
		return list; 
	}
	  
	 
	/**
	 * Parses {"contentModals":[...]} into CoverInfo objects. Every field is read with getString,
	 * so one entry missing udid, timestamp, title, img, cover_img or cover_img_without_title
	 * throws. The whole result then becomes null.
	 */
	public static List getCoverInfo(String json) {
		List list = null; 
		try {
			JSONObject obj = new JSONObject(json);
			JSONArray array = obj.getJSONArray("contentModals");
			if(array != null) {
				list = new ArrayList(); 
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsonObject = array.getJSONObject(i);  
					CoverInfo info = new CoverInfo();
					 
					info.setUdid(jsonObject.getString("udid"));
					info.setTimestamp(jsonObject.getString("timestamp"));
					info.setTitle(jsonObject.getString("title"));
					info.setImg(jsonObject.getString("img"));  
					info.setCoverImg(jsonObject.getString("cover_img"));
					info.setCoverImgWithoutTitle(jsonObject.getString("cover_img_without_title"));
					
		 
					list.add(info);
				}
			}
		
		} catch (Exception e) {   
			MyLog.e(e.toString());  
			list = null;
		}
		return list; 
	}
	

	 
	/**
	 * Parses {"contentModals":[...]} into Content page entries and tags each one with magId. Every
	 * entry must have a storyInfo object and the ten fields read with getString below; if any is
	 * missing the whole list is null. hide, share_text, zip_des_url, purchase_type and keywords
	 * are optional.
	 */
	public static List getContentInfo(String json, String magId) {
		MyLog.i("JSON:" + json);  
		List list = null;  
		try {
			JSONObject obj = new JSONObject(json);
			JSONArray array = obj.getJSONArray("contentModals");
			list = new ArrayList();  
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonObject = array.getJSONObject(i);  
				JSONObject storyInfo = jsonObject.getJSONObject("storyInfo"); 

				Content info = new Content();

				 
				info.setPageId(jsonObject.getString("page_id"));  
				info.setSortid(jsonObject.getString("sortid"));
				info.setSubTitle(jsonObject.getString("sub_title"));
				info.setTimestamp(jsonObject.getString("timestamp"));
				info.setTitle(jsonObject.getString("title"));
				info.setUdid(jsonObject.getString("udid"));
				info.setSortid(jsonObject.getString("sortid"));

				String storyTitle = null;
				// An absent or JSON-null story_title leaves storyTitle null on the Content.
				if (storyInfo.isNull("story_title")) {
						
				} else {
					storyTitle = storyInfo.getString("story_title");
				}  
				info.setStoryTitle(storyTitle); 
				

				info.setZipMd5(jsonObject.getString("zip_md5"));
				info.setZipUrl(jsonObject.getString("zip_url")); 
 

				info.setJsonMd5(jsonObject.getString("json_md5"));
				info.setJsonUrl(jsonObject.getString("json_url"));  
				
				if(!jsonObject.isNull("hide")) {
					info.setHide(jsonObject.getString("hide"));
				}
				if(!jsonObject.isNull("share_text")) {
					info.setShareText(jsonObject.getString("share_text"));
				}
				if(!jsonObject.isNull("zip_des_url")) {
					info.setZipDesUrl(jsonObject.getString("zip_des_url"));
				} 
				if(!jsonObject.isNull("purchase_type")) {
					info.setPurchaseType(jsonObject.getString("purchase_type"));
				} 
				if(!jsonObject.isNull("keywords")) {
					info.setKeywords(jsonObject.getString("keywords"));
				} 

				
				info.setMagId(magId);
				 
				list.add(info);
			}
						

		} catch (Exception e) {

			MyLog.e(e.toString());  
			list = null;
		}
		return list;
	}

	/**
	 * Returns the "error" value of the first element of a JSON array. It returns null when the
	 * text is not an array, the array is empty, or the key is missing, because each of those
	 * throws into the catch.
	 */
	public static String getErrorInfo(String json) {
		String error = null;
		try {
			JSONArray array = new JSONArray(json);
			JSONObject jsonObject = array.getJSONObject(0);  
			
			 
			error = jsonObject.getString("error");  
		} catch (Exception e) {   
			MyLog.e(e.toString());  
		}
		return error;
	}
 

	/**
	 * Parses an array of help entries into HelpInfo objects. Each entry's dir is resolved through
	 * downAndUnZip, which downloads only when the help root is empty. So in one call at most the
	 * first entry triggers a download, and later entries reuse the first folder already in the
	 * root. Any exception returns null.
	 */
	public static List getHelpInfo(String json) {
		MyLog.i("JSON:" + json);  
		List list = null;  
		try {
			JSONArray array = new JSONArray(json);
			list = new ArrayList();
          

			for (int i = 0; i < array.length(); i++) {
				HelpInfo info = new HelpInfo();
				
				JSONObject jsonObject = array.getJSONObject(i);   
				
				
				if (!jsonObject.isNull("zip_url")) {
					info.setZipUrl(jsonObject.getString("zip_url"));
				}
				
				if (!jsonObject.isNull("zip_md5")) {
					info.setZipMd5(jsonObject.getString("zip_md5"));
				}
				
				if (!jsonObject.isNull("json_url")) {
					info.setJsonUrl(jsonObject.getString("json_url"));
				}
				 
				
				if (!jsonObject.isNull("page_id")) {
					info.setPageId(jsonObject.getString("page_id"));
				}
				
				// This first setDir is the input that downAndUnZip reads; it is replaced on the
				// next line.
				info.setDir(FileUtils.INTERNAL_ROOT + File.separator + "alvotor_phone" + File.separator + AppConfig.AppContextHolder.getString(R.string.help_root_dir) + File.separator);
				// The result is a first-child path with no trailing separator, or "" if nothing
				// could be found or downloaded.
				info.setDir(downAndUnZip(info));
				list.add(info);
			}
		} catch (Exception e) {   
			MyLog.e(e.toString());  
			list = null;
		}
		return list;
	}
	
	/**
	 * Works cache-first. If the folder in info.getDir() already lists any entry, the first one's
	 * absolute path is returned without network access. Otherwise the zip is downloaded into the
	 * shared cache, unpacked straight into that folder, and the first listed entry is returned.
	 * Exceptions are swallowed and "" is returned, so callers cannot tell a failure from an empty
	 * result.
	 */
	private static String downAndUnZip(HelpInfo info) {
		String dir = "";
		try {
			File file = new File(info.getDir());
			File[] files = file.listFiles();

			if (files != null && files.length > 0) {
				dir = files[0].getAbsolutePath();
			} else {
				HttpClient httpclient = new DefaultHttpClient();
				HttpGet httpget = new HttpGet(info.getZipUrl());  

				InputStream inputStream = httpclient.execute(httpget).getEntity().getContent();
				if (inputStream != null) {
					File dir2 = new File(ToolUtils.APP_ROOT_DIR + "cache");
					if (!dir2.exists()) {
						dir2.mkdirs();
					}
					String fileName = MD5Util.getEncryptStringBy32(info.getZipMd5());
					File file2 = new File(dir2, fileName);
					if(file2.exists()) {
						file2.delete();
					}
					FileOutputStream outputStream = new FileOutputStream(file2);

					byte[] buffer = new byte[1024];
					int length = -1;
					while ((length = inputStream.read(buffer)) > 0) {
						outputStream.write(buffer, 0, length);
					}

					outputStream.close();

					// Unzips into the help root itself, with no <millis> subfolder and no
					// clearing, unlike getHelpInfoNew.
					ZipUtils.unZip(dir2 + File.separator + fileName, info.getDir());

					
					// The same File is listed again now that the unzip has filled it.
					files = file.listFiles();

					
					if (files != null && files.length > 0) {
					    
							dir = files[0].getAbsolutePath();
						
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			
			
		}
		
		
		return dir;
	}

	
	/**
	 * Reads htmlzip, timestamp and status from a single JSON object. Only when status is "ok" does
	 * it download the zip, clear the html5_index_dir root and unpack into a new <millis> folder.
	 * It returns null for any other status or on any exception.
	 */
	public static Html5IndexInfo getHtml5IndexInfo(String json) {
		try {
			Html5IndexInfo info = new Html5IndexInfo();

			JSONObject jsonObj = new JSONObject(json);  
			info.setHtmlZip(JsonUtils.getString(jsonObj, "htmlzip"));
			info.setTimestamp(JsonUtils.getString(jsonObj, "timestamp"));
			info.setStatus(JsonUtils.getString(jsonObj, "status"));
			
			if(info.getStatus().equals("ok")) {
				
				String dir = FileUtils.INTERNAL_ROOT + File.separator + "alvotor_phone" + File.separator + AppConfig.AppContextHolder.getString(R.string.html5_index_dir) + File.separator;
				new File(dir);
				
				

				HttpClient httpclient = new DefaultHttpClient();
				HttpGet httpget = new HttpGet(info.getHtmlZip());  

				InputStream inputStream = httpclient.execute(httpget).getEntity().getContent();
				File dir2 = new File(ToolUtils.APP_ROOT_DIR + "cache");
				if (!dir2.exists()) {
					dir2.mkdirs();
				}
				// The cache name is derived from the zip URL itself, because this response has no
				// MD5 field.
				String fileName = MD5Util.getEncryptStringBy32(info.getHtmlZip());
				File file2 = new File(dir2, fileName);
				if(file2.exists()) {
					file2.delete();
				}
				FileOutputStream outputStream = new FileOutputStream(file2);

				byte[] buffer = new byte[1024];
				int length = -1;
				while ((length = inputStream.read(buffer)) > 0) {
					outputStream.write(buffer, 0, length);
				}

				outputStream.close();
				
				
				String timeStamp = System.currentTimeMillis() + "";
				String unzipDir = FileUtils.INTERNAL_ROOT + File.separator + "alvotor_phone" + File.separator + AppConfig.AppContextHolder.getString(R.string.html5_index_dir) + File.separator + timeStamp + File.separator;
				
				 
				if(new File(dir2 + File.separator + fileName).exists()) {
					// The whole html5 index root is cleared before unpacking, so only the newest
					// download remains.
					DirUtils.clearDirectory(AppConfig.AppContextHolder, dir);
					ZipUtils.unZip(dir2 + File.separator + fileName, unzipDir);
				}
				
				
				File fileDir = new File(unzipDir);
				// index.html is expected at the top level of the zip. Unlike the other methods, no
				// first-child folder is looked up, and the file is not checked for existence.
				info.setIndexPath(fileDir.getAbsolutePath() + File.separator + "index.html");

				
				return info;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	  
	 
	/**
	 * Copies five required fields into a map of strings. If any one is missing the result is null,
	 * never a partial map. Numeric JSON values come back as their string form through getString.
	 */
	public static Map getUpdateInfo(String json) {
		
		
		Map map = new HashMap();  
		try {
			JSONObject jsonObject = new JSONObject(json);  
			
			map.put("important", jsonObject.getString("important"));
			map.put("version", jsonObject.getString("version"));
			map.put("memo", jsonObject.getString("memo"));
			map.put("released", jsonObject.getString("released"));
			map.put("update_url", jsonObject.getString("update_url"));  
			
		} catch (Exception e) {   
			MyLog.e(e.toString());  
			return null;
		}
		return map;
	}

	/**
	 * Never returns null. On status "ok" it fills username, mobile and expire from the "data"
	 * object; otherwise msg takes "data" as a string. Any exception leaves the fields already set
	 * and defaults for the rest. For example, a missing status leaves the whole LoginInfo at
	 * defaults.
	 */
	public static LoginInfo getLoginInfo(String json){
		 LoginInfo loginInfo = new LoginInfo();
		try {
			JSONObject jsonObject = new JSONObject(json);  
			 
			loginInfo.status = jsonObject.getString("status");
			// Any status other than exactly "ok" counts as failure, and the message is read from
			// "data", not from "msg".
			if(loginInfo.status.length() > 0 && loginInfo.status.equals("ok"))
			{
				JSONObject dataObject = jsonObject.getJSONObject("data");
				loginInfo.username = dataObject.getString("username");
				loginInfo.mobile = dataObject.getString("mobile");
				loginInfo.expire = dataObject.getLong("expire");
			}
			else
			{
				loginInfo.msg = jsonObject.getString("data");
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		  
		return loginInfo;
	}
	/**
	 * Never returns null. Null or empty input returns a result with nothing set. Otherwise status
	 * is always stored. On "ok" a LoginUser is built from data.expired, data.username and
	 * data.cookie; on any other status the text of "msg" becomes the message. A parse error keeps
	 * whatever was set before it.
	 */
	public static RequestLoginResult getRequestLoginInfo(String json) {
		RequestLoginResult mRequestLoginResult = new RequestLoginResult() ;
		try {
			if(null != json && !"".equals(json)){
			JSONObject jsonObject = new JSONObject(json);  
			
			String status = jsonObject.getString("status");
			mRequestLoginResult.setStatus(status);
			
			if( status.equals("ok") )
			{
				JSONObject dataObject = jsonObject.getJSONObject("data");
				LoginUser mLoginUser = new LoginUser();
				// expired must be an integer in JSON and is stored as its decimal string, for
				// example 3600 becomes "3600".
				mLoginUser.setExpired(String.valueOf(dataObject.getInt("expired")));
				mLoginUser.setUsername(dataObject.getString("username"));
				mLoginUser.setCookie(dataObject.getString("cookie"));
				mRequestLoginResult.setData(mLoginUser);
			}
			else
			{
				mRequestLoginResult.setMsg(jsonObject.getString("msg"));
			}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		return mRequestLoginResult;
	}
	
	/**
	 * getADInfo calls this on the handler's thread when the server's response reports an error,
	 * after clearing the stored loop-ad preferences.
	 */
	public static interface AdCallback {
		public void hideAd();
	}
	

	/** The shelf's config: its categories go to AppConfig.categories. */
	public static void parseConfigData(String json, Handler handler) {
		try {
			// The response must be an object with a "categories" array, and each element needs
			// string-readable "id" and "name".
			JSONArray array = new JSONObject(json).getJSONArray("categories");
			List list = new ArrayList();
			for (int i = 0; i < array.length(); i++) {
				Category category = new Category();
				category.id = array.getJSONObject(i).getString("id");
				category.name = array.getJSONObject(i).getString("name");
				list.add(category);
			}
			// The list is assigned only after every category has parsed, so a JSON error leaves
			// the previous AppConfig.categories untouched.
			AppConfig.categories = list;
		} catch (JSONException e) {
			MyLog.e(e.toString());
		}
	}

	/** An issue list ({"contentModals":[..]}) becomes the shelf's issues; the handler (the shelf's) is told to show them (12). */
	public static void parseMagazinenListJsonData(String json, Handler handler) {
		// getMagInfo returns null on any parse failure.
		List list = getMagInfo(json);
		// On failure AppConfig.magazines keeps its old value and no message is sent. On success
		// handler must be non-null.
		if (list != null) {
			AppConfig.magazines = list;
			handler.sendEmptyMessage(12);
		}
	}
}
