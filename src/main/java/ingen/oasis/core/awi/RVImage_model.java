/*
 * Image model whose string IDs pick an icon library by prefix, with the base class caching the
 * result as a square PNG and an "o5:add" icon as the default. Identifiers have the form "id:size".
 * For browser requests, IDs starting with "icon-" are served as their SVG resource, written once
 * to a cache file, instead of a rendered PNG.
 */
package ingen.oasis.core.awi;

import istad.chs.UserContext;

import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import norian.swing.images.Icon8;
import norian.swing.images.Icons8;
import norian.util.NString;

public class RVImage_model extends PhotoImage_model {
	UserContext context;

	@Override
	public void setContext(UserContext context) {
		this.context = context;
	}

	@Override
	public Icon getImage(Object o, int nSize) throws Exception {
		String str = (String) o;
		// Type and numeric ID are passed as -1, so only the string ID and size tell cache files
		// apart.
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
			int nSize = norian.math.Integer.parse(astr[1]);
			// The SVG path ignores the size, so one file serves every size of that icon.
			if (bBrowser && strID.startsWith("icon-")) { // We have to stream these
				file = new File(getImageFolder(), norian.io.FileName.zapBadCharacters("Photo_" + strID + ".svg"));
				if (!file.exists()) {
					norian.io.RWFile.write(file, Icons8.getInstance().getResourceAsStream(strID));
				}
			} else {
				file = getAsFile(context, -1, strID, -1, nSize);
			}
		}
		return file;
	}

	@Override
	protected ImageIcon getBaseImage(UserContext context, int nType, String strDBID, int nID, int nSize) throws Exception {
		ImageIcon ii;
		// IDs starting "icon-" use Icons8, those starting "icon8" use Icon8, and any other ID goes
		// to the general Icon lookup.
		if (strDBID.startsWith("icon-")) {
			ii = Icons8.getIcon(nSize, strDBID);
		} else if (strDBID.startsWith("icon8")) {
			ii = Icon8.getIcon(nSize, strDBID);
		} else {
			ii = norian.swing.images.Icon.getIcon(nSize, strDBID);
		}
		return ii;
	}

	@Override
	protected ImageIcon getDefaultImage(int nType, int nSize) {
		ImageIcon ii = norian.swing.images.Icon.getIcon(nSize, "o5:add");
		return ii;
	}

}
