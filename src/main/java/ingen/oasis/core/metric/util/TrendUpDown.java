/*
 * Supplies a trend arrow image from a stored trend value with a three-way choice: negative gives
 * the down icon, positive the up icon and zero the neutral icon. getImageIdentifier encodes an
 * icon name and size as "name:size", which getImageFile later splits to find or render a PNG in
 * the image folder. Rendered files stay on disk, so a name and size pair is drawn only while no
 * such file exists.
 */
package ingen.oasis.core.metric.util;

import ingen.oasis.core.awi.AImageModel;

import istad.chs.UserContext;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;

import norian.swing.images.Icons8;
import norian.util.NString;

public class TrendUpDown extends AImageModel {

	int nTrend = 0;		// 1=up, -1=down, 0=none
	
	public TrendUpDown(){}
	public TrendUpDown( int n ){
		nTrend = n;
	}
	public void setTrend(int n ){ nTrend = n; }
	public int getTrend(){ return nTrend; }
	
	
	public void setContext(UserContext cc) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public Icon getImage(Object item, int nSize) throws Exception {
		Icon icon;
		int n = getTrend();
		if(n < 0 ) icon = Icons8.getInstance().getIconAsNeeded(nSize, "icon-trend-down");
		else if(n > 0 ) icon = Icons8.getInstance().getIconAsNeeded(nSize, "icon-trend-up");
		else icon = Icons8.getInstance().getIconAsNeeded(nSize, "icon-trend-neutral");
		
		return icon;
	}

	public String getImageIdentifier(Object item, int nSize) throws Exception {
		String identifier;
		// Only a TrendUpDown argument yields an icon identifier; any other object gets the
		// TrendUpDown:size form, for example TrendUpDown:24.
		if(item instanceof TrendUpDown ) {
			TrendUpDown tud = (TrendUpDown) item;
			int n = getTrend();
			if(n < 0 ) identifier = "icon-trend-down:" + nSize;
			else if(n > 0 ) identifier = "icon-trend-up:" + nSize;
			else identifier = "icon-trend-neutral:" + nSize;
		} else {
			identifier = "TrendUpDown:" + nSize;
		}
		return identifier;
	}

	public File getImageFile(String strIdentifier, boolean bBrowser) throws Exception {
	
		File file = null;
		String [] strParts = NString.splitByColon( strIdentifier );
		if(strParts != null && strParts.length == 2 ){
		
			int nSize = norian.math.Integer.parse( strParts[1] );
			// Files are named name-size with no extension, so icon-trend-neutral:32 maps to
			// icon-trend-neutral-32.
			file = new File( getImageFolder(), strParts[0] + "-" + nSize );
			if(!file.exists()) {
				ImageIcon imageIcon = Icons8.getInstance().getIconAsNeeded(nSize, strParts[0]);
				BufferedImage bi = new BufferedImage(imageIcon.getIconWidth(), imageIcon.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
				Graphics2D g = bi.createGraphics();
				g.drawImage(imageIcon.getImage(), 0, 0, imageIcon.getIconWidth(), imageIcon.getIconHeight(), null );
				ImageIO.write(bi, "PNG", file);
			}
			
		}
		
		
		return file;
	}
	
}
