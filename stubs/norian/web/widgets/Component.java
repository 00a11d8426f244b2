// Stand-in for the norian.web widgets: a piece of a page with a name, id, CSS classes, styles, attributes and event scripts, written as HTML.
package norian.web.widgets;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import norian.util.NString;

public class Component
{
	String strName;
	Container parent;
	String strID;
	ArrayList<String> alCSSClass = new ArrayList<String>();
	LinkedHashMap<String, String> hmStyle = new LinkedHashMap<String, String>();
	LinkedHashMap<String, String> hmAttributes = new LinkedHashMap<String, String>();
	LinkedHashMap<String, ArrayList<IScript>> hmOnScripts = new LinkedHashMap<String, ArrayList<IScript>>();
	String strTagClass;
	String strToolTip;
	String strPlaceholder;
	String strHtmlDataKey;
	int nWidth = 0;
	int nHeight = 0;
	boolean bHit = false;
	String strType;

	public String getName()
	{
		return strName;
	}

	public void setName(String str)
	{
		strName = str;
	}

	public Container getParent()
	{
		return parent;
	}

	public void setParent(Container c)
	{
		parent = c;
	}

	/**
	 * The page this component is on, found through its parents.
	 */
	public Page getPage()
	{
		for (Component c = getParent(); c != null; c = c.getParent())
			if (c instanceof Page)
				return (Page) c;
		return null;
	}

	/**
	 * The form this component posts with, found through its parents.
	 */
	public Form getForm()
	{
		for (Component c = getParent(); c != null; c = c.getParent())
			if (c instanceof Form)
				return (Form) c;
		return null;
	}

	public void setID(String str)
	{
		strID = str;
	}

	/**
	 * The HTML id; null when none is set.
	 */
	public String getID()
	{
		return strID;
	}

	public void setCSSID(String str)
	{
		strID = str;
	}

	public String getCSSID()
	{
		return strID;
	}

	public void setCSSClass(String str)
	{
		alCSSClass.clear();
		addCSSClass(str);
	}

	public void addCSSClass(String str)
	{
		if (!NString.isBlank(str) && !alCSSClass.contains(str))
			alCSSClass.add(str);
	}

	public void removeCSSClass(String str)
	{
		alCSSClass.remove(str);
	}

	/**
	 * The classes separated by spaces ("" when none).
	 */
	public String getCSSClass()
	{
		return String.join(" ", alCSSClass);
	}

	public void setStyle(String strKey, String strValue)
	{
		if (strValue == null)
			hmStyle.remove(strKey);
		else
			hmStyle.put(strKey, strValue);
	}

	public void removeStyle(String strKey)
	{
		hmStyle.remove(strKey);
	}

	public void addAttribute(String strKey, String strValue)
	{
		hmAttributes.put(strKey, strValue);
	}

	public void setVisible(boolean b)
	{
		setStyle("display", b ? null : "none");
	}

	public boolean isVisible()
	{
		return !"none".equals(hmStyle.get("display"));
	}

	public void setWidth(int n)
	{
		nWidth = n;
		setStyle("width", n + "px");
	}

	public void setWidth(String str)
	{
		setStyle("width", str);
	}

	public void setWidthByPercentage(int n)
	{
		setStyle("width", n + "%");
	}

	public int getWidth()
	{
		return nWidth;
	}

	/**
	 * The CSS width as set ("" when none).
	 */
	public String getWidthAttribute()
	{
		return hmStyle.getOrDefault("width", "");
	}

	public void setHeight(int n)
	{
		nHeight = n;
		setStyle("height", n + "px");
	}

	public void setHeight(String str)
	{
		setStyle("height", str);
	}

	public int getHeight()
	{
		return nHeight;
	}

	public String getHeightAttribute()
	{
		return hmStyle.getOrDefault("height", "");
	}

	public void setMarginTop(int n)
	{
		setStyle("margin-top", n + "px");
	}

