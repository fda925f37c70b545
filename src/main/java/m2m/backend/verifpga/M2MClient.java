/*
 * Checks a generated design on the board. It loads the input sample files and connects over TCP.
 * It then sends the XSVF file, the input, output and sample counts, the input samples and a start
 * command, and reads the board's results back. The results are split into one file per output and
 * compared value by value with the software output files. testOnUbidule drives this sequence and
 * fills the m2mData, isePath and project fields that the private send, receive and compare methods
 * read. generateXSVF runs the script that builds the XSVF file.
 */
package m2m.backend.verifpga;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.util.LinkedList;

import m2m.backend.processing.Errors;
import m2m.backend.processing.ProcessWatcher;
import m2m.backend.project.ExternalToolsProperties;
import m2m.backend.project.M2MProject;

/**
 * This class is in charge of the verification. Sends data to FPGA and waits for
 * the receipt of processed data. Also compares data processed on Ubidule with
 * the data processed software way
 */

public class M2MClient {
	public static final int M2M_TEST_PORT = 55444;

	/**
	 * Command codes sent as the first value of each message; each message then carries its payload
	 * size in bytes, then the payload.
	 */
	public static final int COMMAND_DEBUG = 0x2;
	public static final int COMMAND_NBTESTS = 0x3;
	public static final int COMMAND_INPUTDATA = 0x4;
	public static final int COMMAND_STARTM2M = 0x5;
	public static final int COMMAND_XSVF = 0x6;
	public static final int COMMAND_NBINPUTS = 0x7;
	public static final int COMMAND_NBOUTPUTS = 0x8;

	private M2MData m2mData;
	private String isePath;
	private M2MProject project;

	/**
	 * Default constructor.
	 */
	public M2MClient() {

	}

	// ******************************************************************
	/**
	 * Method testOnUbidule: main test method
	 * 
	 * @param nbrInput
	 *            Input of number
	 * @param nbrOutput
	 *            Output number
	 * @param nbrSamples
	 *            Samples number
	 * @param project
	 *            Reference on the current project 
	 * @function testOnUbidule
	 */
	public boolean testOnUbidule(int nbrInput, int nbrOutput, int nbrSamples,
			M2MProject project) {
		Socket sock;

		// First we read input data
		m2mData = new M2MData(nbrSamples, nbrInput, nbrOutput,
				project.getIOFilesPath() + "/");
		// Inputs are read before connecting, so a missing or short file returns false without
		// network use; project and isePath are then not updated.
		if (!m2mData.readInputData())
			return false;
		isePath = project.getProperties().getProjectPath() + "/" + M2MProject.getUbiduleDirName();

		this.project = project;
		// Make connection
		try {
			sock = new Socket(ExternalToolsProperties.getReference().getUbiduleIP(), M2M_TEST_PORT);
		} catch (IOException e) {
			System.err.println(e);
			Errors.setLastError(Errors.ErrorNum.UBIDULECONNECTIONERROR);
			return false;
		}

		boolean received = true;
		try {
			// Write output stream
			BinaryOut os = new BinaryOut(sock);
			// Read input stream
			BinaryIn is = new BinaryIn(sock);

			sendXSVF(os);
			sendNbInputs(os);
			sendNbOutputs(os);
			sendNbTests(os);
			sendInputData(os);
			sendM2MStart(os);
			os.flush();

			// Blocks until the reply arrives. An IOException here or while sending records a
			// connection error, and the comparison is skipped.
			receiveM2MData(is);
		} catch (IOException e) {
			System.err.println(e);
			Errors.setLastError(Errors.ErrorNum.UBIDULECONNECTIONERROR);
			received = false;
		}

		boolean same = received && compareOctaveFPGA();

		try {
			sock.close();
		} catch (IOException e) {
		}

		return same;
	}

