// Stand-in for the norian.swing library: a caption, an entry field with suggestions and the chosen values shown as removable tags.
package norian.swing.labelmultiselect2;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import norian.swing.IPopUpMenuSource;
import norian.swing.LabeledComponent;
import norian.swing.TextField;

public class LabeledMultiSelect2 extends LabeledComponent
{
	TextField tf = new TextField();
	JPanel pnlTags = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
	ArrayList<String> alValues = new ArrayList<String>();

	public LabeledMultiSelect2()
	{
		tf.setColumns(15);
		// Enter, or picking a suggestion, adds the text as a value.
		tf.addActionListener(e ->
		{
			String str = tf.getText().trim();
			if (!str.isEmpty() && !alValues.contains(str))
			{
				alValues.add(str);
				showTags();
			}
			tf.setText("");
		});
		pnlTags.setOpaque(false);
		JPanel pnl = new JPanel(new BorderLayout(0, 2));
		pnl.setOpaque(false);
		pnl.add(tf, BorderLayout.NORTH);
		pnl.add(pnlTags, BorderLayout.CENTER);
		setField(pnl);
	}

	public List<String> getValue()
	{
		return new ArrayList<String>(alValues);
	}

	public void setValue(List<String> alValues)
	{
		this.alValues = alValues == null ? new ArrayList<String>() : new ArrayList<String>(alValues);
		showTags();
	}

	void showTags()
	{
		pnlTags.removeAll();
		for (String str : alValues)
		{
			JPanel pnlTag = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
			pnlTag.setBorder(BorderFactory.createEtchedBorder());
			pnlTag.add(new JLabel(str));
			JButton btn = new JButton("x");
			btn.setMargin(new java.awt.Insets(0, 2, 0, 2));
			btn.setEnabled(tf.isEditable());
			btn.addActionListener(e ->
			{
				alValues.remove(str);
				showTags();
			});
			pnlTag.add(btn);
			pnlTags.add(pnlTag);
		}
		revalidate();
		repaint();
	}

	public void setFieldColumns(int nColumns)
	{
		tf.setColumns(nColumns);
		revalidate();
	}

	public void setPlaceHolder(String strPlaceholder)
	{
		tf.setPlaceholder(strPlaceholder);
	}

	public void setPopUpMenuSource(IPopUpMenuSource source)
	{
		tf.setPopUpMenuSource(source);
	}

	@Override
	public void setEditable(boolean bEditable)
	{
		tf.setEditable(bEditable);
		showTags();
	}
}
