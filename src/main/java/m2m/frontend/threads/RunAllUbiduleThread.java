/*
 * Runs runAllUbidule for the editor's project on its own thread, then reports the last error
 * through the editor's display.
 */
package m2m.frontend.threads;

import m2m.backend.processing.Errors;
import m2m.backend.processing.ExternalRuns;
import m2m.frontend.ErrorProcessing;
import m2m.frontend.view.Editor;

public class RunAllUbiduleThread extends Thread
{
	private Editor editor;

	public RunAllUbiduleThread(Editor editor)
	{
		this.editor = editor;
	}

	public void run()
	{
		// Cleared first so that an error left by an earlier run is not reported for this one.
		Errors.clearError();
		ExternalRuns.runAllUbidule(this.editor.getM2MProject());
		ErrorProcessing.processLastError(this.editor.getShell().getDisplay());
	}
}
