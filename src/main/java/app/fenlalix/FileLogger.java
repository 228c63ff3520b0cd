/*
 * Mirrors each non-empty log message to logcat at the chosen level and appends a timestamped copy
 * to user.log in the app's logs directory. Constructing a FileLogger deletes the old file and sets
 * up the shared static state; until then writer is null and messages reach only logcat. Each level
 * method calls publish, which stores the text in pendingMessage and runs run() on the caller's
 * thread under the class lock. Formatting and appending therefore finish before the level method
 * returns.
 */
package app.fenlalix;

import android.util.Log;

import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

/**
 * Logs to logcat and appends each message to user.log.
 */
public class FileLogger implements Runnable {
	private static File logFile;
	private static Thread writer;
	private static String pendingMessage;
	private static Calendar calendar;

	/**
	 * Resets the log file and starts the writer.
	 */
	public FileLogger() {
		// The fields are static and shared by every instance, so the most recently constructed
		// logger decides the file and the writer.
		pendingMessage = "";
		logFile = new File(AppConstants.logsDir, "user.log");
		logFile.delete();
		writer = new Thread(this);
		writer.start();
		calendar = Calendar.getInstance();
	}

	/**
	 * A null or empty message is skipped for both outputs and gives -1; otherwise the value
	 * returned by the Log call is passed back. The other level methods follow the same rule.
	 */
	public static int debug(String tag, String message) {
		if(message != null && message.length() > 0) {
			FileLogger.publish(message);
			return(Log.d(tag, message));
		}
		return(-1);
	}

	private static void appendToFile(String content) {
		try {
			// A missing directory that cannot be created, or any write failure, is swallowed, so
			// logging never throws to the caller.
			if (!AppConstants.logsDir.exists() && !AppConstants.logsDir.mkdirs()) {
				throw new Exception(String.format("%s directory cannot be created.",
						AppConstants.logsDir.getPath()));
			}
			StreamCopier.copy(
					new ByteArrayInputStream(content.getBytes()),
					new FileOutputStream(logFile, true)
			);
		} catch (Exception e) {
			// write failures are ignored
		}
	}

	/**
	 * Prefixes the message with "MM/dd HH:mm:ss-- ".
	 */
	private String formatEntry(String s) {
		StringBuffer formattedEntry = new StringBuffer();
		calendar.setTimeInMillis(System.currentTimeMillis());
		// MONTH is zero-based, hence the +1; at 9:07:03 on 5 March this builds "03/05" and
		// "09:07:03", giving "03/05 09:07:03-- text".
		String date = String.format("%02d", calendar.get(Calendar.MONTH) + 1) + "/" + String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH));
		String time = String.format("%02d", calendar.get(Calendar.HOUR_OF_DAY)) + ":" + String.format("%02d", calendar.get(Calendar.MINUTE)) + ":" + String.format("%02d", calendar.get(Calendar.SECOND));
		formattedEntry.append(date + " " + time + "-- ");
		formattedEntry.append(s);
		return(formattedEntry.toString().length() > 0 ? formattedEntry.toString() : null);
	}

	public static int errorWithException(String tag, String message, Exception exception) {
		if(message != null && message.length() > 0) {
			FileLogger.publish(message);
			return(Log.e(tag, message, exception));
		}
		return(-1);
	}

	/**
	 * Stores the message and writes it out on the calling thread.
	 */
	private static void publish(String message) {
		if(writer != null) {
			// The class lock covers both storing the message and writing it out.
			synchronized (FileLogger.class) {
				pendingMessage = message;
				// Thread.run() calls the Runnable the thread was built with, so FileLogger.run()
				// executes here on the caller's thread; re-entering the class lock inside run() is
				// allowed because Java monitors are reentrant.
				writer.run();
			}
		}
	}

	public static int info(String tag, String message) {
		if(message != null && message.length() > 0) {
			FileLogger.publish(message);
			return(Log.i(tag, message));
		}
		return(-1);
	}

	public static int verbose(String tag, String message) {
		if(message != null && message.length() > 0) {
			FileLogger.publish(message);
			return(Log.v(tag, message));
		}
		return(-1);
	}

	public static int error(String tag, String message) {
		if(message != null && message.length() > 0) {
			FileLogger.publish(message);
			return(Log.e(tag, message));
		}
		return(-1);
	}

	public static int warn(String tag, String message) {
		if(message != null && message.length() > 0) {
			FileLogger.publish(message);
			return(Log.w(tag, message));
		}
		return(-1);
	}

	@Override
	public void run() {
		synchronized (FileLogger.class) {
			if(pendingMessage != null && pendingMessage.length() > 0) {
				String logMessage = formatEntry(pendingMessage.trim()) + "\n";
				FileLogger.appendToFile(logMessage);
				// Clearing the message keeps a repeated run() call from appending the same entry
				// twice.
				pendingMessage = "";
			}
		}
	}
}
