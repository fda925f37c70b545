/*
 * Generates a Graphviz tree file for the project in the active M2M editor, renders it to PNG by
 * running dot, and shows the image in an ImageViewer view. run checks the editor, has the project
 * write the .gv file, derives both file paths from the editor's input file, then reuses a matching
 * viewer or opens a new numbered one. A failed step reports an error and stops.
 */
package m2m.frontend.actions;

import java.io.File;

import m2m.backend.processing.ExternalRuns;
import m2m.frontend.ErrorProcessing;
import m2m.frontend.view.ImageViewer;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

public class ViewDotTreeFile extends M2MAction {

	public ViewDotTreeFile(IWorkbenchWindow window, String label) {
		super(window, label);
		setId("m2mgui.dottreeview");
		setActionDefinitionId("m2mgui.dottreeview");
	}

	@Override
	public void run() {
		if (!super.getEditor("Error", "Select a correct M2M editor"))
			return;

		if (!editor.getM2MProject().generateTreeDotFile()) {
			System.out.println("Can not generate Dot file\n");
			MessageDialog.openError(window.getShell(), "Error", "Can not generate Dot file");
			return;
		}

		File file = editor.getInputFile();
		// Drops the extension from the absolute path, e.g. /p/a.m2m gives /p/a, so the files
		// become /p/a_tree.gv and /p/a_tree.png.
		String dotName = file.getName().lastIndexOf(".") == -1 ? file.getAbsolutePath()
				: file.getAbsolutePath().substring(0,
						file.getAbsolutePath().lastIndexOf("."));

		if (!ExternalRuns.runDot(dotName + "_tree.gv", dotName + "_tree.png")) {
			ErrorProcessing.processLastError(Display.getCurrent());
			return;
		}

		IWorkbenchPage page = PlatformUI.getWorkbench()
				.getActiveWorkbenchWindow().getActivePage();
		// Secondary view IDs are probed from 1 upward; the loop stops at a viewer titled with this
		// image or at the first free ID, and i keeps that ID.
		int i = 0;
		IViewReference aViewReference = null;
		// Look for an already opened image viewer showing this tree image
		while (true) {
			i++;
			aViewReference = page.findViewReference(ImageViewer.ID,
					String.valueOf(i));
			if (aViewReference != null
					&& aViewReference.getTitle().equalsIgnoreCase(
							file.getName().lastIndexOf(".") == -1 ? file.getName() + "_tree.png"
									: file.getName().substring(0,
											file.getName().lastIndexOf("."))
									+ "_tree.png")) {
				page.activate(aViewReference.getPart(false));
				break;
			}
			if (aViewReference == null) {
				break;
			}
		}
		ImageViewer imViewer = null;
		try {
			// Shows the found view again or creates one under the free ID; either way setImage
			// then loads the freshly rendered PNG.
			page.showView(ImageViewer.ID, String.valueOf(i),
					IWorkbenchPage.VIEW_ACTIVATE);

			// Relies on VIEW_ACTIVATE making the shown viewer the active part.
			imViewer = (ImageViewer) PlatformUI.getWorkbench()
					.getActiveWorkbenchWindow().getActivePage().getActivePart();
			imViewer.setImage(dotName + "_tree.png");

		} catch (PartInitException e1) {
			e1.printStackTrace();
			MessageDialog.openError(window.getShell(), "Error", e1.getMessage());
		}

	}

}