	public void setMarginBottom(int n)
	{
		setStyle("margin-bottom", n + "px");
	}

	public void setMarginLeft(int n)
	{
		setStyle("margin-left", n + "px");
	}

	public void setMarginRight(int n)
	{
		setStyle("margin-right", n + "px");
	}

	public void setFontSize(int n)
	{
		setStyle("font-size", n + "px");
	}

	/**
	 * 1 is bold, 2 italic, 3 both, anything else plain.
	 */
	public void setFontStyle(int n)
	{
		setStyle("font-weight", (n & 1) != 0 ? "bold" : null);
		setStyle("font-style", (n & 2) != 0 ? "italic" : null);
	}

	/**
	 * 1 left, 2 center, 3 right.
	 */
	public void setAlign(int n)
	{
		setStyle("text-align", n == 1 ? "left" : n == 2 ? "center" : n == 3 ? "right" : null);
	}

	public void setForeground(Color c)
	{
		setStyle("color", c == null ? null : c.getStyleColor());
	}

	public String getForeground()
	{
		return hmStyle.get("color");
	}

	public void setBackground(Color c)
	{
		setStyle("background", c == null ? null : c.getStyleColor());
	}

	public void setBackground(java.awt.Color c)
	{
		setBackground(c == null ? null : new Color(c));
	}

	public void setBackground(String str)
	{
		setStyle("background", str);
	}

	public String getBackground()
	{
		return hmStyle.get("background");
	}

	/**
	 * "left", "center" or "right".
	 */
	public void setHorizontalAlignment(String str)
	{
		setStyle("text-align", NString.isBlank(str) ? null : str.toLowerCase());
	}

	public void setCursor(String str)
	{
		setStyle("cursor", str);
	}

	public void setBoxShadow(String str)
	{
		setStyle("box-shadow", str);
	}

	/**
	 * The hint shown in an empty input.
	 */
	public void setPlaceholder(String str)
	{
		strPlaceholder = str;
	}

	public void setToolTip(String str)
	{
		strToolTip = str;
	}

	/**
	 * The title attribute of the tool tip (" title=..." or "").
	 */
	public String getTooltipAtrribute()
	{
		return NString.isBlank(strToolTip) ? "" : " title=\"" + escape(strToolTip) + "\"";
	}

	/**
	 * Raw attribute text written into the tag, e.g. data-id="7".
	 */
	public void setHtmlDataKeyAttribute(String str)
	{
		strHtmlDataKey = str;
	}

	public String getHtmlDataKey()
	{
		return strHtmlDataKey == null ? "" : strHtmlDataKey;
	}

	void addOn(String strEvent, IScript script)
	{
		if (script != null)
			hmOnScripts.computeIfAbsent(strEvent, k -> new ArrayList<IScript>()).add(script);
	}

	public void addOnClick(IScript script)
	{
		addOn("onclick", script);
	}

	public void addOnChange(IScript script)
	{
		addOn("onchange", script);
	}

	public void addOnFocus(IScript script)
	{
		addOn("onfocus", script);
	}

	public void addOnFocusIn(IScript script)
	{
		addOn("onfocusin", script);
	}

	public void addOnFocusOut(IScript script)
	{
		addOn("onfocusout", script);
	}

	public void addOnKeyDown(IScript script)
	{
		addOn("onkeydown", script);
	}

	public void addOnKeyPress(IScript script)
	{
		addOn("onkeypress", script);
	}

	public void addOnKeyUp(IScript script)
	{
		addOn("onkeyup", script);
	}

	public void addOnMouseover(IScript script)
	{
		addOn("onmouseover", script);
	}

	public void addOnMouseOut(IScript script)
	{
		addOn("onmouseout", script);
	}

	/**
	 * Runs the script when Enter is pressed in the component.
	 */
	public void addOnEnterPress(IScript script)
	{
		addOn("onkeydown", () -> "if(event.keyCode==13){" + script.getScript() + "}");
	}

