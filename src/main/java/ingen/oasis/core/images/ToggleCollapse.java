/*
 * Wraps the toggleup image resource and builds a Swing label showing it, passing the requested
 * font size through to getImage.
 */
package ingen.oasis.core.images;

import ingen.oasis.core.awi.ImageResource;

import istad.util.Debug;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * Graph screen collapse tile button.
 */
public class ToggleCollapse extends ImageResource 
	{
	
	//---------------------------------------------------------------------------------------	
	/**
	 * Constructor.
	 */
	public ToggleCollapse ()
		{
		super ("/ingen/oasis/core/images/statics/toggleup.png");		
		}

	//-------------------------------------------------------------------------------------------
	public JLabel getSwingComponent (int nFontSize)
		{
		JLabel	image;
		ImageIcon	icon;
		
		
		image = new JLabel ();
		
		try
			{
			// Any failure here, including a result that is not an ImageIcon, is logged and leaves
			// the label without an icon.
			icon = (ImageIcon)getImage (null, nFontSize);
			
			image.setIcon (icon);
			}
		catch (Exception e)
			{
			Debug.log (e);
			}
		
		// Callers get null rather than an empty label when no icon could be set, so they must
		// check the result.
		if (image.getIcon () != null)
			return (image);
		else
			return (null);
		}
	}
