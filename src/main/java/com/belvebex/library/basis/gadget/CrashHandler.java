package com.belvebex.library.basis.gadget;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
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
			Date now = new Date();
			String name = "crash-" + new SimpleDateFormat("yyyyMMdd-HHmmss-SSS", Locale.US).format(now) + ".log";
			String log = describe(now, thread, ex);
			writeLog(name, log);
			mailLog("Crash log " + name, log);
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
	private void mailLog(final String subject, final String text) throws InterruptedException {
		if (smtpHost == null || toEmail == null) {
			return;
		}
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

	/**
	 * Writes the log text to files/crash/name.
	 */
	private void writeLog(String name, String log) throws IOException {
		File dir = new File(context.getFilesDir(), "crash");
		dir.mkdirs();
		OutputStream out = new FileOutputStream(new File(dir, name));
		try {
			out.write(log.getBytes("UTF-8"));
		} finally {
			out.close();
		}
	}

	/**
	 * The log text: time, version, device, thread and stack trace.
	 */
	private String describe(Date now, Thread thread, Throwable ex) {
		StringWriter text = new StringWriter();
		PrintWriter out = new PrintWriter(text);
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
		out.flush();
		return text.toString();
	}

}
