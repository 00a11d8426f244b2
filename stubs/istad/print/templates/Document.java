// Stand-in for the istad.print library: a print template (XML) filled with named data and laid out as PDF pages.
package istad.print.templates;

import istad.print.Styles;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The template is an XML file: a root element (attributes orientation="landscape", margin in points)
 * whose children are laid out top to bottom, breaking pages as needed:
 * <pre>
 * &lt;Text size="14" bold="true" align="center"&gt;Price Sheets for {Customer}&lt;/Text&gt;
 * &lt;Image data="MFGLogo" width="144" height="72"/&gt;
 * &lt;Table data="TABLE" columns="PartNumber,Description,Price" titles="Part,Description,Price" widths="2,5,2" size="9" lineAbove="LineAbove"/&gt;
 * &lt;Space height="12"/&gt;  &lt;PageBreak/&gt;
 * </pre>
 * {key} and {key.Property} in text are replaced by the data set with setData (a property is read
 * through its getter); an image is byte[] image data, a java.awt.Image or an ImageIcon.
 */
public class Document
{
	static final Pattern PAT_FIELD = Pattern.compile("\\{([A-Za-z0-9_.]+)\\}");

	Element eRoot;
	HashMap<String, Object> hmData = new HashMap<String, Object>();

	// Layout state while printing.
	JPDFPrinter printer;
	PDPageContentStream cs;
	PDRectangle rectPage;
	float fMargin, fY;
	int nPages;

	public Document(InputStream in) throws Exception
	{
		eRoot = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
	}

	public Document(String strTemplateXML) throws Exception
	{
		this(new ByteArrayInputStream(strTemplateXML.getBytes("UTF-8")));
	}

	public void setData(String strKey, Object o)
	{
		hmData.put(strKey, o);
	}

	/** Lays the template out as new pages of the printer's PDF. */
	public void print(JPDFPrinter printer) throws Exception
	{
		this.printer = printer;
		rectPage = "landscape".equalsIgnoreCase(eRoot.getAttribute("orientation"))
				? new PDRectangle(PDRectangle.LETTER.getHeight(), PDRectangle.LETTER.getWidth()) : PDRectangle.LETTER;
		fMargin = attrFloat(eRoot, "margin", 36);
		nPages = 0;
		newPage();
		try
		{
			for (Node n = eRoot.getFirstChild(); n != null; n = n.getNextSibling())
			{
				if (!(n instanceof Element)) continue;
				Element e = (Element) n;
				switch (e.getTagName())
				{
					case "Text": printText(e); break;
					case "Image": printImage(e); break;
					case "Table": printTable(e); break;
					case "Space": fY -= attrFloat(e, "height", 12); break;
					case "PageBreak": newPage(); break;
					default: break;
				}
			}
		}
		finally
		{
			cs.close();
		}
		printer.endDocument(nPages);
	}

	void newPage() throws IOException
	{
		if (cs != null) cs.close();
		PDPage page = new PDPage(rectPage);
		printer.getPDDocument().addPage(page);
		cs = new PDPageContentStream(printer.getPDDocument(), page);
		fY = rectPage.getHeight() - fMargin;
		nPages++;
	}

	void need(float fHeight) throws IOException
	{
		if (fY - fHeight < fMargin) newPage();
	}

	void printText(Element e) throws IOException
	{
		float fSize = attrFloat(e, "size", 10);
		PDFont font = "true".equals(e.getAttribute("bold")) ? PDType1Font.HELVETICA_BOLD : PDType1Font.HELVETICA;
		float fWidth = rectPage.getWidth() - 2 * fMargin;
		for (String strPara : fill(e.getTextContent().trim()).split("\n"))
		{
			for (String strLine : wrap(font, fSize, clean(font, strPara), fWidth))
			{
				need(fSize * 1.3f);
				fY -= fSize * 1.3f;
				float fX = fMargin;
				float fLine = font.getStringWidth(strLine) / 1000 * fSize;
				if ("center".equals(e.getAttribute("align"))) fX += (fWidth - fLine) / 2;
				else if ("right".equals(e.getAttribute("align"))) fX += fWidth - fLine;
				drawText(font, fSize, fX, fY + fSize * 0.3f, strLine);
			}
		}
	}

