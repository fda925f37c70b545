/*
 * Fills the property view with a panel for the selected node. When the selection is none of the
 * handled kinds, it shows a schema panel with a checkbox per numeric data type and two FIFO
 * checkboxes. The root figure uses a StackLayout and holds one panel at a time, and refreshVisuals
 * swaps it whenever the schema fires its PROPERTY event. Checkbox clicks write the data type and
 * FIFO flags back to the schema, then re-sync the type boxes.
 */
package m2m.frontend.dynamicview.editPart;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import m2m.backend.buildingblocks.BuildingBlock;
import m2m.frontend.dynamicview.figure.LoopIteratorPropertyFigure;
import m2m.frontend.dynamicview.figure.LoopPropertyFigure;
import m2m.frontend.dynamicview.figure.OperationPropertyFigure;
import m2m.frontend.dynamicview.figure.PointConnectionPropertyFigure;
import m2m.frontend.dynamicview.model.GraphicLoop;
import m2m.frontend.dynamicview.model.GraphicLoopIterator;
import m2m.frontend.dynamicview.model.GraphicOperation;
import m2m.frontend.dynamicview.model.Node;
import m2m.frontend.dynamicview.model.PointConnection;
import m2m.frontend.dynamicview.model.Schema;

import org.eclipse.draw2d.ActionEvent;
import org.eclipse.draw2d.ActionListener;
import org.eclipse.draw2d.CheckBox;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.StackLayout;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;

/**
 * This class is the part of the property view: it shows the properties of
 * the selected node, or the data type and the FIFO options of the schema.
 */
public class PropertyPart extends AbstractGraphicalEditPart implements PropertyChangeListener, ActionListener {

	/**
	 * One box for each NumType, in the enum's order; the array index maps a box back to its type
	 * in actionPerformed and showDataType.
	 */
	private CheckBox[] checkBoxesType;
	private CheckBox checkBoxFifoComp = new CheckBox("FIFO compensation");
	private CheckBox checkBoxFifoOpti = new CheckBox("Optimize FIFO");
	/**
	 * Built once in createFigure and reused, so its checkboxes keep their listeners across
	 * refreshes.
	 */
	private Figure schemaFigure = new Figure();

	@Override
	public void activate() {
		super.activate();
		((Schema) getModel()).addPropertyChangeListener(this);
	}

	@Override
	public void deactivate() {
		super.deactivate();
		((Schema) getModel()).removePropertyChangeListener(this);
	}

	@Override
	protected IFigure createFigure() {
		Figure figure = new Figure();
		figure.setLayoutManager(new StackLayout());
		schemaFigure.setLayoutManager(new XYLayout());
		schemaFigure.setOpaque(true);
		schemaFigure.setBackgroundColor(ColorConstants.menuBackground);
		schemaFigure.add(new Label("Data type :"), new Rectangle(0, 0, -1, -1));
		BuildingBlock.NumType[] types = BuildingBlock.NumType.values();
		checkBoxesType = new CheckBox[types.length];
		for (int i = 0; i < types.length; i++) {
			checkBoxesType[i] = new CheckBox(types[i].name());
			// A width and height of -1 let XYLayout use each box's preferred size. Type boxes sit
			// 15 pixels apart under the label, so three types take y 15, 30 and 45, and the FIFO
			// boxes follow at 75 and 90.
			schemaFigure.add(checkBoxesType[i], new Rectangle(20, 15 + 15 * i, -1, -1));
			checkBoxesType[i].addActionListener(this);
		}
		schemaFigure.add(checkBoxFifoComp, new Rectangle(0, 30 + 15 * types.length, -1, -1));
		schemaFigure.add(checkBoxFifoOpti, new Rectangle(0, 45 + 15 * types.length, -1, -1));
		checkBoxFifoComp.addActionListener(this);
		checkBoxFifoOpti.addActionListener(this);
		return figure;
	}

	@Override
	protected void createEditPolicies() {
	}

	/**
	 * This method shows the properties of the selected node.
	 */
	@Override
	protected void refreshVisuals() {
		Schema schema = (Schema) getModel();
		Node node = schema.getSelectedNode();
		IFigure property;
		if (node instanceof GraphicOperation) {
			OperationPropertyFigure f = new OperationPropertyFigure(schema);
			f.setProperty((GraphicOperation) node);
			property = f;
		} else if (node instanceof GraphicLoopIterator) {
			LoopIteratorPropertyFigure f = new LoopIteratorPropertyFigure(schema);
			f.setProperty((GraphicLoopIterator) node);
			property = f;
		} else if (node instanceof PointConnection) {
			PointConnectionPropertyFigure f = new PointConnectionPropertyFigure();
			f.setProperty((PointConnection) node);
			property = f;
		} else if (node instanceof GraphicLoop) {
			LoopPropertyFigure f = new LoopPropertyFigure();
			f.setProperty((GraphicLoop) node);
			property = f;
		} else {
			showDataType(schema);
			checkBoxFifoComp.setSelected(schema.getFifoComp());
			checkBoxFifoOpti.setSelected(schema.getFifoOpti());
			property = schemaFigure;
		}
		((Figure) getFigure()).removeAll();
		getFigure().add(property);
	}

	public void propertyChange(PropertyChangeEvent evt) {
		// The schema's other events are ignored here.
		if (evt.getPropertyName().equals(Schema.PROPERTY))
			refreshVisuals();
	}

	/**
	 * Sets the data type or a FIFO option of the schema.
	 */
	public void actionPerformed(ActionEvent event) {
		Schema schema = (Schema) getModel();
		// Only the type box that fired sets a new type. A FIFO click leaves the type as it is but
		// still writes both FIFO flags.
		for (int i = 0; i < checkBoxesType.length; i++)
			if (checkBoxesType[i] == event.getSource())
				schema.setDataType(BuildingBlock.NumType.values()[i]);
		schema.setFifoComp(checkBoxFifoComp.isSelected());
		schema.setFifoOpti(checkBoxFifoOpti.isSelected());
		// Each type box is re-ticked only when its type equals the schema's, so the boxes act as a
		// single choice.
		showDataType(schema);
	}

	private void showDataType(Schema schema) {
		for (int i = 0; i < checkBoxesType.length; i++)
			checkBoxesType[i].setSelected(BuildingBlock.NumType.values()[i] == schema.getDataType());
	}
}
