package m2m.frontend;

import m2m.frontend.dynamicview.MyGraphicalEditor;
import m2m.frontend.dynamicview.MyGraphicalProperty;
import m2m.frontend.view.ImageViewer;

import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * The perspective: the editor area, the image viewers right of it, the
 * dynamic view below it and its properties right of the dynamic view.
 */
public class Perspective implements IPerspectiveFactory {

	public static final String ID = "m2mgui.perspective";

	public void createInitialLayout(IPageLayout layout) {
		layout.setEditorAreaVisible(true);
		// ":*" matches any secondary id, so every image viewer opens in this spot; the editor area
		// keeps the left 40%.
		layout.addPlaceholder(ImageViewer.ID + ":*", IPageLayout.RIGHT, 0.4f, layout.getEditorArea());
		// The editor area keeps the top 40% and the dynamic view gets the rest.
		layout.addPlaceholder(MyGraphicalEditor.ID, IPageLayout.BOTTOM, 0.4f, layout.getEditorArea());
		// Must come after the dynamic view's placeholder, which it refers to; the dynamic view
		// keeps the left 60%.
		layout.addPlaceholder(MyGraphicalProperty.ID, IPageLayout.RIGHT, 0.6f, MyGraphicalEditor.ID);
	}
}
