/*
 * Draws a point inside an if as an orange box with a black one-pixel border. It is placed through
 * its parent's layout constraint once it has a parent.
 */
package m2m.frontend.dynamicview.figure;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.geometry.Rectangle;

public class InternPointConnectionFigure
   extends Figure
{
   public InternPointConnectionFigure() {
      this.setOpaque(true);
      this.setBackgroundColor(ColorConstants.orange);
      this.setForegroundColor(ColorConstants.black);
      this.setBorder(new LineBorder(1));
   }

   public void setLayout(Rectangle rect){
      getParent().setConstraint(this, rect);
   }
}
