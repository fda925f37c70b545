/*
 * Stand-in for the Ubidule board (a device, not rebuilt here): a server on
 * port 55444 of this machine that reads M2MClient's commands (XSVF, counts,
 * input samples, start) and answers one data block, each sample's output
 * being its first input: the board as a wire.
 * Start: java stubs/ubidule/UbiduleBoard.java
 */
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.ServerSocket;
import java.net.Socket;

public class UbiduleBoard {

	public static void main(String[] args) throws Exception {
		try (ServerSocket server = new ServerSocket(55444)) {
			System.out.println("Ubidule stand-in listening on port 55444");
			while (true) {
				try (Socket sock = server.accept()) {
					serve(sock);
				} catch (Exception e) {
					System.err.println("Ubidule stand-in: " + e);
				}
			}
		}
	}

	private static void serve(Socket sock) throws Exception {
		DataInputStream in = new DataInputStream(new BufferedInputStream(sock.getInputStream()));
		DataOutputStream out = new DataOutputStream(new BufferedOutputStream(sock.getOutputStream()));
		int nbInputs = 0, nbOutputs = 0, nbTests = 0;
		float[] inputs = new float[0];
		long begin = System.currentTimeMillis();
		while (true) {
			int command = in.readInt();
			int size = in.readInt();
			switch (command) {
			case 0x6: // XSVF
				in.readFully(new byte[size]);
				System.out.println("XSVF of " + size + " bytes loaded");
				break;
			case 0x7:
				nbInputs = in.readInt();
				break;
			case 0x8:
				nbOutputs = in.readInt();
				break;
			case 0x3:
				nbTests = in.readInt();
				break;
			case 0x4: // input samples, sample after sample
				inputs = new float[size / 4];
				for (int i = 0; i < inputs.length; i++)
					inputs[i] = in.readFloat();
				break;
			case 0x5: // start: the outputs of each sample are its first input
				int nbData = nbTests * nbOutputs;
				out.writeInt(4 * (nbData + 1));
				out.writeInt(0x4);
				out.writeInt(nbData);
				int crc = 0;
				for (int t = 0; t < nbTests; t++)
					for (int o = 0; o < nbOutputs; o++) {
						float value = inputs[t * nbInputs];
						out.writeFloat(value);
						crc ^= Float.floatToIntBits(value);
					}
				out.writeInt((int) (System.currentTimeMillis() - begin));
				out.writeInt(crc);
				out.flush();
				System.out.println(nbTests + " samples computed");
				return;
			default:
				in.readFully(new byte[size]);
			}
		}
	}
}
