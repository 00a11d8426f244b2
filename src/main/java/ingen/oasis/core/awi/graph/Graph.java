/*
 * Base for chart image models: it holds the size, title, legend flag and series data, and turns an
 * identifier of the form name:size back into a file rendered by the subclass's getAsFile. getImage
 * renders a chart and wraps it in an icon, and getColumnsDS turns the series into the category
 * dataset that subclasses draw. setData must be called before any rendering.
 */
package ingen.oasis.core.awi.graph;

import ingen.oasis.core.awi.AImageModel;
import ingen.oasis.core.awi.data.KVPair;
import ingen.oasis.core.awi.data.Series;
import ingen.oasis.core.awi.data.SeriesList;

import istad.chs.UserContext;

import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import norian.io.RWFile;
import norian.util.NString;

import org.jfree.data.category.DefaultCategoryDataset;

public abstract class Graph extends AImageModel {
	UserContext context;
	int nWidth = 500;
	int nHeight = 500;
	String strTitle = "";
	SeriesList sData;
	boolean bShowLegend = true;

	public Graph(UserContext context) {
		this.context = context;
	}

	public void setHeight(int nHeight) {
		this.nHeight = nHeight;
	}

	public void setWidth(int nWidth) {
		this.nWidth = nWidth;
	}

	@Override
	public void setContext(UserContext context) {
		this.context = context;
	}

	public void setTitle(String str) {
		strTitle = str;
	}

	public void setShowLegend(boolean b) {
		bShowLegend = b;
	}

	public void setData(SeriesList s) {
		sData = s;
	}

	/**
	 * Casts the key to a String; if no file comes back, the icon is null.
	 */
	public Icon getImage(Object o, int nSize) throws Exception {
		String str = (String) o;
		File fileImage = getAsFile(context, str, nSize);
		Icon i = null;
		if (fileImage != null) {
			i = new ImageIcon(RWFile.readBytes(fileImage));
		}
		return i;
	}

	/**
	 * For example, key "sales" and size 64 give "sales:64", the form that getImageFile parses.
	 */
	public String getImageIdentifier(Object o, int nSize) throws Exception {
		String str = (String) o;
		return str + ":" + nSize;
	}

	public File getImageFile(String strIdentifier, boolean bBrowser) throws Exception {
		File file = null;
		if (strIdentifier != null) {
			String[] astr = NString.tokenize(strIdentifier, ":");
			// A name that contains a colon splits into more than two parts and yields null, as a
			// null identifier does.
			if (astr.length == 2) {
				file = getAsFile(context, astr[0], norian.math.Integer.parse(astr[1]));
			}
		}
		return file;
	}

	public abstract File getAsFile(UserContext context, String strImage, int nSize) throws Exception;

	/**
	 * Each series becomes a row named after the series, and each pair becomes a column keyed by
	 * its key; a repeated key within one series overwrites the earlier value.
	 */
	public DefaultCategoryDataset getColumnsDS() {
		DefaultCategoryDataset ds = new DefaultCategoryDataset();
		for (Series s : sData.getSeriesList()) {
			for (KVPair kv : s.getList()) {
				ds.setValue(kv.getValueBD(), s.getName(), kv.getKey());
			}
		}
		return ds;
	}
}