	/**
	 * "submit" makes a click post the component's form with the component's name, so it becomes
	 * the hit.
	 */
	public void setType(String str)
	{
		strType = str;
	}

	/**
	 * The click scripts; null when there are none.
	 */
	public ArrayList<IScript> getOnClickScripts()
	{
		return hmOnScripts.get("onclick");
	}

	/**
	 * The event attributes (" onclick=..." and the like), each running its scripts in order.
	 */
	public String getOnScripts()
	{
		StringBuilder sb = new StringBuilder();
		for (String strEvent : hmOnScripts.keySet())
		{
			StringBuilder sbScript = new StringBuilder();
			for (IScript script : hmOnScripts.get(strEvent))
			{
				String str = script.getScript();
				if (!NString.isBlank(str))
					sbScript.append(str.trim().endsWith(";") || str.trim().endsWith("}") ? str : str + ";");
			}
			if (strEvent.equals("onclick") && "submit".equals(strType))
				sbScript.append(getSubmitScript());
			sb.append(" " + strEvent + "=\"" + escape(sbScript.toString()) + "\"");
		}
		if ("submit".equals(strType) && !hmOnScripts.containsKey("onclick"))
			sb.append(" onclick=\"" + escape(getSubmitScript()) + "\"");
		return sb.toString();
	}

	/**
	 * Posts the form around the element with this component's name as pressed.
	 */
	String getSubmitScript()
	{
		return "var f=this.closest('form');if(f){var i=document.createElement('input');i.type='hidden';i.name='" + escapeScript(getInputName())
				+ "';i.value='" + escapeScript(getName()) + "';f.appendChild(i);f.submit();}";
	}

	/**
	 * The style attribute (" style=..." or "").
	 */
	public String getStyleAttributeSetter()
	{
		if (hmStyle.isEmpty())
			return "";
		StringBuilder sb = new StringBuilder();
		for (String strKey : hmStyle.keySet())
			sb.append(strKey + ":" + hmStyle.get(strKey) + ";");
		return " style=\"" + escape(sb.toString()) + "\"";
	}

	/**
	 * The id, class, style, title, other attributes and data key of the tag, each with a leading
	 * space.
	 */
	public String getAttributeSetters()
	{
		StringBuilder sb = new StringBuilder();
		if (!NString.isBlank(strID))
			sb.append(" id=\"" + escape(strID) + "\"");
		String strClass = ((strTagClass == null ? "" : strTagClass) + " " + getCSSClass()).trim();
		if (!strClass.isEmpty())
			sb.append(" class=\"" + escape(strClass) + "\"");
		sb.append(getStyleAttributeSetter());
		sb.append(getTooltipAtrribute());
		for (String strKey : hmAttributes.keySet())
			sb.append(" " + strKey + "=\"" + escape(hmAttributes.get(strKey)) + "\"");
		if (!NString.isBlank(strHtmlDataKey))
			sb.append(" " + strHtmlDataKey);
		return sb.toString();
	}

	/**
	 * The name this component posts its value under.
	 */
	public String getInputName()
	{
		return "TF_" + getName();
	}

	/**
	 * Takes this component's part of a post: a component of the "submit" type notes whether it
	 * was clicked (its name was posted).
	 */
	public void post(PageContext pc)
	{
		bHit = "submit".equals(strType) && getName() != null && pc.getParameter(getInputName()) != null;
	}

	public boolean wasHit()
	{
		return bHit;
	}

	public void write(PageContext pc, Writer os) throws IOException
	{
		os.write("<div" + getAttributeSetters() + getOnScripts() + "></div>\n");
	}

	/**
	 * Text made safe for HTML and attribute values.
	 */
	public static String escape(String str)
	{
		if (str == null)
			return "";
		return str.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/**
	 * Text made safe inside a single-quoted script string.
	 */
	static String escapeScript(String str)
	{
		if (str == null)
			return "";
		return str.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "");
	}
}
