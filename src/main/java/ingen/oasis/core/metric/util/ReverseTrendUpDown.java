/*
 * Supplies a trend arrow image from one stored trend value with a two-way choice: zero or below
 * gives the down-positive icon and any positive value gives the up-negative icon. getImage returns
 * the icon, and getImageIdentifier encodes the same choice as "name:size". getImageFile turns such
 * an identifier back into a PNG in the image folder, drawing it only while no file of that name
 * exists. The object argument plays no part in the choice; only nTrend decides it.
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

public class ReverseTrendUpDown extends AImageModel {

	int nTrend = 0;		// 1=up, -1=down, 0=none
	
	public ReverseTrendUpDown(){}
	public ReverseTrendUpDown( int n ){
		nTrend = n;
	}
	public void setTrend(int n ){ nTrend = n; }
	public int getTrend(){ return nTrend; }
	
	
	public void setContext(UserContext cc) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public Icon getImage(Object o, int nSize) throws Exception {
		Icon icon;
		int n = getTrend();
		if(n <= 0 ) icon = Icons8.getInstance().getIconAsNeeded(nSize, "icon-trend-down-positive");
		else icon = Icons8.getInstance().getIconAsNeeded(nSize, "icon-trend-up-negative");
		
		return icon;
	}

	public String getImageIdentifier(Object o, int nSize) throws Exception {
		String identifier = null;
		int n = getTrend();
		if(n <= 0 ) identifier = "icon-trend-down-positive:" + nSize;
		else identifier = "icon-trend-up-negative:" + nSize;
		
		return identifier;
	}

	public File getImageFile(String strIdentifier, boolean bBrowser) throws Exception {
	
		File file = null;
		// An identifier such as icon-trend-up-negative:16 splits into the name and 16; anything
		// that does not split into exactly two parts leaves file null.
		String [] strParts = NString.splitByColon( strIdentifier );
		if(strParts != null && strParts.length == 2 ){
		
			int nSize = norian.math.Integer.parse( strParts[1] );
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
