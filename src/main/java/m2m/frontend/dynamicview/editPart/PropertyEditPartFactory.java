package m2m.frontend.dynamicview.editPart;

import m2m.frontend.dynamicview.model.Schema;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;

/**
 * This class gives the part of the property view, on the schema.
 */
public class PropertyEditPartFactory implements EditPartFactory {

	public EditPart createEditPart(EditPart context, Object model) {
		// Only the schema gets a part; any other model gives null.
		if (!(model instanceof Schema))
			return null;
		EditPart part = new PropertyPart();
		part.setModel(model);
		return part;
	}
}
