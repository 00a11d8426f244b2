/*
 * Applies XML node attributes to a Swing component: name, preferred size, font size and style,
 * colours, border, tooltip, padding, margin and click actions that open a page or run an OCSR.
 * Colours go through getColor, which accepts "#"-prefixed hex digits or a few lower-case names.
 * The border is built first, then padding is added inside it and margin outside it, so this order
 * decides how the borders nest.
 */
package ingen.oasis.core.awi.swing.controls;

import ingen.oasis.core.awi.swing.controls.events.OCSR;
import ingen.oasis.core.awi.swing.controls.events.Page;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.border.Border;

import norian.swing.border.LineBorder;
import norian.util.NString;
import norian.xml.doc.IXMLNode;

public class SwingXmlUtil
{
	public static void setAttributes(Component component, IXMLNode node)
	{
		String strValue;
		Color color;
		// Components that are not JComponents receive no attributes at all.
		if (component instanceof JComponent)
		{
			JComponent cmp = (JComponent)component;
			cmp.setName(node.getAttributeValue("name"));
			int nWidth = norian.math.Integer.parse(node.getAttributeValue("width"));
			int nHeight = norian.math.Integer.parse(node.getAttributeValue("height"));
			// Size is changed only if width or height is above zero. A missing side falls back to
			// the preferred size, and a still non-positive height becomes 1.1 times the font size;
			// for example, a 12-point font gives 13.
			if (nWidth > 0 || nHeight > 0)
			{
				Dimension d = cmp.getPreferredSize();
				if (nHeight <= 0)
					nHeight = d.height;
				if (nWidth <= 0)
					nWidth = d.width;
				if (nHeight <= 0)
					nHeight = (int)(cmp.getFont().getSize() * 1.1);
				d.setSize(nWidth, nHeight);
				cmp.setPreferredSize(d);
			}
			int nFontSize = norian.math.Integer.parse(node.getAttributeValue("font-size"));
			if (nFontSize > 0)
			{
				Font font = cmp.getFont();
				font = font.deriveFont((float)nFontSize);
				cmp.setFont(font);
			}
			strValue = node.getAttributeValue("font-style");
			if (!NString.isBlank(strValue))
			{
				Font font;
				// Only "bold" and "italic" are recognised; any other style value is ignored.
				// Deriving a new style keeps the size set just above.
				switch (strValue)
				{
					case "bold":
						font = cmp.getFont();
						font = font.deriveFont(Font.BOLD);
						cmp.setFont(font);
						break;
					case "italic":
						font = cmp.getFont();
						font = font.deriveFont(Font.ITALIC);
						cmp.setFont(font);
						break;
				}
			}
			color = getColor(node.getAttributeValue("color"));
			if (color != null)
				cmp.setForeground(color);
			Color colorBG = getColor(node.getAttributeValue("background"));
			// Background colour also makes the component opaque, since a non-opaque Swing
			// component does not paint its background.
			if (colorBG != null)
			{
				cmp.setBackground(colorBG);
				if (cmp instanceof JComponent)
				{
					JComponent jcmp = cmp;
					jcmp.setOpaque(true);
				}
			}
			Color colorBorder = getColor(node.getAttributeValue("border"));
			// The border appears only when its colour parses. Its width defaults to 1, and any
			// per-side value of zero or more overrides that side, so 0 hides that edge.
			if (colorBorder != null)
			{
				int nBWidth = norian.math.Integer.parse(node.getAttributeValue("border-width"));
				if (nBWidth <= 0)
					nBWidth = 1;
				LineBorder lineBorder = new LineBorder(nBWidth, colorBorder);
				int nTop = norian.math.Integer.parse(node.getAttributeValue("border-top"));
				if (nTop >= 0)
					lineBorder.setTopWidth(nTop);
				int nBottom = norian.math.Integer.parse(node.getAttributeValue("border-bottom"));
				if (nBottom >= 0)
					lineBorder.setBottomWidth(nBottom);
				int nLeft = norian.math.Integer.parse(node.getAttributeValue("border-left"));
				if (nLeft >= 0)
					lineBorder.setLeftWidth(nLeft);
				int nRight = norian.math.Integer.parse(node.getAttributeValue("border-right"));
				if (nRight >= 0)
					lineBorder.setRightWidth(nRight);
				cmp.setBorder(lineBorder);
			}
			String strToolTip = node.getAttributeValue("tooltip");
			if (!NString.isBlank(strToolTip))
				cmp.setToolTipText(strToolTip);
			int nPadding = norian.math.Integer.parse(node.getAttributeValue("padding"));
			// Padding goes inside any existing border by compounding it as the inner part.
			if (nPadding > 0)
			{
				Border bPadding = BorderFactory.createEmptyBorder(nPadding, nPadding, nPadding, nPadding);
				if (cmp.getBorder() == null)
					cmp.setBorder(bPadding);
				else
				{
					Border compound = BorderFactory.createCompoundBorder(cmp.getBorder(), bPadding);
					cmp.setBorder(compound);
				}
			}
			int nMargin = norian.math.Integer.parse(node.getAttributeValue("margin"));
			// Margin runs after padding and becomes the outer part, so with a border, padding 4
			// and margin 2 the result is a 2-pixel margin around the border, around 4 pixels of
			// padding.
			if (nMargin > 0)
			{
				Border bMargin = BorderFactory.createEmptyBorder(nMargin, nMargin, nMargin, nMargin);
				if (cmp.getBorder() == null)
					cmp.setBorder(bMargin);
				else
				{
					Border compound = BorderFactory.createCompoundBorder(bMargin, cmp.getBorder());
					cmp.setBorder(compound);
				}
			}
			String strPage = node.getAttributeValue("page");
			// Page and OCSR each add their own mouse listener, so a node with both attributes
			// reacts to both.
			if (!NString.isBlank(strPage))
			{
				cmp.addMouseListener(new Page(cmp, strPage));
				cmp.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			}
			String strOCSR = node.getAttributeValue("OCSR");
			if (!NString.isBlank(strOCSR))
			{
				cmp.addMouseListener(new OCSR(cmp, node));
				cmp.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			}
		}
	}
	// Accepts "#" followed by hex digits, or one of a few basic color names
	public static Color getColor(String strColor)
	{
		Color color = null;
		// A null string yields null.
		if (strColor != null)
		{
			// Each character shifts the value left four bits before adding its digit; "#" adds
			// nothing, so "#FF0000" builds 0xFF0000, which is red. Color(int) keeps only the low
			// 24 bits and ignores alpha, so an eight-digit value drops its first two digits.
			if (strColor.startsWith("#"))
			{
				boolean bError = false;
				long value = 0;
				for (char ch : strColor.toCharArray())
				{
					value <<= 4;
					switch (ch)
					{
						case '#':
						case '0':
							break;
						case '1':
							value += 1;
							break;
						case '2':
							value += 2;
							break;
						case '3':
							value += 3;
							break;
						case '4':
							value += 4;
							break;
						case '5':
							value += 5;
							break;
						case '6':
							value += 6;
							break;
						case '7':
							value += 7;
							break;
						case '8':
							value += 8;
							break;
						case '9':
							value += 9;
							break;
						case 'a':
						case 'A':
							value += 10;
							break;
						case 'b':
						case 'B':
							value += 11;
							break;
						case 'c':
						case 'C':
							value += 12;
							break;
						case 'd':
						case 'D':
							value += 13;
							break;
						case 'e':
						case 'E':
							value += 14;
							break;
						case 'f':
						case 'F':
							value += 15;
							break;
						default:
							// Any non-hex character after "#" makes the whole string invalid, and
							// the method returns null.
							bError = true;
							break;
					}
				}
				if (!bError)
					color = new Color((int)value);
			}
			else
			{
				// Names must match exactly in lower case; any other name returns null.
				switch (strColor)
				{
					case "black":
						color = Color.black;
						break;
					case "red":
						color = Color.red;
						break;
					case "gray":
						color = Color.gray;
						break;
					case "yellow":
						color = Color.yellow;
						break;
					case "green":
						color = Color.green;
						break;
					case "white":
						color = Color.white;
						break;
				}
			}
		}
		return color;
	}
}
