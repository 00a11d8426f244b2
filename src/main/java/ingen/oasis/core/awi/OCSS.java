/*
 * Holds one style sheet and resolves the effective styles for an XML component from it. Every
 * parse call feeds the same Sheet. parseResourceCheckingWorkgroup prefers a document stored for a
 * territory's workgroup and falls back to a bundled resource. getStyleSet layers rules from least
 * to most specific into an OCSS_StyleSet, where each later copy overwrites keys set earlier.
 */
package ingen.oasis.core.awi;

import istad.chs.UserContext;

import norian.util.Debug;
import norian.util.NString;
import norian.web.widgets.tools.css.CSSParser;
import norian.web.widgets.tools.css.Sheet;
import norian.web.widgets.tools.css.Style;
import norian.xml.doc.IXMLNode;

public class OCSS {

	Sheet sheet = new Sheet();

	/**
	 * Parse and read in the resource as a style sheet.
	 *
	 * @param strResource
	 * @throws Exception
	 */
	public void parseResource(String strResource) throws Exception {
		java.net.URL url = getClass().getResource(strResource);
		// A missing resource is only logged and the sheet is left as it was; no exception is
		// raised.
		if (url == null) {
			Debug.getInstance().log("CSS resource not found: " + strResource);
		} else {
			try (java.io.InputStream is = url.openStream();
					java.io.Reader rdr = new java.io.InputStreamReader(is)) {
				CSSParser.getInstance().parse(sheet, rdr);
			}
		}
	}

	public void parseResourceCheckingWorkgroup(String strResource, String trtyID, String strFileName, UserContext contextP) throws Exception {
		// The lookup runs in its own transaction, closed by try-with-resources even when parsing
		// throws.
		try (UserContext context = contextP.startTransaction()) {
			ingen.oasis.documents.DocumentFactory_Workgroup docFactory = new ingen.oasis.documents.DocumentFactory_Workgroup();
			String att = "";
			istad.chs.supervisor.CHSC_TERRITORY trty = istad.chs.supervisor.CHSC_TERRITORY.getTerritory(context, trtyID);
			if (trty != null) {
				att = docFactory.getDocumentString(context, trty.getTerritoryID(), null, strFileName);
			}
			// A blank document, or no territory found for the ID, falls back to the bundled
			// resource.
			if (!norian.util.NString.blank(att)) {
				parse(att);
			} else {
				parseResource(strResource);
			}
		}
	}

	/**
	 * Parse and read in a style sheet.
	 *
	 * @param strContent
	 * @throws Exception
	 */
	public void parse(String strContent) throws Exception {
		java.io.StringReader rdr = new java.io.StringReader(strContent);
		CSSParser.getInstance().parse(sheet, rdr);
	}

	public OCSS_StyleSet getStyleSet(Environment env, String strKind, IXMLNode n) {
		OCSS_StyleSet set = new OCSS_StyleSet();
		set.setComponent(n);
		String strClassBase = n.getAttributeValue("class");

		// A null env means no device-specific rules are looked up at all.
		String strDevice = (env == null ? null : ":" + env.getDevice());

		// BASE
		Style style = sheet.getStyle(strKind);
		if (style != null) {
			set.copyStyles(style.getParsedAttributes());
		}
		// CLASS
		if (strClassBase != null) {
			// For kind K, classes "a b" and device suffix ":d", rules are applied in this order:
			// K, .a, .a:d, .b, .b:d, K.a, K.a:d, K.b, K.b:d.
			String[] astrClasses = NString.tokenize(strClassBase, " ");
			for (String strC : astrClasses) {
				style = sheet.getStyle("." + strC);
				if (style != null) {
					set.copyStyles(style.getParsedAttributes());
				}
				if (strDevice != null) {
					style = sheet.getStyle("." + strC + strDevice);
					if (style != null) {
						set.copyStyles(style.getParsedAttributes());
					}
				}
			}
			// A second pass makes every kind-qualified class rule override every plain class rule,
			// whatever the order of the classes.
			for (String strC : astrClasses) {
				style = sheet.getStyle(strKind + "." + strC);
				if (style != null) {
					set.copyStyles(style.getParsedAttributes());
				}
				if (strDevice != null) {
					style = sheet.getStyle(strKind + "." + strC + strDevice);
					if (style != null) {
						set.copyStyles(style.getParsedAttributes());
					}
				}
			}
		}
		// SPECIFIC
		for (String strKey : n.getAttributeKeys()) {
			set.setStyle(strKey, n.getAttributeValue(strKey));
		}
		return set;
	}
}
