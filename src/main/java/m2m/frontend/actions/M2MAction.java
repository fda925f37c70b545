package m2m.frontend.actions;

import m2m.frontend.view.Editor;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * Base of the actions that work on the active M2M editor.
 */
public class M2MAction extends Action {

	protected IWorkbenchWindow window;

	/** The active editor, set by getEditor */
	protected Editor editor;

	public M2MAction(IWorkbenchWindow window, String label) {
		this.window = window;
		setText(label);
	}

	/**
	 * Sets the editor to the active M2M editor.
	 * 
	 * @return true if the active editor is an M2M editor, else shows an error
	 *         dialog and returns false
	 */
	protected boolean getEditor(String title, String message) {
		// The window may have no active page; part is then null and the error dialog shows.
		IEditorPart part = window.getActivePage() == null ? null : window.getActivePage().getActiveEditor();
		if (part instanceof Editor) {
			editor = (Editor) part;
			return true;
		}
		// On failure editor is left unchanged, so it may still hold an earlier editor.
		MessageDialog.openError(window.getShell(), title, message);
		return false;
	}
}
