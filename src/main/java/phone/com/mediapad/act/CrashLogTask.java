package phone.com.mediapad.act;

import com.belvilio.mmutils.Logger;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Writes the stack trace of a crash to crash.log in the app's files folder (the crash then goes on to the
 * handler there was before), and puts the log of a crash of an earlier run into the app's log, once.
 */
class CrashLogTask implements Runnable {
	private final LogoActivity activity;

	CrashLogTask(LogoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The same file is both read back here and appended to by CrashLogWriter.
		final File log = new File(activity.getFilesDir(), "crash.log");
		try {
			// Deleted after it is logged, so a crash is reported at only one later start.
			if (log.exists()) {
				Logger.warn("crash of an earlier run:\n" + new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8));
				log.delete();
			}
		} catch (IOException e) {
			Logger.logError("reading " + log, e);
		}
		final Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		// Already installed: wrapping it again would write each crash twice.
		if (before instanceof CrashLogWriter) {
			return;
		}
		Thread.setDefaultUncaughtExceptionHandler(new CrashLogWriter(log, before));
	}

	static class CrashLogWriter implements Thread.UncaughtExceptionHandler {
		private final File log;
		private final Thread.UncaughtExceptionHandler before;

		CrashLogWriter(File log, Thread.UncaughtExceptionHandler before) {
			this.log = log;
			this.before = before;
		}

		@Override
		public void uncaughtException(Thread thread, Throwable e) {
			// Appended, so several crashes before the next start all stay; a write failure is
			// dropped so the earlier handler still runs.
			try (PrintWriter out = new PrintWriter(new FileWriter(log, true))) {
				e.printStackTrace(out);
			} catch (IOException ignored) {
			}
			// Passing the crash on keeps the platform's usual crash handling.
			if (before != null) {
				before.uncaughtException(thread, e);
			}
		}
	}
}
