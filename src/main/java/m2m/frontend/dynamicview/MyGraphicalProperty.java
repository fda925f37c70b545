package m2m.frontend.dynamicview;

import m2m.frontend.dynamicview.editPart.PropertyEditPartFactory;
import m2m.frontend.view.Editor;

import org.eclipse.gef.EditDomain;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.ui.parts.ScrollingGraphicalViewer;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;

/**
 * This part is the property view, allows to modify the property of the graphic properties. 
 * 
 *
 */
public class MyGraphicalProperty  extends ViewPart{
	public static final String ID = "dynamicview.mygraphicalproperty";

	private ScrollingGraphicalViewer graphicalViewer;

	public MyGraphicalProperty() {}

	/**
	 * This method creates the part control.
	 */
	@Override
	public void createPartControl(Composite parent) {
		// Needs the active editor to be an Editor whose model is already set, since the schema is
		// read from it before any control exists.
		Editor editor = (Editor) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor();
		graphicalViewer = new ScrollingGraphicalViewer();
		graphicalViewer.createControl(parent);
		graphicalViewer.setEditDomain(new EditDomain());
		graphicalViewer.setEditPartFactory(new PropertyEditPartFactory());
		graphicalViewer.setContents(editor.getModel().getSchema());
		// Closing this view also hides the graphical editor view and clears the editor's model, so
		// the two views never outlive each other. The model is cleared only while an editor is
		// still active.
		graphicalViewer.getControl().addDisposeListener(new DisposeListener(){
			@Override
			public void widgetDisposed(DisposeEvent ev) {
				IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
				page.hideView(page.findView(MyGraphicalEditor.ID));
				if(	page.getActiveEditor() != null)
					((Editor) page.getActiveEditor()).setModel(null);
			}

		});
	}

	/**
	 * No child control takes focus.
	 */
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

	/**
	 * This method set the graphicalviewer
	 * @param graphicalViewer the graphicalViewer to set
	 */
	public void setGraphicalViewer(ScrollingGraphicalViewer graphicalViewer) {
		this.graphicalViewer = graphicalViewer;
	}

}
