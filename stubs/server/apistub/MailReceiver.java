package apistub;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.net.ssl.SSLSocket;

/**
 * A tiny SMTP server on port 25 (the hosts file sends the app's mail host here): it takes
 * EHLO/HELO, STARTTLS (with the API replacement's certificate), AUTH LOGIN, MAIL FROM, RCPT TO and
 * DATA, and keeps each mail that arrives.
 */
public final class MailReceiver {

	/**
	 * One mail as it arrived: whether over TLS, the AUTH LOGIN user (or null), the envelope and the
	 * message text.
	 */
	public static final class Mail {
		public boolean tls;
		public String user;
		public String from;
		public final List<String> to = new ArrayList<>();
		public String data;
	}

	private static final List<Mail> mails = new ArrayList<>();
	private static ServerSocket server;

	private MailReceiver() {
	}

	static synchronized void start(InetAddress address) throws IOException {
		server = new ServerSocket(25, 50, address);
		Thread thread = new Thread(MailReceiver::accept, "apistub-smtp");
		thread.setDaemon(true);
		thread.start();
		System.out.println("[mail] listening on " + address.getHostAddress() + ":25");
	}

	static synchronized void stop() {
		try {
			server.close();
		} catch (IOException e) {
			// closing only
		}
	}

	static synchronized void clear() {
		mails.clear();
	}

	/** The mails received since the last reset, oldest first. */
	public static synchronized List<Mail> mails() {
		return new ArrayList<>(mails);
	}

	private static void accept() {
		ServerSocket socket = server;
		while (!socket.isClosed()) {
			try (Socket client = socket.accept()) {
				client.setSoTimeout(10000);
				session(client);
			} catch (IOException e) {
				// a closed server or a client that went away
			}
		}
	}

	private static void session(Socket client) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
		OutputStream out = client.getOutputStream();
		reply(out, "220 apistub ESMTP");
		Mail mail = new Mail();
		String user = null;
		boolean tls = false;
		String line;
		while ((line = in.readLine()) != null) {
			String upper = line.toUpperCase();
			if (upper.startsWith("EHLO")) {
				reply(out, "250-apistub\r\n" + (tls ? "" : "250-STARTTLS\r\n") + "250-AUTH LOGIN\r\n250 8BITMIME");
			} else if (upper.equals("STARTTLS") && !tls) {
				reply(out, "220 Ready to start TLS");
				SSLSocket secure = (SSLSocket) ApiServer.sslContext().getSocketFactory().createSocket(client, null, client.getPort(), true);
				secure.setUseClientMode(false);
				secure.startHandshake();
				in = new BufferedReader(new InputStreamReader(secure.getInputStream(), StandardCharsets.UTF_8));
				out = secure.getOutputStream();
				tls = true;
				user = null;
			} else if (upper.startsWith("HELO")) {
				reply(out, "250 apistub");
			} else if (upper.equals("AUTH LOGIN")) {
				reply(out, "334 " + base64("Username:"));
				user = new String(Base64.getDecoder().decode(in.readLine().trim()), StandardCharsets.UTF_8);
				reply(out, "334 " + base64("Password:"));
				// The password line is read and thrown away, and 235 follows in every case, so any
				// credentials pass, unlike an SMTP server under RFC 4954, which answers 535 when
				// they cannot be verified.
				in.readLine();
				reply(out, "235 Authentication successful");
			} else if (upper.startsWith("MAIL FROM:")) {
				mail = new Mail();
				mail.tls = tls;
				mail.user = user;
				mail.from = address(line);
				reply(out, "250 OK");
			} else if (upper.startsWith("RCPT TO:")) {
				mail.to.add(address(line));
				reply(out, "250 OK");
			} else if (upper.equals("DATA")) {
				if (mail.from == null || mail.to.isEmpty()) {
					reply(out, "503 Bad sequence of commands");
					continue;
				}
				reply(out, "354 End data with <CR><LF>.<CR><LF>");
				StringBuilder data = new StringBuilder();
				while ((line = in.readLine()) != null && !line.equals(".")) {
					data.append(line.startsWith(".") ? line.substring(1) : line).append('\n');
				}
				mail.data = data.toString();
				synchronized (MailReceiver.class) {
					mails.add(mail);
				}
				System.out.println("[mail] from " + mail.from + " to " + mail.to + ", " + mail.data.length() + " chars");
				reply(out, "250 OK: queued");
			} else if (upper.equals("QUIT")) {
				reply(out, "221 Bye");
				return;
			} else {
				// RSET, NOOP and VRFY also land here and get 502, though RFC 5321 lists them among
				// the commands every SMTP server must implement.
				reply(out, "502 Command not implemented");
			}
		}
	}

	private static String address(String line) {
		return line.substring(line.indexOf(':') + 1).trim().replaceAll("^<|>$", "");
	}

	private static String base64(String text) {
		return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
	}

	private static void reply(OutputStream out, String text) throws IOException {
		out.write((text + "\r\n").getBytes(StandardCharsets.UTF_8));
		out.flush();
	}

}
