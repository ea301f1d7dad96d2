package com.belvebex.library.basis.gadget;

import android.util.Base64;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * A small SMTP client: EHLO (HELO when refused), AUTH LOGIN when the server offers it, after
 * STARTTLS, then one text mail. Every connect and read waits at most the given timeout.
 */
public class MailSender {

	private final String host;
	private final int port;
	private final int timeout;

	private BufferedReader in;
	private OutputStream out;
	private String lastReply;

	public MailSender(String host, int port, int timeout) {
		this.host = host;
		this.port = port;
		this.timeout = timeout;
	}

	public void send(String from, String password, String to, String subject, String text) throws IOException {
		Socket socket = new Socket();
		try {
			socket.connect(new InetSocketAddress(host, port), timeout);
			socket.setSoTimeout(timeout);
			in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
			out = socket.getOutputStream();

			expect(command(null), 220);
			if (command("EHLO localhost") != 250) {
				expect(command("HELO localhost"), 250);
			} else if (password != null && lastReply.toUpperCase(Locale.US).matches("(?s).*AUTH[ =][^\n]*LOGIN.*")) {
				// the account, its password and the mail go only over TLS, which checks the server's
				// certificate and its name
				expect(command("STARTTLS"), 220);
				SSLSocket secure = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket(socket, host, port, true);
				SSLParameters parameters = secure.getSSLParameters();
				parameters.setEndpointIdentificationAlgorithm("HTTPS");
				secure.setSSLParameters(parameters);
				secure.startHandshake();
				in = new BufferedReader(new InputStreamReader(secure.getInputStream(), "UTF-8"));
				out = secure.getOutputStream();
				expect(command("EHLO localhost"), 250);
				expect(command("AUTH LOGIN"), 334);
				expect(command(base64(from)), 334);
				expect(command(base64(password)), 235);
			}
			expect(command("MAIL FROM:<" + from + ">"), 250);
			expect(command("RCPT TO:<" + to + ">"), 250);
			expect(command("DATA"), 354);
			expect(command(message(from, to, subject, text)), 250);
			command("QUIT");
		} finally {
			socket.close();
		}
	}

	private String message(String from, String to, String subject, String text) {
		StringBuilder message = new StringBuilder();
		message.append("From: ").append(from).append("\r\n");
		message.append("To: ").append(to).append("\r\n");
		message.append("Subject: =?UTF-8?B?").append(base64(subject)).append("?=\r\n");
		message.append("Date: ").append(new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z", Locale.US).format(new Date())).append("\r\n");
		message.append("MIME-Version: 1.0\r\n");
		message.append("Content-Type: text/plain; charset=UTF-8\r\n");
		message.append("Content-Transfer-Encoding: 8bit\r\n\r\n");
		// a line that starts with a dot gets a second one, so it cannot end the data
		for (String line : text.split("\r?\n", -1)) {
			message.append(line.startsWith(".") ? "." : "").append(line).append("\r\n");
		}
		return message.append(".").toString();
	}

	/**
	 * Sends one line (none when null) and reads the reply, all its lines; returns its code.
	 */
	private int command(String line) throws IOException {
		if (line != null) {
			out.write((line + "\r\n").getBytes("UTF-8"));
			out.flush();
		}
		StringBuilder reply = new StringBuilder();
		String replyLine;
		do {
			replyLine = in.readLine();
			if (replyLine == null || replyLine.length() < 3) {
				throw new IOException("SMTP connection closed: " + reply);
			}
			reply.append(replyLine).append('\n');
		} while (replyLine.length() > 3 && replyLine.charAt(3) == '-');
		lastReply = reply.toString();
		try {
			return Integer.parseInt(replyLine.substring(0, 3));
		} catch (NumberFormatException e) {
			throw new IOException("SMTP reply: " + lastReply);
		}
	}

	private void expect(int code, int expected) throws IOException {
		if (code != expected) {
			throw new IOException("SMTP reply: " + lastReply);
		}
	}

	private static String base64(String text) {
		try {
			return Base64.encodeToString(text.getBytes("UTF-8"), Base64.NO_WRAP);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

}
