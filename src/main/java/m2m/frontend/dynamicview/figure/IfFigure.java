/*
 * Draws an if block as a light gray box with a one-pixel border and an "if" label at its top left.
 * setLayout places it through its parent's layout constraint, so the figure must have a parent
 * first.
 */
package m2m.frontend.dynamicview.figure;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Rectangle;

public class IfFigure
   extends Figure
{
   private Label labelName = new Label("if");
   private XYLayout layout;

   public IfFigure() {
      layout = new XYLayout();
      setLayoutManager(layout);
      setOpaque(true);
      setBackgroundColor(ColorConstants.lightGray);
      setBorder(new LineBorder(1));
      labelName.setForegroundColor(ColorConstants.black);
      add(labelName);
      setConstraint(labelName, new Rectangle(5, 3, -1, -1));
   }

   public void setLayout(Rectangle rect){
      getParent().setConstraint(this, rect);
   }
}
