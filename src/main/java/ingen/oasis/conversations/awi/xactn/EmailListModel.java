/*
 * A read-only Swing TableModel filled once, in the constructor, from the rows of a SQL query. Each
 * result row becomes an EmailListModel_row, in query order. getValueAt turns a row into four
 * display columns: date, subject, name and status. The key accessors expose a row's conversation
 * and message IDs, and getNotificationEmailURI combines them into a URI. The data never changes
 * after construction, so the listener and setValueAt methods do nothing.
 */
package ingen.oasis.conversations.awi.xactn;

import istad.swing.jtable.DateEditor;
import istad.swing.jtable.TextEditor;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/***************************************************************************
 * Maintain a TableModel of data for each email
 */
public class EmailListModel implements TableModel
{  
   /**
    * These column indexes drive every switch below. COLS must equal the number of indexes, since
    * getColumnCount returns it.
    */
   static final int COL_CREATE_DATE = 0;
   static final int COL_SUBJECT     = 1;
   static final int COL_FULL_NAME   = 2;
   static final int COL_STATUS      = 3;
   static final int COLS            = 4;
   
   List<EmailListModel_row> rows = new ArrayList<EmailListModel_row>();

   //========================================================================
   //  Constructor
   public EmailListModel(Connection conn, String strQuery) throws SQLException
   {
      // try-with-resources closes the result set and statement even when reading fails. The
      // connection is left open, because the caller owns it.
      try (Statement stmt = conn.createStatement())
      {
         try (ResultSet rset = stmt.executeQuery(strQuery))
         {
            // The query must select its columns in the order EmailListModel_row reads them by
            // position.
            while (rset.next())
               rows.add(new EmailListModel_row(rset));
         }
      }
   } // constructor

   //================================================================
   /**
    * @param nRow index into the ArrayList
    * @return pointer to this email
    */
   public String getNotificationEmailURI(int nRow) throws Exception
   {  String uri = ":cm:"+getConversationDBID(nRow)+":"+getConversationID(nRow)+":"+getMessageID(nRow);
      // The URI has the form ":cm:DBID:conversation:message", so DBID "A", conversation 5 and
      // message 12 give ":cm:A:5:12". "cm" is the same token type that ControlData.setURI matches.
      return uri;
   }

   //================================================================
   public String getConversationDBID(int nRow)
   {
      // An index outside 0 to getRowCount()-1 throws IndexOutOfBoundsException from the list.
      return rows.get(nRow).getConversationDBID();
   }

   //================================================================
   public int getConversationID(int nRow)
   {
      return rows.get(nRow).getConversationID();
   }

   //================================================================
   public int getMessageID(int nRow)
   {
      return rows.get(nRow).getMessageID();
   }

   //================================================================
   //  Interface TableModel
   //================================================================
   @Override
   public int getRowCount()
   {
      return rows.size();
   }

   //================================================================
   @Override
   public int getColumnCount()
   {
      return COLS;
   }

   //================================================================
   @Override
   public String getColumnName(int nCol)
   {  String name=null;
      
      // An index outside the four columns returns null.
      switch (nCol)
      {  case COL_CREATE_DATE: name="Date";    break;
         case COL_SUBJECT:     name="Subject"; break;
         case COL_FULL_NAME:   name="Name";    break;
         case COL_STATUS:      name="Status";  break;
      }
      return name;
   }

   //================================================================
   @Override
   public Class<?> getColumnClass(int nCol)
   {  Class columnClass=null;
   
      switch (nCol)
      {  case COL_CREATE_DATE: columnClass=DateEditor.class;  break;
         case COL_SUBJECT:     
         case COL_FULL_NAME:   
         // The subject, name and status cases fall through, so all three report TextEditor.class.
         // The date column reports DateEditor.class.
         case COL_STATUS:      columnClass=TextEditor.class;  break;
      }
      return columnClass;
   }

   //================================================================
   @Override
   public boolean isCellEditable(int rowIndex, int columnIndex)
   {
      // No cell is editable, which keeps the empty setValueAt consistent.
      return false;
   }

   //================================================================
   @Override
   public Object getValueAt(int nRow, int nCol)
   {  Object value=null;
      
      EmailListModel_row row = rows.get(nRow);
      switch (nCol)
      {  case COL_CREATE_DATE: value = row.getCreateDate();                     break;
         case COL_SUBJECT:     value = row.getSubject();                        break;
         // The name is built from the first and last name with one space between them.
         case COL_FULL_NAME:   value = row.getFirstName()+" "+row.getLastName();break;
         case COL_STATUS:      value = row.getStatus();                         break;
      }
      return value;
   }

   //================================================================
   @Override
   public void setValueAt(Object aValue, int rowIndex, int columnIndex)
   {
   }

   //================================================================
   @Override
   public void addTableModelListener(TableModelListener l)
   {
   }

   //================================================================
   @Override
   public void removeTableModelListener(TableModelListener l)
   {
   }
} // EmailListModel
