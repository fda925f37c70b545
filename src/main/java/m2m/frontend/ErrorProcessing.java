package m2m.frontend;

import m2m.backend.processing.Errors;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

/**
 * Shows the last error of the external runs.
 */
public class ErrorProcessing {

	/**
	 * Shows the last error in an error dialog, on the UI thread; nothing when
	 * there is none.
	 * 
	 * @param display the display of the program
	 */
	public static void processLastError(final Display display) {
		final Errors.ErrorNum error = Errors.getLastError();
		if (error == Errors.ErrorNum.NOERROR)
			return;
		// Posted with asyncExec so this may be called from any thread; the dialog opens later on
		// the UI thread.
		display.asyncExec(new Runnable() {
			public void run() {
				MessageDialog.openError(display.getActiveShell(), "Error", error.getMessage());
			}
		});
	}
}
