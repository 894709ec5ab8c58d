/*
 * Opens a plain socket, writes an HTTP/1.1 GET, reads the status line and headers, then streams
 * the body on a background thread, posting each event to the main thread. connect creates the
 * socket and starts the worker, read does all the I/O, and post lets an event through only while
 * its socket is still the one stored in mSocket. mSocket is the state the threads share:
 * disconnect, or a new connect, replaces it, which silences events still queued from the old
 * connection. readyState goes to CONNECTING on connect, OPEN on the first event, and CLOSED on
 * error, end of response or disconnect.
 */
package android.taobao.agoo.net.chunked;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * An HTTP GET whose response is read chunk by chunk (Transfer-Encoding: chunked); each chunk is one
 * event for the IChunkedHandler. A response of fixed length is one chunk. disconnect() ends the
 * connection without further events.
 */
public class HttpClientChunked {
	/**
	 * Bound to the main looper, so every IChunkedHandler callback runs on the main thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Volatile because the worker thread and the main thread both read and write these fields.
	 */
	private volatile ChunkedState mState = ChunkedState.CLOSED;
	/**
	 * Also marks which connection is current; post compares against it to drop stale events.
	 */
	private volatile Socket mSocket;

	public ChunkedState readyState() {
		return mState;
	}

	public void connect(final String url, final IChunkedHandler handler) {
		mState = ChunkedState.CONNECTING;
		final Socket socket = new Socket();
		// Stored before the thread starts, so a disconnect right after connect closes this socket
		// and drops its events.
		mSocket = socket;
		new Thread("agoo-chunked") {
			@Override
			public void run() {
				read(socket, url, handler);
			}
		}.start();
	}

	public void disconnect() {
		Socket socket = mSocket;
		mSocket = null;
		mState = ChunkedState.CLOSED;
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}

	public void close() {
		disconnect();
	}

	private void read(Socket socket, String url, IChunkedHandler handler) {
		// Stays -1 if a failure comes before the status line is parsed; that value reaches
		// onError.
		int status = -1;
		try {
			URL u = new URL(url);
			// A URL without a port gives -1, so the scheme's default is used, e.g. 80 for http.
			int port = u.getPort() < 0 ? u.getDefaultPort() : u.getPort();
			socket.connect(new InetSocketAddress(u.getHost(), port), 30 * 1000);
			OutputStream out = socket.getOutputStream();
			out.write(("GET " + u.getFile() + " HTTP/1.1\r\nHost: " + u.getHost() + ":" + port
					+ "\r\nAccept: */*\r\nConnection: keep-alive\r\n\r\n").getBytes(StandardCharsets.UTF_8));
			out.flush();
			InputStream in = socket.getInputStream();
			// "HTTP/1.1 200 OK" splits into ["HTTP/1.1", "200", "OK"], so index 1 is the status
			// code.
			String[] statusLine = readLine(in).split(" ");
			status = Integer.parseInt(statusLine[1]);
			boolean chunked = false;
			int length = -1;
			// The header block ends at the first empty line.
			for (String line = readLine(in); line.length() > 0; line = readLine(in)) {
				String header = line.toLowerCase();
				if (header.startsWith("transfer-encoding:") && header.contains("chunked")) {
					chunked = true;
				} else if (header.startsWith("content-length:")) {
					// The prefix "content-length:" is 15 characters long, so the value starts at
					// index 15.
					length = Integer.parseInt(header.substring(15).trim());
				}
			}
			// Thrown after the headers are read, so the catch reports this status code instead of
			// -1.
			if (status != 200) {
				throw new IOException("HTTP " + status);
			}
			post(socket, handler, 0, null, null);
			if (chunked) {
				// Each chunk's size line is hexadecimal; a size of 0 marks the last chunk and ends
				// the loop. The readLine after each chunk consumes the CRLF that follows the chunk
				// data.
				for (int size = chunkSize(in); size > 0; size = chunkSize(in)) {
					post(socket, handler, 1, readFully(in, size), null);
					readLine(in);
				}
				post(socket, handler, 2, null, null);
			} else {
				// A fixed-length body arrives as one close event that carries the whole body.
				// Without a Content-Length header, the body is read until the stream ends.
				post(socket, handler, 2, length < 0 ? readFully(in, Integer.MAX_VALUE) : readFully(in, length), null);
			}
		} catch (Exception e) {
			post(socket, handler, status, null, e);
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}

	/**
	 * Hands an event to the main thread unless this connection was disconnected: what 0 open,
	 * 1 chunk, 2 close (after the last chunk, if one is given); with an error, what is the HTTP
	 * status (-1 before one was read).
	 */
	private void post(final Socket socket, final IChunkedHandler handler, final int what, final byte[] chunk,
			final Throwable error) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (socket != mSocket) {
					return;
				}
				if (error != null) {
					mSocket = null;
					mState = ChunkedState.CLOSED;
					handler.onError(what, error);
				} else if (what == 0) {
					mState = ChunkedState.OPEN;
					handler.onOpen();
				} else {
					if (chunk != null && chunk.length == 1 && chunk[0] <= ' ') {
						handler.onSysData((char) chunk[0]);
					} else if (chunk != null && chunk.length > 0) {
						handler.onMessage(new String(chunk, StandardCharsets.UTF_8));
					}
					// Checked again because onMessage or onSysData may already have called
					// disconnect or connect.
					if (what == 2 && socket == mSocket) {
						mSocket = null;
						mState = ChunkedState.CLOSED;
						handler.onClose();
					}
				}
			}
		});
	}

	private static int chunkSize(InputStream in) throws IOException {
		String line = readLine(in);
		int ext = line.indexOf(';');
		// Any chunk extension after ';' is dropped, e.g. "1a;x=y" gives 26.
		return Integer.parseInt((ext < 0 ? line : line.substring(0, ext)).trim(), 16);
	}

	private static byte[] readFully(InputStream in, int length) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		while (out.size() < length) {
			int n = in.read(buf, 0, Math.min(buf.length, length - out.size()));
			if (n < 0) {
				// Integer.MAX_VALUE means read until the end of the stream, so reaching the end is
				// normal here. With any other length, an early end throws.
				if (length == Integer.MAX_VALUE) {
					break;
				}
				throw new IOException("connection closed");
			}
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	private static String readLine(InputStream in) throws IOException {
		StringBuilder sb = new StringBuilder();
		// Each byte is cast to a char and '\r' is dropped, so only ASCII lines come through
		// unchanged.
		for (int c = in.read(); c != '\n'; c = in.read()) {
			if (c < 0) {
				throw new IOException("connection closed");
			}
			if (c != '\r') {
				sb.append((char) c);
			}
		}
		return sb.toString();
	}
}
