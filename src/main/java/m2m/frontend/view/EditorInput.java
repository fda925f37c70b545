/*
 * Editor input for one source file, with no image, no adapter and nothing to persist.
 */
package m2m.frontend.view;

import java.io.File;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

/**
 * The input of the M2M editor: an Octave source file.
 */
public class EditorInput implements IEditorInput {

	private File file;

	public EditorInput(File file) {
		// Making the path absolute first means a relative path and an absolute path to the same
		// file give equal inputs with equal hash codes, and the tooltip always shows the full
		// path.
		this.file = file.getAbsoluteFile();
	}

	public File getFile() {
		return file;
	}

	public boolean exists() {
		return file.exists();
	}

	public ImageDescriptor getImageDescriptor() {
		return null;
	}

	public String getName() {
		return file.getName();
	}

	public IPersistableElement getPersistable() {
		return null;
	}

	public String getToolTipText() {
		return file.getPath();
	}

	public <T> T getAdapter(Class<T> adapter) {
		return null;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof EditorInput && ((EditorInput) obj).file.equals(file);
	}

	@Override
	public int hashCode() {
		return file.hashCode();
	}
}
