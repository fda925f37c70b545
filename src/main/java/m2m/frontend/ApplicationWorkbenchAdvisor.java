package m2m.frontend;

import m2m.backend.processing.ProcessWatcher;

import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

/**
 * The workbench advisor: the perspective, and the external processes still
 * running destroyed when the program closes.
 */
public class ApplicationWorkbenchAdvisor extends WorkbenchAdvisor {

	public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
		// Each workbench window gets its own advisor, which sets the window's size, title and
		// menus.
		return new ApplicationWorkbenchWindowAdvisor(configurer);
	}

	public String getInitialWindowPerspectiveId() {
		return Perspective.ID;
	}

	@Override
	public void postShutdown() {
		// Runs after the workbench has closed, so external processes still running do not outlive
		// the program.
		ProcessWatcher.getInstance().destroyAll();
	}
}