	// Receive M2MData and create files
	private void receiveM2MData(BinaryIn is) throws IOException {
		LinkedList<Float> dataList = new LinkedList<Float>();

		System.out.println("Waiting for the reception of M2MData...");

		// The reply begins with the block size in bytes, a command value that is not checked, and
		// the number of floats that follow.
		int sizeBlock = is.readInt();
		int typeCommand = is.readInt();
		int nbData = is.readInt();

		for (int i = 0; i < nbData; i++) {
			float data = is.readFloat();
			dataList.add(data);
		}

		int time = is.readInt();
		System.out.println("Time of treatement: " + time);
		int crc = is.readInt();

		DataOutputStream[] os = new DataOutputStream[m2mData.getNbOutputs()];

		try {
			for (int i = 0; i < m2mData.getNbOutputs(); i++) {
				os[i] = new DataOutputStream(new FileOutputStream(
						project.getIOFilesPath() + "/file_output" + (i + 1)
								+ "_FPGA.dat"));

				// The per-file sample count comes from the block size. With sizeBlock 28 and 2
				// outputs, 28/4 = 7, minus 1 gives 6, divided by 2 gives 3. The header layout of
				// count then 1 is what compareOctaveFPGA skips.
				os[i].writeInt((sizeBlock / 4 - 1) / m2mData.getNbOutputs());
				os[i].writeInt(1);
			}

			// The samples come sample after sample, each with all its outputs
			for (int i = 0; i < dataList.size(); i++) {
				// Floats alternate between outputs: with 2 outputs, item 0 goes to output 1, item
				// 1 to output 2, and item 2 back to output 1.
				os[i % m2mData.getNbOutputs()].writeFloat(dataList.get(i));
			}

			for (int i = 0; i < m2mData.getNbOutputs(); i++) {
				os[i].close();
			}
		} catch (IOException e) {
			// Write errors are only printed, so the caller still treats the exchange as received.
			e.printStackTrace();
			System.err
					.println("There is a problem into M2MClient.receiveM2MData...");
		}
	}

	// Compare octave with VHDL in FPGA
	private boolean compareOctaveFPGA() {
		int cnt = 0;
		BinaryIn[] isFiles = new BinaryIn[m2mData.getNbOutputs()];
		BinaryIn[] isFilesFPGA = new BinaryIn[m2mData.getNbOutputs()];

		try {
			for (int i = 0; i < m2mData.getNbOutputs(); i++) {
				isFiles[i] = new BinaryIn(project.getIOFilesPath() + "/"
						+ "file_output" + (i + 1) + ".dat");
				isFilesFPGA[i] = new BinaryIn(project.getIOFilesPath() + "/"
						+ "file_output" + (i + 1) + "_FPGA.dat");
			}

			// Each file begins with its number of samples and its size
			for (int i = 0; i < m2mData.getNbOutputs(); i++) {
				System.out.println("file_output" + (i + 1) + ".dat, nbsamples: "
						+ isFiles[i].readInt());
				System.out.println("file_output" + (i + 1) + ".dat, size: " + isFiles[i].readInt());
				int nbTests = isFilesFPGA[i].readInt();
				System.out
						.println("file_output" + (i + 1) + "_FPGA.dat, nbsamples: "
								+ nbTests);
				System.out.println("file_output" + (i + 1) + "_FPGA.dat, size: "
						+ isFilesFPGA[i].readInt());
			}

			// Compare the values computed on the board with the software ones
			for (int currentNbOut = 0; currentNbOut < m2mData.getNbOutputs(); currentNbOut++) {
				for (int currentNbSample = 0; currentNbSample < m2mData.getNbTests() - 1; currentNbSample++) {
					float dataOctave, dataFPGA;
					dataOctave = isFiles[currentNbOut].readFloat();
					dataFPGA = isFilesFPGA[currentNbOut].readFloat();
					// A pair counts as an error only above 0.1. For example, 1.05 vs 1.0 passes,
					// while 1.2 vs 1.0 is counted.
					float absVal = dataOctave - dataFPGA;
					if (absVal < 0)
						absVal = -absVal;

					if (absVal > 0.1) {
						System.err.println("Files nbr " + currentNbOut
								+ " ,sample nbr " + currentNbSample + " "
								+ dataOctave + " vs " + dataFPGA);
						cnt++;
					}
				}
			}
		} catch (IOException e) {
			System.err.println("Can not read the output data: " + e);
			return false;
		} finally {
			for (int i = 0; i < m2mData.getNbOutputs(); i++) {
				if (isFiles[i] != null)
					isFiles[i].close();
				if (isFilesFPGA[i] != null)
					isFilesFPGA[i].close();
			}
		}
		System.err.println("There are " + cnt + " errors in "
				+ (m2mData.getNbOutputs() * m2mData.getNbTests()) + " samples");
		// Any counted difference makes the whole test fail.
		return cnt == 0;
	}

	/**
	 * One message: command, payload size 4, then the value; sendNbInputs and sendNbOutputs use the
	 * same layout.
	 */
	private void sendNbTests(BinaryOut os) throws IOException
	{
		System.out.println("sendNbTest...");
		os.write(COMMAND_NBTESTS);
		os.write(4);
		os.write(m2mData.getNbTests());
		os.flush();
	}

	private void sendNbInputs(BinaryOut os) throws IOException
	{
		System.out.println("sendNbInputs...");
		os.write(COMMAND_NBINPUTS);
		os.write(4);
		os.write(m2mData.getNbInputs());
		os.flush();
	}

