package ingen.oasis.core.awi.swing.controls;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.swing.AControlFactory;
import ingen.oasis.core.awi.swing.IControlRegistry;
import ingen.oasis.core.awi.swing.IFrame;

import istad.chs.UserContext;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;

import norian.util.Debug;
import norian.util.NString;
import norian.xml.doc.IXMLNode;

/**
 * Vertical list with one row component per data row. Rows are built from the first usable
 * "RowContent" template, and each row gets its own control registry.
 */
public class VerticalDataListing extends VerticalContainer {
	IFrame frm;
	AControlFactory cf;
	String strRowCountField, strRemoveRow, strAddRow;
	/**
	 * Row ids only increase until the values are set again, so ids freed by removed rows are never
	 * reused.
	 */
	int nLastRowID = 0;
	ArrayList<Integer> alDeletes = new ArrayList<>();
	/**
	 * The registries of the rows shown, removed with their rows when the values are set again.
	 */
	ArrayList<IControlRegistry> alRows = new ArrayList<>();
	AddRow addRow;
	OCSS_StyleSet set;

	@Override
	public void initControl(AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set) {
		super.initControl(cf, cr, set);
		this.set = set;
		this.cf = cf;
		IXMLNode node = set.getComponent();

		strRowCountField = node.getAttributeValue("RowCount");
		strRemoveRow = node.getAttributeValue("RemoveRow");
		strAddRow = node.getAttributeValue("AddRow");
	}

	@Override
	public void getValues() throws Exception {
		if (cd != null && !NString.isBlank(strRowCountField)) {
			// The row count written back is the number of components currently in the panel.
			int nCount = getComponentCount();

			cd.setValue(strRowCountField, -1, nCount);
			for (Integer nDelete : alDeletes) {
				// Removed rows are written back through the RemoveRow attribute, indexed by their
				// bound row id. The list is cleared so each removal is reported only once.
				cd.setValue(strRemoveRow, nDelete, null);
			}

			alDeletes.clear();
		}
	}

	@Override
	public void setValues(IFrame frm, UserContext context) throws Exception {
		super.setValues(frm, context);

		this.frm = frm;

		if (!NString.isBlank(strRowCountField) && rootNode.getNodeAtPath("RowContent").getChildren() != null) {
			// A stored count that is not an Integer is read as zero rows.
			Object o = cd.getValue(strRowCountField, -1);
			int nCount = getInt(o);

			// The rows of an earlier call are removed with their registries and pending deletes, and
			// the ids start again at 0, so each stored row is shown once, bound to its own id.
			for (IControlRegistry crRow : alRows) {
				cr.removeRegistry(crRow);
			}
			alRows.clear();
			alDeletes.clear();
			removeAll();
			nLastRowID = 0;

			for (int nIndex = 0; nIndex < nCount; nIndex++) {
				IControlRegistry crLocal = cr.newRegistry();

				// each row uses the first row template that yields a component
				for (IXMLNode nChild : rootNode.getNodeAtPath("RowContent").getChildren()) {
					Component cmp = cf.createContentControl(crLocal, nChild);

					if (cmp != null) {
						add(cmp);
						alRows.add(crLocal);
						// The row is bound to a fresh id, not to the loop index.
						crLocal.bind(cd, nLastRowID++);
						crLocal.setValues(frm, context);

						setRemoveAction(cmp, crLocal, crLocal.getControl(strRemoveRow));

						break;
					}
				}
			}
		}

		// The AddRow listener is added once, so repeated calls still add one row a click.
		addAction(cr.getControl(strAddRow));
	}

	void addAction(IControl ctrl) {
		if (ctrl instanceof JButton && addRow == null) {
			JButton btn = (JButton) ctrl;
			addRow = new AddRow();
			btn.addActionListener(addRow);
		}
	}

	public class AddRow implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			try {
				IControlRegistry crLocal = cr.newRegistry();
				
				for (IXMLNode nChild : rootNode.getNodeAtPath("RowContent").getChildren()) {
					Component cmp = cf.createContentControl(crLocal, nChild);

					if (cmp != null) {
						add(cmp);
						alRows.add(crLocal);
						crLocal.bind(cd, nLastRowID++);
						crLocal.setValues(frm, cr.getUserContext());
						
						setRemoveAction(cmp, crLocal, crLocal.getControl(strRemoveRow));
						revalidate();

						break;
					}
				}
			} catch (Exception ex) {
				Debug.getInstance().log(ex);
			}
		}
	}

	void setRemoveAction(Component cmp, IControlRegistry crLocal, IControl ctrl) {
		if (ctrl instanceof JButton) {
			JButton btn = (JButton) ctrl;
			btn.addActionListener(new RemoveRow(cmp, crLocal));
		}
	}

	public class RemoveRow implements ActionListener {
		Component cmp;
		IControlRegistry crLocal;

		public RemoveRow(Component cmp, IControlRegistry crLocal) {
			this.cmp = cmp;
			this.crLocal = crLocal;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			remove(cmp);
			cr.removeRegistry(crLocal);
			// The removed row's bound id is queued here and reported on the next getValues call.
			alDeletes.add(crLocal.getRow());
		}
	}

	/**
	 * Returns the value only when it is an Integer. Null or any other type gives 0.
	 */
	int getInt(Object o) {
		int result = 0;

		if (o instanceof Integer) {
			Integer val = (Integer) o;
			result = val;
		}

		return result;
	}
}
