package ingen.oasis.core.awi.util;

import ingen.oasis.core.awi.AImageModel;
import ingen.oasis.swing.attachments.IAttachment;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import norian.io.FileName;
import norian.util.NString;
import norian.util.Random;

public class ImageUtil
{
	public static boolean isSvg(String imagePath)
	{
		// Matches ".svg" anywhere in the path, not only at the end; a null path throws.
		return imagePath.contains(".svg");
	}
	
	/**
	 * Writes the image data as a PNG file into the image folder.
	 * 
	 * @param strFileName
	 * @param byteArray
	 * @return
	 * @throws Exception
	 */
	public static File generatePNGFile(String strFileName, byte[] byteArray, boolean bCreate, Dimension bound) throws Exception {

		File tempfile = null;
		boolean bOverride = false;

		if (NString.blank(strFileName))
		{
			if (!bCreate)
				return tempfile;
			// We need to generate fileName.
			strFileName = "temp" + Random.getRandomStringOfLength(10) + ".png";
			bOverride = true;
		}

		tempfile = new File(AImageModel.getImageFolder(), FileName.zapBadCharacters(strFileName));

		if (!tempfile.exists() || bOverride)
		{

			ImageIcon ii = new ImageIcon(byteArray);

			// Returns null when the bytes give no image.
			if (ii.getImage() == null)
				return null;

			int nWidth = 300;
			int nHeight = 300;
			if (bound == null)
				bound = new Dimension(nWidth, nHeight);

			Dimension original = null;
			Dimension newRatio = null;
			// If the width or height are not valid (example: -1), the image is drawn at
			// a fixed 300x300.
			if (ii.getIconWidth() > 0 && ii.getIconHeight() > 0)
			{
				original = new Dimension(ii.getIconWidth(), ii.getIconHeight());
				newRatio = getNewDimension(original, bound);
			}
			else
				newRatio = new Dimension(nWidth, nHeight);

			BufferedImage bi = new BufferedImage(newRatio.width, newRatio.height, BufferedImage.TYPE_INT_ARGB);

			Graphics2D g = bi.createGraphics();

			g.drawImage(ii.getImage(), 0, 0, newRatio.width, newRatio.height, null);

			ImageIO.write(bi, "PNG", tempfile);

		}

		return tempfile;
	}

	/**
	 * Variant taking an already loaded image.
	 * @param strFileName
	 * @param ii
	 * @param bCreate
	 * @param bound
	 * @return
	 * @throws Exception
	 */
	public static File generatePNGFile(String strFileName, ImageIcon ii, boolean bCreate, Dimension bound) throws Exception {

		File tempfile = null;
		boolean bOverride = false;

		if (NString.blank(strFileName))
		{
			if (!bCreate)
				return tempfile;
			// We need to generate fileName.
			strFileName = "temp" + Random.getRandomStringOfLength(10) + ".png";
			bOverride = true;
		}

		tempfile = new File(AImageModel.getImageFolder(), FileName.zapBadCharacters(strFileName));

		if (!tempfile.exists() || bOverride)
		{

			if (ii.getImage() == null)
				return null;

			// Default boundary is 300x300.
			if (bound == null)
				bound = new Dimension(300, 300);

			Dimension original = null;
			Dimension newRatio = null;
			// If the width or height are not valid (example: -1), we skip it.
			if (ii.getIconWidth() > 0 && ii.getIconHeight() > 0)
			{
				original = new Dimension(ii.getIconWidth(), ii.getIconHeight());
				newRatio = getNewDimensionB(original, bound);
			}
			else
				newRatio = new Dimension(300, 300);

			BufferedImage bi = new BufferedImage(newRatio.width, newRatio.height, BufferedImage.TYPE_INT_ARGB);

			Graphics2D g = bi.createGraphics();

			g.drawImage(ii.getImage(), 0, 0, newRatio.width, newRatio.height, null);

			ImageIO.write(bi, "PNG", tempfile);

		}

		return tempfile;
	}
	
