/*
 * Maps each dynamic-view model object to the GEF edit part that draws it and hands the part its
 * model. An object of any other type gets null.
 */
package m2m.frontend.dynamicview.editPart;

import m2m.frontend.dynamicview.model.Connection;
import m2m.frontend.dynamicview.model.GraphicFunction;
import m2m.frontend.dynamicview.model.GraphicIf;
import m2m.frontend.dynamicview.model.GraphicLoopIterator;
import m2m.frontend.dynamicview.model.GraphicOperation;
import m2m.frontend.dynamicview.model.InternPointConnection;
import m2m.frontend.dynamicview.model.PointConnection;
import m2m.frontend.dynamicview.model.Schema;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;

/**
 * This class gives the edit part of each model object of the dynamic view.
 */
public class AppEditPartFactory implements EditPartFactory {

	public EditPart createEditPart(EditPart context, Object model) {
		EditPart part = null;
		// Model assigns an InternPointConnection to a PointConnection, so it is a subclass and
		// must be tested before PointConnection to get its own part. The order of these tests
		// decides which part a subclass receives.
		if (model instanceof Schema)
			part = new SchemaPart();
		else if (model instanceof GraphicIf)
			part = new IfPart();
		else if (model instanceof GraphicFunction)
			part = new FunctionPart();
		else if (model instanceof GraphicOperation)
			part = new OperationPart();
		else if (model instanceof GraphicLoopIterator)
			part = new LoopIteratorPart();
		else if (model instanceof InternPointConnection)
			part = new InternPointConnectionPart();
		else if (model instanceof PointConnection)
			part = new PointConnectionPart();
		else if (model instanceof Connection)
			part = new ConnectionPart();
		if (part != null)
			part.setModel(model);
		return part;
	}
}
