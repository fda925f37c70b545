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

	public BinaryIn(Socket socket) {
		try {
			in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
		} catch (IOException e) {
			System.err.println(e);
		}
	}

	public BinaryIn(String path) {
		try {
			in = new DataInputStream(new BufferedInputStream(new FileInputStream(path)));
		} catch (IOException e) {
			System.err.println(e);
		}
	}

	public int readInt() {
		try {
			return in.readInt();
		} catch (Exception e) {
			System.err.println(e);
			return 0;
		}
	}

	public float readFloat() {
		try {
			return in.readFloat();
		} catch (Exception e) {
			System.err.println(e);
			return 0;
		}
	}
}
