/*
 * Shows a list of NOTIFICATION records as a read-only Swing table with twelve fixed columns. Each
 * row is the list element at the same index. getValueAt maps a column index to one getter of that
 * record through the COL_ constants, which also set the header names and column classes. Writes
 * and listener registration do nothing, so the model never reports changes on its own.
 */
package ingen.oasis.notification.awi;

import istad.chs.UserContext;
import istad.swing.jtable.CheckEditor;
import istad.swing.jtable.DateEditor;
import istad.swing.jtable.NumberEditor;
import istad.swing.jtable.TextEditor;

import java.util.ArrayList;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class NotificationListPanel_TableModel implements TableModel
{
	/**
	 * Column indexes run from 0 to 11 with no gaps. COLS must stay one more than the last index,
	 * and each switch below needs a new case when a column is added.
	 */
	static final int COL_DBID = 0;
	static final int COL_NOTIFICATION_ID = 1;
	static final int COL_TITLE = 2;
	static final int COL_EFFECTIVE_START = 3;
	static final int COL_EFFECTIVE_END = 4;
	static final int COL_ACTIVE = 5;
	static final int COL_MESSAGE_TEXT = 6;
	static final int COL_URL = 7;
	static final int COL_ICON_IMAGE_NAME = 8;
	static final int COL_FILTER = 9;
	static final int COL_BETA_CUSTOMER = 10;
	static final int COL_USER_SELECTION = 11;

	static final int COLS = 12;

	UserContext context;
	/**
	 * The list is kept by reference as passed, so adding or removing elements in the caller's list
	 * changes getRowCount and the row contents on the next query.
	 */
	ArrayList<NOTIFICATION> notifications;

	public NotificationListPanel_TableModel(UserContext context,
											ArrayList<NOTIFICATION> nfs)
	{
		this.context = context;
		this.notifications = nfs;
	}

	public int getRowCount()
	{
		return this.notifications.size();
	}

	public int getColumnCount()
	{
		return COLS;
	}

	public String getColumnName(int columnIndex)
	{
		String strColumnName = null;
		switch( columnIndex )
		{
			case COL_DBID:
				strColumnName = "DBID";
				break;
			case COL_NOTIFICATION_ID:
				strColumnName = "NotificationID";
				break;
			case COL_TITLE:
				strColumnName = "Title";
				break;
			case COL_EFFECTIVE_START:
				strColumnName = "EffectiveStart";
				break;
			case COL_EFFECTIVE_END:
				strColumnName = "EffectiveEnd";
				break;
			case COL_ACTIVE:
				strColumnName = "Active";
				break;
			case COL_MESSAGE_TEXT:
				strColumnName = "MessageText";
				break;
			case COL_URL:
				strColumnName = "URL";
				break;
			case COL_ICON_IMAGE_NAME:
				strColumnName = "IconImageName";
				break;
			case COL_FILTER:
				strColumnName = "Filter";
				break;
			case COL_BETA_CUSTOMER:
				strColumnName = "BetaCustomer";
				break;
			case COL_USER_SELECTION:
				strColumnName = "UserSelection";
				break;
		}
		return strColumnName;
	}

	/**
	 * JTable looks up its default renderer and editor by column class, so these editor classes
	 * serve as lookup keys rather than as the types of the values getValueAt returns. An index
	 * outside 0 to 11 gives null.
	 */
	public Class<?> getColumnClass(int columnIndex)
	{
		Class c = null;
		switch( columnIndex )
		{
			case COL_DBID:
				c = TextEditor.class;
				break;
			case COL_NOTIFICATION_ID:
				c = NumberEditor.class;
				break;
			case COL_TITLE:
				c = TextEditor.class;
				break;
			case COL_EFFECTIVE_START:
				c = DateEditor.class;
				break;
			case COL_EFFECTIVE_END:
				c = DateEditor.class;
				break;
			case COL_ACTIVE:
				c = CheckEditor.class;
				break;
			case COL_MESSAGE_TEXT:
				c = TextEditor.class;
				break;
			case COL_URL:
				c = TextEditor.class;
				break;
			case COL_ICON_IMAGE_NAME:
				c = TextEditor.class;
				break;
			case COL_FILTER:
				c = TextEditor.class;
				break;
			case COL_BETA_CUSTOMER:
				c = CheckEditor.class;
				break;
			case COL_USER_SELECTION:
				c = TextEditor.class;
				break;
		}
		return c;
	}

	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
		return false;
	}

	/**
	 * A row outside the list makes ArrayList.get throw IndexOutOfBoundsException, while a column
	 * outside 0 to 11 leaves o as null.
	 */
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		Object o = null;
		NOTIFICATION notification = this.notifications.get(rowIndex);
		switch( columnIndex )
		{
			case COL_DBID:
				o = notification.getDBID();
				break;
			case COL_NOTIFICATION_ID:
				o = notification.getNotificationID();
				break;
			case COL_TITLE:
				o = notification.getTitle();
				break;
			case COL_EFFECTIVE_START:
				o = notification.getEffectiveStart();
				break;
			case COL_EFFECTIVE_END:
				o = notification.getEffectiveEnd();
				break;
			case COL_ACTIVE:
				o = notification.getActive();
				break;
			case COL_MESSAGE_TEXT:
				o = notification.getMessageText();
				break;
			case COL_URL:
				o = notification.getURL();
				break;
			case COL_ICON_IMAGE_NAME:
				o = notification.getIconImageName();
				break;
			case COL_FILTER:
				o = notification.getFilter();
				break;
			case COL_BETA_CUSTOMER:
				o = notification.getBetaCustomer();
				break;
			case COL_USER_SELECTION:
				o = notification.getUserSelection();
				break;
		}
		return o;
	}

	/**
	 * Edits are discarded, and because isCellEditable returns false JTable does not start an
	 * editor in the first place.
	 */
	public void setValueAt(Object aValue, int rowIndex, int columnIndex)
	{
	}

	/**
	 * Listeners are not kept, so no TableModelEvent is ever sent and a view sees list changes only
	 * when it reads the model again.
	 */
	public void addTableModelListener(TableModelListener l)
	{
	}

	public void removeTableModelListener(TableModelListener l)
	{
	}

}
