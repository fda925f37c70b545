/*
 * Values go into a buffer first, so nothing reaches the socket until flush is called. write is
 * overloaded, and the argument's static type picks 4 bytes for an int or a float and 1 byte for a
 * byte.
 */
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

	public BinaryOut(Socket socket) throws IOException {
		out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
	}

	public void write(int value) throws IOException {
		out.writeInt(value);
	}

	public void write(float value) throws IOException {
		out.writeFloat(value);
	}

	public void write(byte value) throws IOException {
		out.writeByte(value);
	}

	public void flush() throws IOException {
		out.flush();
	}
}
