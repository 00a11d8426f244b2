/*
 * Serves images for string IDs by drawing icons from oasis4 into PNG files cached in the image
 * folder, one file per ID and size. getImage goes through the inherited getAsImage, which calls
 * the getAsFile override here and reads the file back. getImageFile parses the "id:size"
 * identifier built by getImageIdentifier and calls the same getAsFile. Type and numeric ID are
 * always passed as -1, so only the string ID and size tell cache files apart.
 */
package ingen.oasis.core.awi;

import ingen.oasis.images.oasis4;

import istad.chs.UserContext;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;

import norian.util.NString;

public class OASISImage_model extends PhotoImage_model {
	UserContext context;

	@Override
	public void setContext(UserContext context) {
		this.context = context;
	}

	@Override
	public Icon getImage(Object o, int nSize) throws Exception {
		String str = (String) o;
		Icon ii = getAsImage(context, -1, str, -1, nSize);
		return ii;
	}

	@Override
	public String getImageIdentifier(Object o, int nSize) throws Exception {
		String str = (String) o;
		return str + ":" + nSize;
	}

	@Override
	public File getImageFile(String strIdentifier, boolean bBrowser) throws Exception {
		File file = null;
		String[] astr = NString.tokenize(strIdentifier, ":");
		if (astr != null && astr.length == 2) {
			String strID = astr[0];
			// The size part is whatever follows the colon; an identifier that does not split into
			// exactly two parts yields a null file.
			int nSize = norian.math.Integer.parse(astr[1]);
			file = getAsFile(context, -1, strID, -1, nSize);
		}
		return file;
	}

	@Override
	protected ImageIcon getBaseImage(UserContext context, int nType, String strDBID, int nID, int nSize) throws Exception {
		// Throws because the getAsFile override reads icons from oasis4 directly and never calls
		// this.
		throw new Exception("NOT USED");
	}

	@Override
	public File getAsFile(UserContext context, int nType, String strDBID, int nID, int nSize) throws Exception {
		// A zero or negative size falls back to 50 pixels.
		if (nSize <= 0) {
			nSize = 50;
		}
		File fileImage = null;
		// The cache name includes the size, so each size drawn for an ID is cached separately.
		fileImage = new File(getImageFolder(), "Photo_" + nType + "_" + strDBID + "_" + nID + "_" + nSize + ".png");
		if (!fileImage.exists()) {
			ImageIcon ii = oasis4.getIcon(nSize, strDBID);
			if (ii != null) {
				int nWidth, nHeight;
				// The canvas gets the shorter side set to nSize, and the other side is scaled by
				// integer division: a 100x300 icon at size 50 gives 50 wide and 300*50/100 = 150
				// high.
				if (ii.getIconWidth() < ii.getIconHeight()) {
					nWidth = nSize;
					nHeight = ii.getIconHeight() * nSize / ii.getIconWidth();
				} else {
					nHeight = nSize;
					nWidth = ii.getIconWidth() * nSize / ii.getIconHeight();
				}
				BufferedImage bi = new BufferedImage(nWidth, nHeight, BufferedImage.TYPE_INT_ARGB);
				Graphics2D g = bi.createGraphics();
				g.drawImage(ii.getImage(), 0, 0, null);
				ImageIO.write(bi, "PNG", fileImage);
			}
		}
		// Null is returned when no file could be written, for example when oasis4 has no icon for
		// the ID.
		if (!fileImage.exists()) {
			fileImage = null;
		}
		return fileImage;
	}

	@Override
	protected ImageIcon getDefaultImage(int nType, int nSize) {
		return null;
	}

}
