package m2m.frontend.view;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.part.ViewPart;

/**
 * A view to show an image
 */

public class ImageViewer extends ViewPart
{
	/** the reference to view ImageViewer */
	public static final String ID = "m2mgui.view.imageViewer";

	private ScrolledComposite scrolledComp;
	private Canvas canvas;
	private Image myImage = null;

	/**
	 * creates the Canvas
	 * 
	 * @param parent
	 *            the parent Composite
	 */
	public void createPartControl(Composite parent)
	{
		parent.setLayout(new FillLayout());
		scrolledComp = new ScrolledComposite(parent, SWT.H_SCROLL | SWT.V_SCROLL);
		canvas = new Canvas(scrolledComp, SWT.NONE);
	}

	private boolean first = true;
	
	/**
	 * sets the full path and filename for the image file to be viewed
	 * 
	 * @param sImage
	 *            the full path of the image file to be viewed
	 */
	public void setImage(String sImage)
	{
		// Backslashes are treated as separators, so "C:\img\a.png" gives "a.png"; a path without
		// any separator keeps its full text.
		setPartName(sImage.substring(sImage.replace("\\", "/").lastIndexOf("/") + 1));
		// If loading throws, the previous image is kept and stays shown.
		Image image = new Image(null, sImage);
		// the previous image is released when the new one replaces it
		if (myImage != null)
			myImage.dispose();
		myImage = image;
		// sets the canvas size to the image size plus a margin
		canvas.setSize(myImage.getBounds().width + 30, myImage.getBounds().height + 30);
		// The content and the paint listener are set up once; later calls only swap myImage, which
		// the listener reads at paint time.
		if (first)
		{
			first = false;
			scrolledComp.setContent(canvas);
			canvas.addPaintListener(new PaintListener()
			{
				public void paintControl(PaintEvent e)
				{
					GC gc = e.gc;
					// The 10 pixel offset lies within the 30 pixel margin added to the canvas
					// size.
					gc.drawImage(myImage, 10, 10);
				}
			});
		}
	}

	/**
	 * sets the Focus to ImageViewer
	 */
	public void setFocus()
	{
	}

	/**
	 * releases the image with the view
	 */
	public void dispose()
	{
		// myImage is still null if no image was ever set.
		if (myImage != null)
			myImage.dispose();
		super.dispose();
	}

}
