// Stand-in for the norian.swing library: a caption beside a field of values separated by ";", checked by a multi-select model, with suggestions and a browse dialog.
package norian.swing;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;

import norian.iui.IMultiSelectModel;
import norian.iui.IMultiSelectModelSelectable;
import norian.iui.IMultiSelectModelWithBrowse;

public class LabeledMultiSelect extends LabeledComponent
{
	static final int MAX_SUGGESTIONS = 15;

	JTextPane tp = new JTextPane();
	JButton btnBrowse = new JButton("...");
	IMultiSelectModel model;

	public LabeledMultiSelect()
	{
		tp.setBorder(BorderFactory.createEtchedBorder());
		tp.setPreferredSize(new Dimension(220, 24));
		btnBrowse.setMargin(new java.awt.Insets(0, 4, 0, 4));
		btnBrowse.setVisible(false);
		btnBrowse.addActionListener(e -> browse());
		tp.addFocusListener(new FocusAdapter()
		{
			@Override
			public void focusLost(FocusEvent e)
			{
				if (e.isTemporary()) return;
				getModelValues();
				setModelValues();
			}
		});
		tp.addKeyListener(new KeyAdapter()
		{
			@Override
			public void keyReleased(KeyEvent e)
			{
				if (!e.isActionKey() && e.getKeyCode() != KeyEvent.VK_ESCAPE) suggest();
			}
		});
		JPanel pnl = new JPanel(new BorderLayout(2, 0));
		pnl.setOpaque(false);
		pnl.add(tp, BorderLayout.CENTER);
		pnl.add(btnBrowse, BorderLayout.EAST);
		setField(pnl);
	}

	public JEditorPane getEditorPane()
	{
		return tp;
	}

	public IMultiSelectModel getModel()
	{
		return model;
	}

	public void setModel(IMultiSelectModel model)
	{
		this.model = model;
		btnBrowse.setVisible(model instanceof IMultiSelectModelWithBrowse);
		setModelValues();
	}

	/** Selects the stored codes ("a;b") in the model and shows them. */
	public void setValues(String strValues)
	{
		if (model != null) model.setValues(strValues);
		else tp.setText(strValues == null ? "" : strValues);
		setModelValues();
	}

	/** Takes the entries typed in the field into the model and gives its codes, "a;b". */
	public String getModelValues()
	{
		if (model == null) return tp.getText();
		model.setValues(null);
		for (String str : tp.getText().split(";"))
		{
			if (!str.trim().isEmpty()) model.addSelected(str.trim());
		}
		return model.getValues();
	}

	/** Shows the model's entries in the field. */
	public void setModelValues()
	{
		if (model != null) tp.setText(String.join("; ", model.getSelectedList()));
	}

	/** Shows the model's entries again and lays the field out anew. */
	public void update()
	{
		setModelValues();
		revalidate();
		repaint();
	}

	@Override
	public void setEditable(boolean bEditable)
	{
		tp.setEditable(bEditable);
		btnBrowse.setEnabled(bEditable);
	}

	/** Offers the entries that match the text after the last ";"; picking one replaces that text. */
	void suggest()
	{
		if (model == null || !tp.isEditable()) return;
		String strText = tp.getText();
		int nStart = strText.lastIndexOf(';') + 1;
		String strPattern = strText.substring(nStart).trim();
		if (strPattern.isEmpty()) return;
		ArrayList<String> al = model.getSimilarList(strPattern, MAX_SUGGESTIONS);
		if (al == null || al.isEmpty()) return;
		JPopupMenu menu = new JPopupMenu();
		menu.setFocusable(false);
		for (String str : al)
		{
			JMenuItem mi = new JMenuItem(str);
			mi.addActionListener(e -> tp.setText(strText.substring(0, nStart) + (nStart > 0 ? " " : "") + str + "; "));
			menu.add(mi);
		}
		menu.show(tp, 0, tp.getHeight());
	}

	/** The browse dialog: tick filters, search, pick entries to add. */
	void browse()
	{
		IMultiSelectModelWithBrowse mb = (IMultiSelectModelWithBrowse) model;
		getModelValues();
		JDialog dlg = new JDialog(Locate.locateWindow(this), mb.getDialogTitle(), JDialog.ModalityType.APPLICATION_MODAL);
		ArrayList<JCheckBox> alFilters = new ArrayList<JCheckBox>();
		JPanel pnlFilters = new JPanel(new FlowLayout(FlowLayout.LEFT));
		List<String> alTicked = mb.getSelectedFilterList();
		if (mb.getFilterList() != null)
		{
			for (String str : mb.getFilterList())
			{
				JCheckBox cb = new JCheckBox(str, alTicked != null && alTicked.contains(str));
				alFilters.add(cb);
				pnlFilters.add(cb);
			}
		}
		JTextField tfFind = new JTextField(20);
		DefaultListModel<IMultiSelectModelSelectable> lm = new DefaultListModel<IMultiSelectModelSelectable>();
		JList<IMultiSelectModelSelectable> list = new JList<IMultiSelectModelSelectable>(lm);
		list.setCellRenderer((l, s, nIndex, bSelected, bFocus) ->
		{
			javax.swing.JLabel lbl = new javax.swing.JLabel("<html><b>" + html(s.getHeadline()) + "</b><br>" + html(s.getLine1()) + "<br>" + html(s.getLine2()) + "</html>");
			lbl.setOpaque(true);
			lbl.setBackground(bSelected ? l.getSelectionBackground() : l.getBackground());
			lbl.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
			return lbl;
		});
		Runnable find = () ->
		{
			ArrayList<String> al = new ArrayList<String>();
			for (JCheckBox cb : alFilters) if (cb.isSelected()) al.add(cb.getText());
			lm.clear();
			List<IMultiSelectModelSelectable> alFound = mb.getSimilar(al, tfFind.getText().trim());
			if (alFound != null) for (IMultiSelectModelSelectable s : alFound) lm.addElement(s);
		};
		JButton btnFind = new JButton("Find");
		btnFind.addActionListener(e -> find.run());
		tfFind.addActionListener(e -> find.run());
		JButton btnOK = new JButton("Add");
		btnOK.addActionListener(e ->
		{
			for (IMultiSelectModelSelectable s : list.getSelectedValuesList()) mb.addSelected(s.getValue());
			setModelValues();
			dlg.dispose();
		});
		JPanel pnlTop = new JPanel(new BorderLayout());
		pnlTop.add(pnlFilters, BorderLayout.NORTH);
		JPanel pnlFind = new JPanel(new FlowLayout(FlowLayout.LEFT));
		pnlFind.add(tfFind);
		pnlFind.add(btnFind);
		pnlTop.add(pnlFind, BorderLayout.SOUTH);
		JPanel pnlButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		pnlButtons.add(btnOK);
		dlg.getContentPane().add(pnlTop, BorderLayout.NORTH);
		dlg.getContentPane().add(new JScrollPane(list), BorderLayout.CENTER);
		dlg.getContentPane().add(pnlButtons, BorderLayout.SOUTH);
		dlg.setSize(420, 480);
		dlg.setLocationRelativeTo(this);
		dlg.setVisible(true);
	}

	static String html(String str)
	{
		return str == null ? "" : str.replace("&", "&amp;").replace("<", "&lt;");
	}
}
