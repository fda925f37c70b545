/*
 * Draws the function box, white with a one-pixel border, with its name at the top left and a small
 * minimize button held in its top-right corner.
 */
package m2m.frontend.dynamicview.figure;

import org.eclipse.draw2d.Button;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Rectangle;

public class FunctionFigure
   extends Figure
{
   private Label labelName = new Label();
   private Button btnMinimize = new Button("-");
   private XYLayout layout;

   public FunctionFigure() {
      layout = new XYLayout();
      setLayoutManager(layout);
      setOpaque(true);
      setBackgroundColor(ColorConstants.white);
      setBorder(new LineBorder(1));
      labelName.setForegroundColor(ColorConstants.black);
      add(labelName);
      setConstraint(labelName, new Rectangle(5, 3, -1, -1));
      add(btnMinimize);
   }

   /**
    * Define a label for this FunctionFigure
    * @param name
    */
   public void setName(String name){
      labelName.setText(name);
   }

   /**
    * Needs a parent first, since the bounds go into the parent's layout. The button is kept 20
    * pixels from the right edge, so a 200-wide box puts the 16-pixel button at x 180.
    */
   public void setLayout(Rectangle rect){
      getParent().setConstraint(this, rect);
      setConstraint(btnMinimize, new Rectangle(rect.width - 20, 2, 16, 16));
   }

   public Button getBtnMinimize(){
      return btnMinimize;
   }
}
