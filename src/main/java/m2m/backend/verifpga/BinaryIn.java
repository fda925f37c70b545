/*
 * Wraps a buffered DataInputStream around a socket stream or a file. Because of the buffer, bytes
 * may be read from the source ahead of the values returned so far.
 */
package m2m.backend.verifpga;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * Reads big-endian ints and floats from a socket or a file.
 */
public class BinaryIn {

	private DataInputStream in;

	public BinaryIn(Socket socket) throws IOException {
		in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
	}

	public BinaryIn(String path) throws IOException {
		in = new DataInputStream(new BufferedInputStream(new FileInputStream(path)));
	}

	public int readInt() throws IOException {
		return in.readInt();
	}

	public float readFloat() throws IOException {
		return in.readFloat();
	}

	/**
	 * Close errors are ignored, so callers can close during cleanup without handling IOException.
	 */
	public void close() {
		try {
			in.close();
		} catch (IOException e) {
		}
	}
}