	private void sendNbOutputs(BinaryOut os) throws IOException
	{
		System.out.println("sendNbOutputs...");
		os.write(COMMAND_NBOUTPUTS);
		os.write(4);
		os.write(m2mData.getNbOutputs());
		os.flush();
	}

	private void sendInputData(BinaryOut os) throws IOException
	{
		System.out.println("sendInputData...");
		int inputSize; // in bytes

		// Three tests with two inputs give 3 * 2 * 4 = 24 bytes.
		inputSize = m2mData.getNbTests() * m2mData.getNbInputs() * 4; // cause
																		// there
																		// is 4
																		// bytes
																		// in a
																		// float

		// write input parameters
		os.write(COMMAND_INPUTDATA);
		os.write(inputSize);

		// Write inputs values
		for (int currentTest = 0; currentTest < m2mData.getNbTests(); currentTest++) {
			// For each sample_in
			for (int currentIn = 0; currentIn < m2mData.getNbInputs(); currentIn++) {
				// Samples go test by test with all inputs of a test together: in1[0], in2[0],
				// in1[1], in2[1], and so on.
				float entry = m2mData.getInputData()[currentIn]
						.get(currentTest);
				os.write(entry);
			}
		}
		os.flush();
	}

	private void sendM2MStart(BinaryOut os) throws IOException
	{
		System.out.println("sendM2MStart...");
		os.write(COMMAND_STARTM2M);
		// The start message carries size 0 and no payload.
		os.write(0);
		os.flush();
	}

	private void sendXSVF(BinaryOut os) throws IOException
	{
		System.out.println("sendXSVF...");

		os.write(COMMAND_XSVF);

		File myFile = new File(isePath + "/M2M_XSVF_generated.xsvf");
		// The whole file is loaded into memory; its length, cast to int, sizes the buffer and is
		// sent before the bytes.
		byte[] mybytearray = new byte[(int) myFile.length()];
		System.out.println("File length: " + myFile.length());

		os.write((int) myFile.length()); // int size
		try (FileInputStream fis = new FileInputStream(myFile)) {
			DataInputStream bis = new DataInputStream(fis);
			// readFully either fills the buffer or throws. A file shorter than its reported length
			// therefore ends in testOnUbidule's IOException handler.
			bis.readFully(mybytearray, 0, mybytearray.length);
		}

		System.out.println("Sending xsvf...");
		for (int i = 0; i < mybytearray.length; i++) {
			os.write(mybytearray[i]);
		}
		os.flush();
	}

	// Generates the xsvf file which will be loaded on the FPGA
	public static boolean generateXSVF(M2MProject project) 
	{
		String isePath = project.getProperties().getProjectPath() + M2MProject.getUbiduleDirName();
		String line = "";
		Errors.clearError();
		try {
			File scriptGenXSVF = new File(isePath + "/script_gen_xsvf");
			// The script is marked executable because ProcessBuilder starts it directly by its
			// path.
			scriptGenXSVF.setExecutable(true);
			// Run the script to generate the xsvf file (contains vhdl code)
			Process process = new ProcessBuilder(isePath + "/script_gen_xsvf")
					.redirectError(ProcessBuilder.Redirect.INHERIT).start();

			ProcessWatcher.getInstance().addProcess(process);
			
			// Implement a buffer to catch the iMPact output
			BufferedReader brImpact = new BufferedReader(new InputStreamReader(
					process.getInputStream()));
			BufferedReader brErrImpact = new BufferedReader(
					new InputStreamReader(process.getErrorStream()));

			// Verify that everything is ok
			if (brImpact != null && brErrImpact != null) {
				// Catching the output added by iMPact in the buffer

				try {
					// Standard output is drained until the script closes it. Stderr was redirected
					// to this JVM's own stderr, so the second reader hits end of stream at once.
					while ((line = brImpact.readLine()) != null) {
						System.out.println(line);
					}
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				try {
					while ((line = brErrImpact.readLine()) != null) {
						System.err.println(line);
					}

					System.out.println("XSVF generating finished...");
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				process.waitFor();
				System.out.println("Process exit code: " + process.exitValue()
						+ "\n");

				// Exit code 127 is the shell's command-not-found status and is recorded as ISE not
				// found; any non-zero code returns false.
				if (process.exitValue() == 127) {
					Errors.setLastError(Errors.ErrorNum.ISENOTFOUND);
				}
				ProcessWatcher.getInstance().removeProcess(process);
				if (process.exitValue() != 0) {
					return false;
				}
			} else {
				return false;
			}

		} catch (Throwable t) {
			t.printStackTrace();
			return false;
		}
		return true;
	}
	
	public boolean generateXSVF() {
		// Relies on the project stored by a successful testOnUbidule; before one, project is null
		// and false is returned.
		return project != null && generateXSVF(project);
	}
}
