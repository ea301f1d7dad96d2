package com.belvebex.library.basis.gadget;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Uncaught-exception handler: writes a crash log (device, version, stack trace) under
 * files/crash, mails it over SMTP as the setters say, and then hands the exception on to the
 * previous handler.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final CrashHandler instance = new CrashHandler();

	/** Longest wait (ms) for the mail server's connect or reply. */
	private static final int MAIL_TIMEOUT = 5000;
	/** Longest wait (ms) of the crashing thread for the whole mailing. */
	private static final int MAIL_WAIT = 10000;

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
			mailLog(writeLog(thread, ex));
		} catch (Throwable ignored) {
			// the log and its mail are best effort; the crash goes on to the previous handler
		}
		if (previousHandler != null) {
			previousHandler.uncaughtException(thread, ex);
		}
	}

	/**
	 * Mails the log from a thread of its own (the crashing one may be the main thread, which must
	 * not use the network) and waits for it at most MAIL_WAIT.
	 */
	void mailLog(File log) throws Exception {
		if (smtpHost == null || toEmail == null) {
			return;
		}
		final String subject = "Crash log " + log.getName();
		final String text = readText(log);
		Thread sender = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					new MailSender(smtpHost, Integer.parseInt(smtpPort), MAIL_TIMEOUT).send(fromEmail, fromPassword, toEmail, subject, text);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, "crash-mail");
		sender.start();
		sender.join(MAIL_WAIT);
	}

	private static String readText(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				bytes.write(buffer, 0, n);
			}
			return bytes.toString("UTF-8");
		} finally {
			in.close();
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
