/*
 * Shows a property panel for a connection point with its name and a monitor check box. setProperty
 * binds the point and must run before any click, because actionPerformed writes the box state back
 * to that point and marks it modified.
 */
package m2m.frontend.dynamicview.figure;

import m2m.backend.structure.SimpleVariable;
import m2m.frontend.dynamicview.model.GraphicLoop;
import m2m.frontend.dynamicview.model.PointConnection;

import org.eclipse.draw2d.ActionEvent;
import org.eclipse.draw2d.ActionListener;
import org.eclipse.draw2d.CheckBox;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Rectangle;

public class PointConnectionPropertyFigure
    extends Figure
    implements ActionListener
{
   private PointConnection    pc;
   private XYLayout      layout;
   private Label         labelName = new Label();
   private CheckBox      checkBoxMonitor = new CheckBox("Monitor mode");

   public PointConnectionPropertyFigure() {
      layout = new XYLayout();
      setLayoutManager(layout);
      labelName.setForegroundColor(ColorConstants.black);
      add(labelName,false);
      setConstraint(labelName, new Rectangle(0,0,-1,-1));
      labelName.setText("Unknown");
      add(checkBoxMonitor);
      setConstraint(checkBoxMonitor, new Rectangle(0,30,-1,-1));
      checkBoxMonitor.addActionListener(this);
      setOpaque(true);
      setBackgroundColor(ColorConstants.menuBackground);
      setForegroundColor(ColorConstants.menuForeground);
   }

   public void setProperty(PointConnection pc){
      this.pc = pc;
      checkBoxMonitor.setSelected(pc.getMonitor());
      // The box is enabled only when the point's parent is not a GraphicLoop and its element is
      // not a SimpleVariable of type "const". It still shows the stored monitor flag when
      // disabled.
      checkBoxMonitor.setEnabled(!(pc.getParent() instanceof GraphicLoop) &&
        !((pc.getElement() instanceof SimpleVariable) && (((SimpleVariable)pc.getElement()).getType().equals("const"))));
                                     //no monitor mode if it is a constant
      labelName.setText("Name : " + pc.getName());
   }

    public void actionPerformed(ActionEvent arg0) {
        // Every click copies the box state to the point and marks the point modified, even if the
        // value did not change.
        pc.setMonitor(checkBoxMonitor.isSelected());
        pc.setModified(true);
    }
}