	void printImage(Element e) throws IOException
	{
		BufferedImage bi = toImage(getValue(e.getAttribute("data")));
		if (bi == null) return;
		float fW = attrFloat(e, "width", bi.getWidth());
		float fH = attrFloat(e, "height", bi.getHeight());
		float fScale = Math.min(fW / bi.getWidth(), fH / bi.getHeight());
		fW = bi.getWidth() * fScale;
		fH = bi.getHeight() * fScale;
		need(fH);
		fY -= fH;
		float fX = fMargin;
		if ("center".equals(e.getAttribute("align"))) fX = (rectPage.getWidth() - fW) / 2;
		PDImageXObject img = LosslessFactory.createFromImage(printer.getPDDocument(), bi);
		cs.drawImage(img, fX, fY, fW, fH);
	}

	void printTable(Element e) throws IOException
	{
		Object o = getValue(e.getAttribute("data"));
		if (!(o instanceof DynamicTable)) return;
		DynamicTable dt = (DynamicTable) o;
		ArrayList<String> alColumns = new ArrayList<String>();
		if (e.getAttribute("columns").isEmpty())
		{
			for (int n = 0; n < dt.getColumnCount(); n++) alColumns.add(dt.getHeader(n));
		}
		else
		{
			for (String str : e.getAttribute("columns").split(",")) alColumns.add(str.trim());
		}
		String[] strTitles = e.getAttribute("titles").isEmpty() ? null : e.getAttribute("titles").split(",", -1);
		String[] strWidths = e.getAttribute("widths").isEmpty() ? null : e.getAttribute("widths").split(",");
		float fSize = attrFloat(e, "size", 9);
		float fRow = fSize * 1.5f;
		float fTotal = rectPage.getWidth() - 2 * fMargin;
		float fSum = 0;
		float[] fWidths = new float[alColumns.size()];
		for (int n = 0; n < fWidths.length; n++)
		{
			fWidths[n] = strWidths != null && n < strWidths.length ? Float.parseFloat(strWidths[n].trim()) : 1;
			fSum += fWidths[n];
		}
		for (int n = 0; n < fWidths.length; n++) fWidths[n] = fWidths[n] * fTotal / fSum;

		String[] strHead = new String[alColumns.size()];
		for (int n = 0; n < strHead.length; n++)
		{
			String strName = alColumns.get(n);
			Object oCaption = dt.getData("Header" + strName);
			strHead[n] = strTitles != null && n < strTitles.length ? strTitles[n] : oCaption != null ? toText(oCaption) : strName;
		}
		printRow(strHead, fWidths, PDType1Font.HELVETICA_BOLD, fSize, fRow, true);
		String strLineAbove = e.getAttribute("lineAbove");
		for (int nRow = 0; nRow < dt.getRowCount(); nRow++)
		{
			if (breakIfFull(fRow)) printRow(strHead, fWidths, PDType1Font.HELVETICA_BOLD, fSize, fRow, true);
			if (!strLineAbove.isEmpty() && "Y".equals(dt.get(nRow, strLineAbove)))
			{
				cs.moveTo(fMargin, fY);
				cs.lineTo(fMargin + fTotal, fY);
				cs.stroke();
			}
			String[] strCells = new String[alColumns.size()];
			for (int n = 0; n < strCells.length; n++)
			{
				String[] strPath = alColumns.get(n).split("\\.", 2);
				Object oCell = dt.get(nRow, strPath[0]);
				strCells[n] = toText(strPath.length > 1 ? getProperty(oCell, strPath[1]) : oCell);
			}
			printRow(strCells, fWidths, PDType1Font.HELVETICA, fSize, fRow, false);
		}
		fY -= fSize;
	}

	/** Breaks the page if the row does not fit; true when a new page was started. */
	boolean breakIfFull(float fHeight) throws IOException
	{
		int n = nPages;
		need(fHeight);
		return n != nPages;
	}

	void printRow(String[] strCells, float[] fWidths, PDFont font, float fSize, float fRow, boolean bHeader) throws IOException
	{
		need(fRow);
		fY -= fRow;
		if (bHeader)
		{
			float fTotal = 0;
			for (float f : fWidths) fTotal += f;
			cs.setNonStrokingColor(0.85f, 0.85f, 0.85f);
			cs.addRect(fMargin, fY, fTotal, fRow);
			cs.fill();
			cs.setNonStrokingColor(0f, 0f, 0f);
		}
		float fX = fMargin;
		for (int n = 0; n < strCells.length; n++)
		{
			String str = clean(font, strCells[n]);
			// A cell too wide for its column is cut short.
			while (!str.isEmpty() && font.getStringWidth(str) / 1000 * fSize > fWidths[n] - 4) str = str.substring(0, str.length() - 1);
			drawText(font, fSize, fX + 2, fY + fRow * 0.3f, str);
			fX += fWidths[n];
		}
	}

