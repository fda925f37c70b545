/*
 * Builds the window's actions in makeActions, and fillMenuBar then places them in the File and M2M
 * menus. The three editor-bound M2M actions first call getEditor with NOEDITOR and stop when it
 * returns false. The Xilinx and board runs are started on XilinxThread or RunAllUbiduleThread
 * instead of being run inside the action.
 */
package m2m.frontend;

import java.io.File;

import m2m.frontend.actions.M2MAction;
import m2m.frontend.actions.ViewDotTreeFile;
import m2m.frontend.dynamicview.Model;
import m2m.frontend.dynamicview.MyGraphicalEditor;
import m2m.frontend.dynamicview.MyGraphicalProperty;
import m2m.frontend.threads.RunAllUbiduleThread;
import m2m.frontend.threads.XilinxThread;
import m2m.frontend.view.Editor;
import m2m.frontend.view.EditorInput;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;

/**
 * The menus: File (Open, Exit) and M2M (Structure tree, Dynamic view, Run
 * Xilinx, Run all on Ubidule).
 */
public class ApplicationActionBarAdvisor extends ActionBarAdvisor {

	/**
	 * Message passed to getEditor by the three editor-bound actions.
	 */
	private static final String NOEDITOR = "Select a correct M2M editor";

	private IAction openAction;
	private IAction exitAction;
	private IAction treeAction;
	private IAction dynamicViewAction;
	private IAction xilinxAction;
	private IAction ubiduleAction;

	public ApplicationActionBarAdvisor(IActionBarConfigurer configurer) {
		super(configurer);
	}

	protected void makeActions(final IWorkbenchWindow window) {
		openAction = new Action("&Open...") {
			public void run() {
				FileDialog dialog = new FileDialog(window.getShell(), SWT.OPEN);
				// Only .m files are offered in the dialog.
				dialog.setFilterExtensions(new String[] { "*.m" });
				String path = dialog.open();
				// A null path means the dialog was cancelled.
				if (path == null)
					return;
				try {
					// The chosen file is wrapped in an EditorInput and opened in the editor with
					// id Editor.ID. A failure to open it is shown in a dialog instead of being
					// thrown.
					window.getActivePage().openEditor(new EditorInput(new File(path)), Editor.ID);
				} catch (PartInitException e) {
					MessageDialog.openError(window.getShell(), "Error", e.getMessage());
				}
			}
		};
		exitAction = ActionFactory.QUIT.create(window);
		// register hands the action to the workbench for key bindings and disposal. openAction and
		// the three M2MAction actions built here are not registered.
		register(exitAction);
		treeAction = new ViewDotTreeFile(window, "&Structure tree");
		register(treeAction);
		dynamicViewAction = new M2MAction(window, "&Dynamic view") {
			public void run() {
				if (!getEditor("Error", NOEDITOR))
					return;
				// A new Model of the editor's project is built on every run, before the two views
				// are shown.
				editor.setModel(new Model(editor.getM2MProject()));
				try {
					window.getActivePage().showView(MyGraphicalEditor.ID);
					window.getActivePage().showView(MyGraphicalProperty.ID);
				} catch (PartInitException e) {
					MessageDialog.openError(window.getShell(), "Error", e.getMessage());
				}
			}
		};
		xilinxAction = new M2MAction(window, "Run &Xilinx") {
			public void run() {
				// The run happens on a thread started here, so this method returns at once.
				if (getEditor("Error", NOEDITOR))
					new XilinxThread(editor).start();
			}
		};
		ubiduleAction = new M2MAction(window, "Run all on &Ubidule") {
			public void run() {
				// As with the Xilinx action, the whole run goes to its own thread and this method
				// returns at once.
				if (getEditor("Error", NOEDITOR))
					new RunAllUbiduleThread(editor).start();
			}
		};
	}

	protected void fillMenuBar(IMenuManager menuBar) {
		MenuManager fileMenu = new MenuManager("&File", "file");
		fileMenu.add(openAction);
		fileMenu.add(exitAction);
		MenuManager m2mMenu = new MenuManager("&M2M", "m2m");
		m2mMenu.add(treeAction);
		m2mMenu.add(dynamicViewAction);
		m2mMenu.add(xilinxAction);
		m2mMenu.add(ubiduleAction);
		// File appears before M2M in the menu bar because it is added first.
		menuBar.add(fileMenu);
		menuBar.add(m2mMenu);
	}
}
