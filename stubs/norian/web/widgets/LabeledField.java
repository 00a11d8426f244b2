// Stand-in for the norian.web widgets: the common part of the labelled fields, a caption beside (or above) an input whose value is the field's.
package norian.web.widgets;

import java.io.IOException;
import java.io.Writer;

class LabeledField extends InputBase
{
	Label lblCaption = new Label();
	InputBase field;
	boolean bVertical = false;
	boolean bCaptionOnLeft = true;

	LabeledField(InputBase field)
	{
		strTagClass = "nlabeled";
		this.field = field;
	}

	@Override
	public void setName(String str)
	{
		super.setName(str);
		field.setName(str);
	}

	@Override
	public void setValue(String str)
	{
		field.setValue(str);
	}

	@Override
	public String stringValue()
	{
		return field.stringValue();
	}

	@Override
	public void setInputNameSuffix(String str)
	{
		field.setInputNameSuffix(str);
	}

	@Override
	public String getInputName()
	{
		return field.getInputName();
	}

	@Override
	public void setEditable(boolean b)
	{
		super.setEditable(b);
		field.setEditable(b);
	}

	@Override
	public void setPlaceholder(String str)
	{
		field.setPlaceholder(str);
	}

	@Override
	public void setAutoFocus(boolean b)
	{
		field.setAutoFocus(b);
	}

	/**
	 * Event scripts run on the input, not on the caption.
	 */
	@Override
	void addOn(String strEvent, IScript script)
	{
		field.addOn(strEvent, script);
	}

	public void setCaption(String str)
	{
		lblCaption.setValue(str);
	}

	public void setCaptionColor(Color c)
	{
		lblCaption.setForeground(c);
	}

	public void setCaptionFontSize(int n)
	{
		lblCaption.setFontSize(n);
	}

	public void setCaptionWidth(int n)
	{
		lblCaption.setWidth(n);
	}

	/**
	 * False puts the caption after the input.
	 */
	public void setCaptionOnLeft(Boolean b)
	{
		bCaptionOnLeft = b == null || b;
	}

	/**
	 * True puts the caption above the input.
	 */
	public void setVerticalLayout(boolean b)
	{
		bVertical = b;
	}

	@Override
	public void write(PageContext pc, Writer os) throws IOException
	{
		strTagClass = bVertical ? "nlabeled nlabeled-v" : "nlabeled";
		os.write("<div" + getAttributeSetters() + ">\n");
		if (bCaptionOnLeft)
			writeCaption(pc, os);
		writeField(pc, os);
		if (!bCaptionOnLeft)
			writeCaption(pc, os);
		os.write("</div>\n");
	}

	void writeField(PageContext pc, Writer os) throws IOException
	{
		field.write(pc, os);
	}

	void writeCaption(PageContext pc, Writer os) throws IOException
	{
		os.write("<label for=\"" + escape(getInputName()) + "\">");
		lblCaption.write(pc, os);
		os.write("</label>\n");
	}

	/**
	 * An input of the given type (text, password, number, date, color ...).
	 */
	static InputBase typedInput(String strKind)
	{
		return new InputBase()
		{
			@Override
			public void write(PageContext pc, Writer os) throws IOException
			{
				os.write("<input type=\"" + strKind + "\"" + (getID() == null ? " id=\"" + escape(getInputName()) + "\"" : "") + getInputAttributes(true) + ">\n");
			}
		};
	}

	/**
	 * A box whose value is "Y" when checked, "N" when not (a hidden "N" is posted first).
	 */
	static InputBase checkInput(String strKind, String strClass)
	{
		return new InputBase()
		{
			@Override
			public void write(PageContext pc, Writer os) throws IOException
			{
				os.write("<input type=\"hidden\" name=\"" + escape(getInputName()) + "\" value=\"N\">");
				os.write("<input type=\"" + strKind + "\" id=\"" + escape(getInputName()) + "\" name=\"" + escape(getInputName()) + "\" value=\"Y\""
						+ (strClass == null ? "" : " class=\"" + strClass + "\"") + (norian.util.NString.convertStringToBoolean(stringValue()) ? " checked" : "")
						+ (bEditable ? "" : " disabled") + getOnScripts() + ">\n");
			}
		};
	}
}
