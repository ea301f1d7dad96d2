package com.belvebex.library.basis.gadget;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Uncaught-exception handler: writes a crash log (device, version, stack trace) under
 * files/crash and then hands the exception on to the previous handler. The mail settings are
 * kept for sending the logs.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final CrashHandler instance = new CrashHandler();

	private Context context;
	private Thread.UncaughtExceptionHandler previousHandler;
	private String fromEmail;
	private String fromPassword;
	private String smtpHost;
	private String smtpPort;
	private String toEmail;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return instance;
	}

	public void setFromEmail(String address, String password) {
		this.fromEmail = address;
		this.fromPassword = password;
	}

	public void setHost(String host, String port) {
		this.smtpHost = host;
		this.smtpPort = port;
	}

	public void setToEmail(String address) {
		this.toEmail = address;
	}

	public void init(Context context) {
		this.context = context.getApplicationContext();
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		if (current != this) {
			previousHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			writeLog(thread, ex);
		} catch (Throwable ignored) {
			// the log is best effort; the crash goes on to the previous handler
		}
		if (previousHandler != null) {
			previousHandler.uncaughtException(thread, ex);
		}
	}

	/**
	 * Writes files/crash/crash-yyyyMMdd-HHmmss-SSS.log and returns it.
	 */
	File writeLog(Thread thread, Throwable ex) throws Exception {
		File dir = new File(context.getFilesDir(), "crash");
		dir.mkdirs();
		Date now = new Date();
		String stamp = new SimpleDateFormat("yyyyMMdd-HHmmss-SSS", Locale.US).format(now);
		File file = new File(dir, "crash-" + stamp + ".log");
		PrintWriter out = new PrintWriter(new FileWriter(file));
		try {
			out.println("time: " + now);
			try {
				PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				out.println("version: " + info.versionName + " (" + info.versionCode + ")");
			} catch (Exception e) {
				out.println("version: unknown");
			}
			out.println("device: " + Build.MANUFACTURER + " " + Build.MODEL);
			out.println("android: " + Build.VERSION.RELEASE + " (sdk " + Build.VERSION.SDK_INT + ")");
			out.println("thread: " + thread.getName());
			out.println();
			ex.printStackTrace(out);
		} finally {
			out.close();
		}
		return file;
	}

}
