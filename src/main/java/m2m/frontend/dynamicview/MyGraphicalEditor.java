package m2m.frontend.dynamicview;

import m2m.frontend.dynamicview.editPart.AppEditPartFactory;
import m2m.frontend.view.Editor;

import org.eclipse.gef.EditDomain;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.editparts.ScalableRootEditPart;
import org.eclipse.gef.ui.parts.ScrollingGraphicalViewer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;

/**
 * This part is the dynamic view: the schema of the active editor's function.
 */
public class MyGraphicalEditor extends ViewPart {
	public static final String ID = "dynamicview.mygraphicaleditor";

	private ScrollingGraphicalViewer graphicalViewer;

	/**
	 * This method creates the viewer, its edit domain and its contents.
	 */
	@Override
	public void createPartControl(Composite parent) {
		// Needs the active editor to be an Editor; the view shows that editor's schema.
		Editor editor = (Editor) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor();
		graphicalViewer = new ScrollingGraphicalViewer();
		graphicalViewer.createControl(parent);
		graphicalViewer.setRootEditPart(new ScalableRootEditPart());
		graphicalViewer.setEditDomain(new EditDomain());
		// The factory must be set before setContents, which uses it to build the parts.
		graphicalViewer.setEditPartFactory(new AppEditPartFactory());
		graphicalViewer.setContents(editor.getModel().getSchema());
		// Queued to run on the UI thread after this method returns, once the viewer holds its
		// parts.
		Display.getCurrent().asyncExec(new ThreadRouteConnections());
	}

	@Override
	public void setFocus() {
	}

	/**
	 * This method return the graphicalviewer
	 * @return the graphicalViewer
	 */
	public GraphicalViewer getGraphicalViewer() {
		return graphicalViewer;
	}
}
