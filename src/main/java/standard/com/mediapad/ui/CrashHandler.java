/*
 * Installs a process-wide handler for uncaught exceptions that shows an error toast, writes a
 * crash report and then kills the process. init must run first: it keeps the context and the
 * previous default handler, then puts this instance in its place. On a crash, data from Build is
 * gathered by reflection into two maps. It is joined with the stack traces into one text and saved
 * as a log file on external storage when storage is mounted.
 */
package standard.com.mediapad.ui;

import standard.com.mediapad.R;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import standard.com.mediapad.AppConfig;
import standard.com.mediapad.ConfigStore;
import standard.com.mediapad.utils.MyLog;

/** 
 * UncaughtException处理类,当程序发生Uncaught异常的时候,由该类来接管程序,并记录错误报告. 
 *  
 */ 
public class CrashHandler implements Thread.UncaughtExceptionHandler { 

	/** Debug Log tag*/
	public static final String TAG = "CrashHandler"; 

	/** 系统默认的UncaughtException处理类 */ 
	private Thread.UncaughtExceptionHandler mDefaultHandler; 
	/** CrashHandler实例 */ 
	private static CrashHandler INSTANCE = new CrashHandler(); 
	/** 程序的Context对象 */ 
	Context mContext; 
	/** 用来保存设备的信息 */ 
	private Map infos = new HashMap(); 

	/**
	 * Holds every Build field by name and is written after the bug_desc= marker; infos holds the
	 * short summary written before it.
	 */
	private Map infos_all = new HashMap(); 

	private DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss"); 

	/** 保证只有一个CrashHandler实例 */ 
	private CrashHandler() { 
	} 

	/** 获取CrashHandler实例 ,单例模式 */ 
	public static CrashHandler getInstance() { 
		return INSTANCE; 
	} 

	/** 
	 * 初始化,注册Context对象, 获取系统默认的UncaughtException处理器, 设置该CrashHandler为程序的默认处理器 
	 *  
	 *  @param ctx 
	 */ 
	public void init(Context ctx) { 
		mContext = ctx; 
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler(); 
		Thread.setDefaultUncaughtExceptionHandler(this); 
	} 

	/** 
	 * 当UncaughtException发生时会转入该函数来处理 
	 */ 
	public void uncaughtException(Thread thread, Throwable ex) {  
		// handleException returns false only for a null throwable; then the saved previous handler
		// takes over if there is one, otherwise the process is killed as well.
		if (!handleException(ex) && mDefaultHandler != null) {  
			mDefaultHandler.uncaughtException(thread, ex);  
		} else {   
			try {  
				Thread.sleep(3000); //如果处理了，让程序继续运行3秒再退出，保证文件保存  
			} catch (InterruptedException e) {
				MyLog.e("error : ", e);  
			}      
			android.os.Process.killProcess(android.os.Process.myPid());   
			System.exit(1);  
		}  
	}

	/**  
	 * 自定义错误处理,收集错误信息并保存错误报告.  
	 * @param ex  
	 * @return true:如果处理了该异常信息;否则返回false.  
	 */ 
	private boolean handleException(Throwable ex) {  
		MyLog.e("异常退出");
		if (ex == null) return false;  
		// Toast needs a thread with a Looper, so a new thread prepares its own and loops to show
		// the message; errors on that thread are swallowed, and the report is still written.
		new Thread() {
			public void run() {
				try {
					Looper.prepare();   
					Toast toast = Toast.makeText(mContext, mContext.getString(R.string.error_exit_text), Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();

					Looper.loop();      
				} catch (OutOfMemoryError e) {
				} catch (Exception e) { 
				} 
			} 
		}.start();  

		collectDeviceInfo(mContext);         

		// The report is written on the crashing thread before this returns; the file name it
		// returns is not used here.
		saveCrashInfo2File(ex);  
		return true;  
	} 

	/** 
	 * 保存错误信息到文件中 
	 *  
	 * @param ex 
	 * @return  返回文件名称 
	 */ 
	private String saveCrashInfo2File(Throwable ex) { 

		StringBuffer sb = new StringBuffer(); 
		// Summary entries come first as key=value lines; the String casts hold because
		// collectDeviceInfo stores only strings.
		for (Map.Entry entry : (Set<Map.Entry>) infos.entrySet()) { 
			String key = (String) entry.getKey(); 
			String value = (String) entry.getValue(); 
			sb.append(key + "=" + value + "\n"); 
		} 

		Writer writer = new StringWriter(); 
		PrintWriter printWriter = new PrintWriter(writer); 
		ex.printStackTrace(printWriter); 
		Throwable cause = ex.getCause(); 
		// After the main trace, each cause in the chain is printed again on its own.
		while (cause != null) { 
			cause.printStackTrace(printWriter); 
			cause = cause.getCause(); 
		} 
		printWriter.close(); 
		String result = writer.toString(); 

		sb.append("bug_desc=\n");
		for (Map.Entry entry : (Set<Map.Entry>) infos_all.entrySet()) { 
			String key = (String) entry.getKey(); 
			String value = (String) entry.getValue(); 
			sb.append(key + "=" + value + "\n"); 
		} 

		sb.append("\nLogCat info:\n" + result + "\n"); 
		MyLog.e(result+""); 
		try { 
			long timestamp = System.currentTimeMillis(); 
			String time = formatter.format(new Date()); 
			String fileName = "crash-" + time + "-" + timestamp + ".log"; 
			sb.append("\n" + fileName);
			// The file is written only when external storage is mounted, yet the name is returned
			// either way; null comes back only when building or writing the file throws.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { 
				String path = Environment.getExternalStorageDirectory()+ File.separator+"alvotor_phone"+File.separator + "log"+File.separator; 
				File dir = new File(path); 
				if (!dir.exists()) { 
					dir.mkdirs(); 
				} 
				FileOutputStream fos = new FileOutputStream(path + fileName); 
				fos.write(sb.toString().getBytes()); 
				fos.close(); 
			} 
			return fileName; 
		} catch (Exception e) { 
			MyLog.e("an error occured while writing file...", e); 
		} 
		return null; 
	} 

	/** 
	 * 收集设备参数信息  
	 * @param ctx 
	 */ 
	public void collectDeviceInfo(Context ctx) { 
		infos.put("platform", "android");
		infos.put("app", ConfigStore.appName);
		String versionName = AppConfig.versionName; 
		infos.put("app_version", versionName); 
		// Reads Build's fields by reflection, where get(null) reads static values. A field whose
		// value is null or cannot be read throws inside the try, and is logged and skipped.
		Field[] fields = Build.class.getDeclaredFields(); 
		if(fields!=null&&fields.length>0){ 
			for (Field field : fields) { 
				try { 
					if(field==null)
						continue;
					field.setAccessible(true); 
					if(field.getName()==null){
						continue;
					}
					// MANUFACTURER is also stored under device and FINGERPRINT under ios in the
					// summary map; every field, these two included, goes into infos_all.
					if (field.getName().equalsIgnoreCase("MANUFACTURER") ){
						infos.put("device", field.get(null).toString());  //小米……
					}else if(field.getName().equalsIgnoreCase("FINGERPRINT")){
						infos.put("ios", field.get(null).toString());
					}
					infos_all.put(field.getName(), field.get(null).toString());  
				} catch (Exception e) { 
					MyLog.e("an error occured when collect crash info", e); 
				} 
			} 
		} 
	} 
}