	/**
	 * Scales the image size to fit within the boundary, keeping the aspect ratio.
	 * Falls back to the boundary when the result is not positive.
	 * @param imgSize
	 * @param boundary
	 * @return
	 */
	public static Dimension getNewDimensionB(Dimension imgSize, Dimension boundary)
	{
		int owidth = imgSize.width;
		int oheight = imgSize.height;

		int bwidth = boundary.width;
		int bheight = boundary.height;

		int nwidth = owidth;
		int nheight = oheight;

		// first check if we need to scale width
		if (owidth > bwidth)
		{
			// scale width to fit
			nwidth = bwidth;
			// scale height to maintain aspect ratio
			nheight = (nwidth * oheight) / owidth;
		}

		// then check if we need to scale even with the new height
		if (nheight > bheight)
		{
			// scale height to fit instead
			nheight = bheight;
			// scale width to maintain aspect ratio
			nwidth = (nheight * owidth) / oheight;
		}

		// Integer division can round a very thin image down to 0; the boundary size is used
		// instead.
		if (nwidth <= 0 || nheight <= 0)
		{
			nwidth = bwidth;
			nheight = bheight;
		}

		return new Dimension(nwidth, nheight);
	} // getNewDimensionB()
	
	/**
	 * Uses the same scaling as getNewDimensionB; its final check replaces the result with the
	 * boundary whenever either side is not positive.
	 */
	public static Dimension getNewDimension(Dimension imgSize, Dimension boundary)
	{
		int owidth = imgSize.width;
		int oheight = imgSize.height;

		int bwidth = boundary.width;
		int bheight = boundary.height;

		int nwidth = owidth;
		int nheight = oheight;

		// first check if we need to scale width
		if (owidth > bwidth)
		{
			// scale width to fit
			nwidth = bwidth;
			// scale height to maintain aspect ratio
			nheight = (nwidth * oheight) / owidth;
		}

		// then check if we need to scale even with the new height
		if (nheight > bheight)
		{
			// scale height to fit instead
			nheight = bheight;
			// scale width to maintain aspect ratio
			nwidth = (nheight * owidth) / oheight;
		}

		if (nwidth <= 0 || nheight <= 0)
		{
			nwidth = bwidth;
			nheight = bheight;
		}

		return new Dimension(nwidth, nheight);
	} // getNewDimension()
	
	/**
	 * Builds "<base>_<attachmentID><strExtension>", taking the base from the file name, then the
	 * description, then a random "temp" name. Example: "photo.jpg" with ID 7 and ".png" gives
	 * "photo_7.png".
	 */
	public static String generatePNGFileNameFromAttachment(IAttachment att, String strExtension)
	{
		String fileName = "";
		
		String strFileName = att.getFileName();
		if(NString.blank(strFileName) && !NString.blank(att.getDescription())) strFileName = att.getDescription();
		if(NString.blank(strFileName)) strFileName = "temp" +  Random.getRandomStringOfLength(10);
		strFileName = FileName.zapBadCharacters(strFileName);
		if (!NString.blank(strFileName))
		{
			String strFileNameBase = "";
			String strFileExtension = "";
			if(NString.blank(FileName.getExtension(strFileName))) {
				strFileNameBase = strFileName;
				// With no extension in the name, the attachment type is lower-cased and
				// dot-prefixed into strFileExtension, but only the base name goes into the result.
				if(!NString.blank(att.getType())) {
					if(!NString.startsWith(att.getType(), ".")) {
						strFileExtension += ".";
					}
					strFileExtension += att.getType().toLowerCase();					
				}	
			}
			else {
				strFileExtension = "." + FileName.getExtension(strFileName);
				// strip the extension to keep the base name
				int nExtensionIndex = strFileName.lastIndexOf(strFileExtension);
				// When the extension text sits at index 0 the whole name is kept as the base.
				strFileNameBase = nExtensionIndex > 0 ? strFileName.substring(0, nExtensionIndex) : strFileName;
			}	
			
			fileName = strFileNameBase + "_" + att.getAttachmentID() + strExtension;
		}
		
		return fileName;
	}
}
