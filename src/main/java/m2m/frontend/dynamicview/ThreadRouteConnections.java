/*
 * Queued through Display.asyncExec after layout changes, this finds the open graphical editor view
 * and has its root SchemaPart recompute connection intersections.
 */
package m2m.frontend.dynamicview;

import m2m.frontend.dynamicview.editPart.SchemaPart;

import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;

public class ThreadRouteConnections implements Runnable {

	@Override
	public void run() {
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		MyGraphicalEditor graphEditor = (MyGraphicalEditor) page.findView(MyGraphicalEditor.ID);
		((SchemaPart) graphEditor.getGraphicalViewer().getRootEditPart().getContents()).Intersections();
	}

}
