package m2m.frontend;

import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * The perspective: the editor area, the views open beside it on demand.
 */
public class Perspective implements IPerspectiveFactory {

	public static final String ID = "m2mgui.perspective";

	public void createInitialLayout(IPageLayout layout) {
		layout.setEditorAreaVisible(true);
	}
}
