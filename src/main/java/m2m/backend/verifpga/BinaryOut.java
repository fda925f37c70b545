package m2m.backend.verifpga;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * Writes big-endian ints, floats and bytes to a socket.
 */
public class BinaryOut {

	private DataOutputStream out;

	public BinaryOut(Socket socket) {
		try {
			out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
		} catch (IOException e) {
			System.err.println(e);
		}
	}

	public void write(int value) {
		try {
			out.writeInt(value);
		} catch (IOException e) {
			System.err.println(e);
		}
	}

	public void write(float value) {
		try {
			out.writeFloat(value);
		} catch (IOException e) {
			System.err.println(e);
		}
	}

	public void write(byte value) {
		try {
			out.writeByte(value);
		} catch (IOException e) {
			System.err.println(e);
		}
	}

	public void flush() {
		try {
			out.flush();
		} catch (IOException e) {
			System.err.println(e);
		}
	}
}
