/*
 * Shows a read-only property panel for a loop node: a single name label at the top-left of an XY
 * layout, in menu colours.
 */
package m2m.frontend.dynamicview.figure;

import m2m.frontend.dynamicview.model.GraphicLoop;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Rectangle;

public class LoopPropertyFigure
    extends Figure
{
   private XYLayout      layout;
   private Label         labelName = new Label();

   public LoopPropertyFigure() {
      layout = new XYLayout();
      setLayoutManager(layout);
      labelName.setForegroundColor(ColorConstants.black);
      add(labelName,false);
      setConstraint(labelName, new Rectangle(0,0,-1,-1));
      labelName.setText("Unknown");
      setOpaque(true);
      setBackgroundColor(ColorConstants.menuBackground);
      setForegroundColor(ColorConstants.menuForeground);
   }

   /**
    * Only the loop's name is shown; the label reads "Unknown" until this method is first called.
    */
   public void setProperty(GraphicLoop graphicloop){
      labelName.setText("Name : " + graphicloop.getName());
   }
}
