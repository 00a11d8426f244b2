// Stand-in for the norian.swing library: a caption above a scrolling text area of several lines.
package norian.swing;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class LabeledTextArea extends LabeledComponent
{
	JTextArea ta = new JTextArea(4, 30);

	public LabeledTextArea()
	{
		ta.setLineWrap(true);
		ta.setWrapStyleWord(true);
		setVerticalLayout(true);
		setField(new JScrollPane(ta));
	}

	public JTextArea getTextField()
	{
		return ta;
	}

	public String getValue()
	{
		return ta.getText();
	}

	public void setValue(String strValue)
	{
		ta.setText(strValue == null ? "" : strValue);
		ta.setCaretPosition(0);
	}

	public void setFieldColumns(int nColumns)
	{
		ta.setColumns(nColumns);
		revalidate();
	}

	@Override
	public void setEditable(boolean bEditable)
	{
		ta.setEditable(bEditable);
	}
}
