/*
 * Draws an operation node as a light green ellipse with its name label inside. The ellipse's
 * ToolbarLayout stacks the label within it, while setLayout positions the whole node in its
 * parent.
 */
package m2m.frontend.dynamicview.figure;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Ellipse;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.Shape;
import org.eclipse.draw2d.ToolbarLayout;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Rectangle;

public class OperationFigure
   extends Figure 
{
   public final static int WIDTH  = 19;
   public final static int HEIGHT = 19;
   
   private Label labelName = new Label();
   Shape ellipse = new Ellipse();
   private XYLayout layout;
   
   public OperationFigure() {
      layout = new XYLayout();
      setLayoutManager(layout);
      ellipse.setLayoutManager(new ToolbarLayout());
      ellipse.setBackgroundColor(ColorConstants.lightGreen);
      add(ellipse);
      labelName.setForegroundColor(ColorConstants.black);
      // Index 0 makes the label the ellipse's first child.
      ellipse.add(labelName,0);
   }

   /**
    * Define a label for this OperationFigure
    * @param name
    */
   public void setName(String name){
        labelName.setText(name);
   }
   
   /**
    * The figure must already have a parent, because the bounds are stored as the parent's layout
    * constraint. The ellipse is resized to the same width and height so it fills the node.
    */
   public void setLayout(Rectangle rect){
      this.getParent().setConstraint(this, rect);
      ellipse.setSize(rect.width,rect.height);
   }
}