	void drawText(PDFont font, float fSize, float fX, float fYText, String str) throws IOException
	{
		if (str.isEmpty()) return;
		cs.beginText();
		cs.setFont(font, fSize);
		cs.newLineAtOffset(fX, fYText);
		cs.showText(str);
		cs.endText();
	}

	ArrayList<String> wrap(PDFont font, float fSize, String strText, float fWidth) throws IOException
	{
		ArrayList<String> al = new ArrayList<String>();
		StringBuilder sb = new StringBuilder();
		for (String strWord : strText.split(" "))
		{
			String strTry = sb.length() == 0 ? strWord : sb + " " + strWord;
			if (sb.length() > 0 && font.getStringWidth(strTry) / 1000 * fSize > fWidth)
			{
				al.add(sb.toString());
				sb.setLength(0);
				sb.append(strWord);
			}
			else
			{
				sb.setLength(0);
				sb.append(strTry);
			}
		}
		al.add(sb.toString());
		return al;
	}

	/** Characters the standard fonts cannot show become '?'. */
	String clean(PDFont font, String str) throws IOException
	{
		StringBuilder sb = new StringBuilder();
		for (char c : str.replace('\t', ' ').replace("\r", "").toCharArray())
		{
			try
			{
				font.getStringWidth(String.valueOf(c));
				sb.append(c);
			}
			catch (IllegalArgumentException ex)
			{
				sb.append('?');
			}
		}
		return sb.toString();
	}

	/** Replaces each {key} or {key.Property} with the text of its data. */
	String fill(String strText)
	{
		Matcher m = PAT_FIELD.matcher(strText);
		StringBuffer sb = new StringBuffer();
		while (m.find())
		{
			m.appendReplacement(sb, Matcher.quoteReplacement(toText(getValue(m.group(1)))));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	Object getValue(String strPath)
	{
		String[] strParts = strPath.split("\\.", 2);
		Object o = hmData.get(strParts[0]);
		return strParts.length > 1 ? getProperty(o, strParts[1]) : o;
	}

	/** Reads a property (getName, isName or name) of an object; a path of several names follows them in turn. */
	static Object getProperty(Object o, String strPath)
	{
		for (String strName : strPath.split("\\."))
		{
			if (o == null) return null;
			Object oNext = null;
			for (String strMethod : new String[] { "get" + strName, "is" + strName, strName })
			{
				try
				{
					Method m = o.getClass().getMethod(strMethod);
					oNext = m.invoke(o);
					break;
				}
				catch (NoSuchMethodException ex)
				{
					continue;
				}
				catch (Exception ex)
				{
					break;
				}
			}
			o = oNext;
		}
		return o;
	}

	static String toText(Object o)
	{
		if (o == null) return "";
		if (o instanceof Date) return Styles.getInstance().DFormat((Date) o);
		if (o instanceof BigDecimal) return ((BigDecimal) o).toPlainString();
		if (o instanceof byte[]) return new String((byte[]) o);
		return o.toString();
	}

	static BufferedImage toImage(Object o) throws IOException
	{
		if (o instanceof byte[]) return ImageIO.read(new ByteArrayInputStream((byte[]) o));
		if (o instanceof ImageIcon) o = ((ImageIcon) o).getImage();
		if (o instanceof BufferedImage) return (BufferedImage) o;
		if (o instanceof Image)
		{
			Image img = new ImageIcon((Image) o).getImage();
			if (img.getWidth(null) <= 0) return null;
			BufferedImage bi = new BufferedImage(img.getWidth(null), img.getHeight(null), BufferedImage.TYPE_INT_ARGB);
			bi.getGraphics().drawImage(img, 0, 0, null);
			return bi;
		}
		return null;
	}

	static float attrFloat(Element e, String strName, float fDefault)
	{
		String str = e.getAttribute(strName);
		return str.isEmpty() ? fDefault : Float.parseFloat(str);
	}
}
