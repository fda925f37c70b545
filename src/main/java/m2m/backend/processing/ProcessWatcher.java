package m2m.backend.processing;

import java.util.Vector;

/**
 * <code>ProcessWatcher</code> lists the external processes still running,
 * so that they can be destroyed when the program closes.
 */
public class ProcessWatcher {

	private static ProcessWatcher instance = new ProcessWatcher();

	/**
	 * A Vector, so add and remove are synchronized between threads.
	 */
	private Vector<Process> processes = new Vector<Process>();

	public static ProcessWatcher getInstance() {
		return instance;
	}

	public void addProcess(Process process) {
		processes.add(process);
	}

	public void removeProcess(Process process) {
		processes.remove(process);
	}

	/**
	 * Destroys the processes still running.
	 */
	public void destroyAll() {
		// Iterates over a copy so that a concurrent removeProcess can not disturb the loop.
		for (Process process : new Vector<Process>(processes))
			process.destroy();
		processes.clear();
	}
}
