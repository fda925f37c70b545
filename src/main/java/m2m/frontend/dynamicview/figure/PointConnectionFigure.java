/*
 * Draws a connection point as a small opaque square with a one-pixel black border. It is red by
 * default, can take focus, and is placed in its parent through setLayout.
 */
package m2m.frontend.dynamicview.figure;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Rectangle;

public class PointConnectionFigure
   extends Figure
{
   public final static int WIDTH  = 10;
   public final static int HEIGHT = 10;
   
   private XYLayout layout;
   
   public PointConnectionFigure() {
      layout = new XYLayout();
      setLayoutManager(layout);
      this.setFocusTraversable(true);
      this.setOpaque(true);
      this.setBackgroundColor(ColorConstants.red);
      this.setForegroundColor(ColorConstants.black);
      this.setBorder(new LineBorder(1));   
   
   }
   
   /**
    * Needs a parent, because the bounds are stored as the parent's XYLayout constraint.
    */
   public void setLayout(Rectangle rect){
      getParent().setConstraint(this, rect);
   }   
   
    /**
     * Boolean overload: true paints the square blue and false paints it red, the constructor's
     * default.
     */
    public void setBackgroundColor(boolean cond)
    { 
        if (cond==true) {
                setBackgroundColor(ColorConstants.blue);
        } else {
                setBackgroundColor(ColorConstants.red);
        }
    }
}
