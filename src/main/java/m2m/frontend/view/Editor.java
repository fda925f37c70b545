/*
 * Eclipse editor part that shows a source file as read-only text and keeps the project built from
 * that file, plus a dynamic-view model that other code sets later. init must run before
 * createPartControl, since the text is read from the file init stores. Saving does nothing and the
 * editor never reports itself dirty.
 */
package m2m.frontend.view;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import m2m.backend.project.M2MProject;
import m2m.frontend.dynamicview.Model;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.EditorPart;

/**
 * The M2M editor: shows an Octave source read-only and holds its project
 * and the model of its dynamic view.
 */
public class Editor extends EditorPart {

	public static final String ID = "m2mgui.editor";

	private File inputFile;
	private M2MProject project;
	private Model model;
	private Text text;

	@Override
	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		setSite(site);
		setInput(input);
		// The cast requires an EditorInput; any other input type throws ClassCastException here,
		// before the project is built.
		inputFile = ((EditorInput) input).getFile();
		setPartName(inputFile.getName());
		project = new M2MProject(inputFile);
	}

	@Override
	public void createPartControl(Composite parent) {
		text = new Text(parent, SWT.MULTI | SWT.READ_ONLY | SWT.V_SCROLL | SWT.H_SCROLL);
		text.setFont(JFaceResources.getTextFont());
		// A read failure does not stop the editor from opening: the exception text is shown in
		// place of the source.
		try {
			text.setText(Files.readString(inputFile.toPath()));
		} catch (IOException e) {
			text.setText(e.toString());
		}
	}

	public M2MProject getM2MProject() {
		return project;
	}

	public File getInputFile() {
		return inputFile;
	}

	public Model getModel() {
		return model;
	}

	public void setModel(Model model) {
		this.model = model;
	}

	public Shell getShell() {
		return getSite().getShell();
	}

	@Override
	public void doSave(IProgressMonitor monitor) {
	}

	@Override
	public void doSaveAs() {
	}

	@Override
	public boolean isDirty() {
		return false;
	}

	@Override
	public boolean isSaveAsAllowed() {
		return false;
	}

	@Override
	public void setFocus() {
		text.setFocus();
	}
}
