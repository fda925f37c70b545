/*
 * Provides the schema's root canvas: an opaque XY-layout figure in menu colours with a three-pixel
 * border, on which child figures are placed by coordinates.
 */
package m2m.frontend.dynamicview.figure;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.XYLayout;

public class SchemaFigure
   extends Figure
{
   private XYLayout layout;
   
   public SchemaFigure() {
      layout = new XYLayout();
      setLayoutManager(layout);
      setOpaque(true);
      this.setBackgroundColor(ColorConstants.menuBackground);
      this.setForegroundColor(ColorConstants.menuForeground);
      this.setBorder(new LineBorder(3));
   }
}
