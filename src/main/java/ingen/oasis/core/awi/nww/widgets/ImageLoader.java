/*
 * Serves an icon image and caches it as a file in the application temp area, so later requests
 * skip regeneration. With the OASIS flag the name refers to an SVG resource. An "o5a:" prefix
 * selects the o5 resource set and is stripped; otherwise the oasis4 set is used. The resource
 * stream is written to OI_<name>.svg only when that file is missing. Without the flag, the icon is
 * fetched at the requested size, painted onto a square ARGB image and saved as
 * OI_<name>_<size>.png. In both cases the file is sent only if it exists, with a one-day max age.
 */
package ingen.oasis.core.awi.nww.widgets;

import ingen.oasis.images.o5;
import ingen.oasis.images.oasis4;

import istad.chs.supervisor.CHSC_TERRITORY;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import norian.io.RWFile;
import norian.swing.images.Icon;
import norian.util.Debug;
import norian.util.NString;
import norian.web.widgets.IGetFile;
import norian.web.widgets.PageContext;

public class ImageLoader implements IGetFile
{
	static CHSC_TERRITORY trtyDefault=null;
	String strFile;
	int nSize;
	boolean bOASISImage;
	public ImageLoader(String strFile, int nSize, boolean bOASISImage)
	{
		this.strFile=strFile;
		this.nSize=nSize;
		this.bOASISImage=bOASISImage;
	}
	@Override
	public void getFile(PageContext pc) throws Exception
	{
		if(bOASISImage)
		{
			File fileImage=null;
			boolean bO5=NString.startsWith(strFile,"o5a:");
			if(bO5)
			{
				// The prefix is removed before the cache file name is built, so "o5a:x" and "x"
				// share OI_x.svg.
				strFile=NString.replace(strFile,"o5a:","");
				fileImage=pc.getAppTempFile("OI_"+strFile+".svg");
				if(fileImage.exists()==false)
					RWFile.write(fileImage,o5.getInstance().getResourceAsStream(strFile));				
			}
			else
			{
				fileImage=pc.getAppTempFile("OI_"+strFile+".svg");
				if(fileImage.exists()==false)
					RWFile.write(fileImage,oasis4.getInstance().getResourceAsStream(strFile));
			}
			if(fileImage.exists())
			{
				// 24*60*60 = 86400 seconds, one day of client caching.
				pc.setMaxAge(24*60*60);
				pc.send(fileImage);
			}
		}
		else
		{
			// The size is part of the name so each size caches separately, e.g. "save" at 16
			// becomes OI_save_16.png.
			File fileImage=pc.getAppTempFile("OI_"+strFile+"_"+nSize+".png");
			if(fileImage.exists()==false)
			{
				ImageIcon ii = null;
				if(bOASISImage)
					ii = oasis4.getIcon(nSize,strFile);
				else
					ii = Icon.getIcon(nSize,strFile);
					
				// A missing icon is only logged and no file is written, so the exists check below
				// sends nothing.
				if(ii==null)
					Debug.getInstance().log("Bad image: "+strFile+" size "+nSize);
				else
				{
					// The canvas is nSize pixels square, and the icon is drawn at the origin
					// without scaling.
					BufferedImage bi = new BufferedImage(nSize,nSize,BufferedImage.TYPE_INT_ARGB);
					Graphics2D g = bi.createGraphics();
					g.drawImage(ii.getImage(),0,0,null);
					ImageIO.write(bi, "PNG", fileImage);
				}
			}
			if(fileImage.exists())
			{
				pc.setMaxAge(24*60*60);
				pc.send(fileImage);
			}
		}
	}
}
