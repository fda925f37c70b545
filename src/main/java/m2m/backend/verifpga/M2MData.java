/*
 * Holds the sample counts of one test run and loads its input samples, one vector per input, from
 * files file_input1.dat upward under dataPath.
 */
package m2m.backend.verifpga;

import java.io.IOException;
import java.util.Vector;

/**
 * <code>M2MData</code> is a container to manipulate data from .dat input files.
 * Give access to input data and samples numbers. Specifies the path of the
 * input data.
 */

public class M2MData {
	private int nbTests;
	private int nbInputs;
	private int nbOutputs;

	private String dataPath;

	private Vector<Float>[] inputData;

	public M2MData(int nbTests, int nbInputs, int nbOutputs, String dataPath) {
		this.dataPath = dataPath;
		this.nbTests = nbTests;
		this.nbInputs = nbInputs;
		this.nbOutputs = nbOutputs;

		/* Instantiate the inputData table */
		inputData = new Vector[nbInputs];
		// Each vector is presized to nbTests. The array length is fixed here, so later setNbInputs
		// calls do not resize it.
		for (int i = 0; i < nbInputs; i++)
			inputData[i] = new Vector<Float>(nbTests);
	}

	/**
	 * dataPath is joined directly to each file name, so it must end with a separator. Each file's
	 * two header ints are printed and skipped, then nbTests floats are read. A missing file or too
	 * few floats returns false after closing every opened file.
	 */
	public boolean readInputData() {
		BinaryIn[] isFiles = new BinaryIn[nbInputs];

		try {
			for (int i = 0; i < nbInputs; i++) {
				isFiles[i] = new BinaryIn(dataPath + "file_input" + (i + 1)
						+ ".dat");
			}

			for (int i = 0; i < nbInputs; i++) {
				System.out.println("file_input" + (i + 1) + ".dat, nbsamples: "
						+ isFiles[i].readInt());
				System.out.println("file_input" + (i + 1) + ".dat, size: "
						+ isFiles[i].readInt());
			}

			for (int i = 0; i < nbInputs; i++) {
				for (int j = 0; j < nbTests; j++) {
					float entry = isFiles[i].readFloat();
					inputData[i].insertElementAt(entry, j);
				}
			}
		} catch (IOException e) {
			System.err.println("Can not read the input data: " + e);
			return false;
		} finally {
			for (BinaryIn in : isFiles)
				if (in != null)
					in.close();
		}
		return true;
	}

	public void setNbTests(int nbTests) {
		this.nbTests = nbTests;
	}

	public int getNbTests() {
		return nbTests;
	}

	public void setNbInputs(int nbInputs) {
		this.nbInputs = nbInputs;
	}

	public int getNbInputs() {
		return nbInputs;
	}

	public void setNbOutputs(int nbOutputs) {
		this.nbOutputs = nbOutputs;
	}

	public int getNbOutputs() {
		return nbOutputs;
	}

	public Vector<Float>[] getInputData() {
		return inputData;
	}
}
