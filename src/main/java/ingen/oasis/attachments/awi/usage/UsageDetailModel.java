/*
 * Supplies a read-only Swing table of the single attachments one user created within a timeframe,
 * drawn from nine attachment tables. Callers set the user ID, timeframe and paging values, then
 * call refresh, which runs one UNION query, skips the first nSkip rows, keeps up to nMaxReturn
 * rows and records in nLast and bHitMax how far it read. The TableModel methods then serve the
 * kept rows through the COL_ constants.
 */
package ingen.oasis.attachments.awi.usage;

import ingen.oasis.reports.awi.util.Timeframe;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_USERS;
import istad.swing.jtable.DateEditor;
import istad.swing.jtable.TextEditor;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import norian.sql.Quote;
import norian.util.Styles;

public class UsageDetailModel implements TableModel
{
/**
 * Column indexes used by getColumnName, getColumnClass and getValueAt; each matches the slot
 * refresh fills in a row array, so a new column needs a new slot there as well.
 */
public static final int COL_CreateDate		= 0;
public static final int COL_UserID			= 1;
public static final int COL_Description		= 2;
public static final int COL_FileName		= 3;
public static final int COL_Size			= 4;

public static final int COLS				= 5;

/**
 * Paging state: nSkip is how many leading query rows refresh discards, nLast how many rows the
 * last refresh read in all, and nMaxReturn how many it keeps before it stops.
 */
int		nSkip				= 0;
int		nLast				= 0;
int		nMaxReturn			= 100;
String	strUserID;
Timeframe timeframe;
/**
 * Set by refresh when it stopped at nMaxReturn kept rows; bIncludeSize makes the query's sixth
 * column the attachment's byte length.
 */
boolean bHitMax				= false;
boolean bIncludeSize		= true;

/**
 * One Object array per kept attachment, in query order; refresh clears it and fills it again.
 */
List<Object[]>	rows		= new ArrayList<Object[]>();

public int getSkip()
{
	return nSkip;
}
public void setSkip( int nSkip )
{
	this.nSkip = nSkip;
}
public int getLast()
{
	return nLast;
}
public void setLast( int nLast )
{
	this.nLast = nLast;
}
public int getMaxReturn()
{
	return nMaxReturn;
}
public void setMaxReturn( int nMaxReturn )
{
	this.nMaxReturn = nMaxReturn;
}
public String getUserID()
{
	return strUserID;
}
public void setUserID( String strUserID )
{
	this.strUserID = strUserID;
}
public Timeframe getTimeframe()
{
	return timeframe;
}
public void setTimeframe( Timeframe timeframe )
{
	this.timeframe = timeframe;
}
public boolean isHitMax()
{
	return bHitMax;
}
public void refresh( UserContext context ) throws Exception
{
	Quote		q			= Quote.getInstance( context.getAnyConnection() );
	String		strQuery;
	String		strSize		= ", NULL ";
	if( bIncludeSize )
		strSize	= " DATALENGTH(Attachment) ";

	// Each UNION branch reads one table with the same filters: CreateDate inside the timeframe
	// with both ends inclusive, the given user, and a FileName greater than the empty string,
	// which leaves out empty and NULL names. The constant fourth column names the source and is
	// shown as the Description.
	strQuery	= "SELECT AttachmentID, CreateDate, CreateUserID, 'Order', FileName, " + strSize + " " +
				"FROM CHSC_PO_ATTACHMENTS\n " +
				"WHERE CREATEDATE >= " + q.quote( timeframe.getStartDate() ) +
				" AND CREATEDATE <= " + q.quote( timeframe.getEndDate() ) +
				" AND CreateUserID = " + q.quote( strUserID ) +
				" AND FileName > '' ";
	strQuery += " UNION ";
	strQuery	+= "SELECT AttachmentID, CreateDate, CreateUserID, 'Quote', FileName, " + strSize + " " +
				"FROM CHSC_QUOTE_ATTACHMENTS\n " +
				"WHERE CREATEDATE >= " + q.quote( timeframe.getStartDate() ) +
				" AND CREATEDATE <= " + q.quote( timeframe.getEndDate() ) +
				" AND CreateUserID = " + q.quote( strUserID ) +
				" AND FileName > '' ";
	strQuery += " UNION ";
	strQuery	+= "SELECT AttachmentID, CreateDate, CreateUserID, 'Project', FileName, " + strSize + " " +
				"FROM CHSC_PROJECT_ATTACHMENTS\n " +
				"WHERE CREATEDATE >= " + q.quote( timeframe.getStartDate() ) +
				" AND CREATEDATE <= " + q.quote( timeframe.getEndDate() ) +
				" AND CreateUserID = " + q.quote( strUserID ) +
				" AND FileName > '' ";
	strQuery += " UNION ";
	strQuery	+= "SELECT AttachmentID, CreateDate, CreateUserID, 'Contact', FileName, " + strSize + " " +
				"FROM CHSC_CONTACT_ATTACHMENTS\n " +
				"WHERE CREATEDATE >= " + q.quote( timeframe.getStartDate() ) +
				" AND CREATEDATE <= " + q.quote( timeframe.getEndDate() ) +
				" AND CreateUserID = " + q.quote( strUserID ) +
				" AND FileName > '' ";
	strQuery += " UNION ";
	strQuery	+= "SELECT AttachmentID, CreateDate, CreateUserID, 'Customer', FileName, " + strSize + " " +
				"FROM CHSC_DISTRIBUTOR_ATTACHMENTS\n " +
				"WHERE CREATEDATE >= " + q.quote( timeframe.getStartDate() ) +
				" AND CREATEDATE <= " + q.quote( timeframe.getEndDate() ) +
				" AND CreateUserID = " + q.quote( strUserID ) +
				" AND FileName > '' ";
	strQuery += " UNION ";
	strQuery	+= "SELECT AttachmentID, CreateDate, CreateUserID, 'Manufacturer', FileName, " + strSize + " " +
				"FROM CHSC_MANUFACTURER_ATTACHMENTS\n " +
				"WHERE CREATEDATE >= " + q.quote( timeframe.getStartDate() ) +
				" AND CREATEDATE <= " + q.quote( timeframe.getEndDate() ) +
				" AND CreateUserID = " + q.quote( strUserID ) +
				" AND FileName > '' ";
	strQuery += " UNION ";
	strQuery	+= "SELECT AttachmentID, CreateDate, CreateUserID, 'Invoice', FileName, " + strSize + " " +
				"FROM CHSC_INVOICE_ATTACHMENTS\n " +
				"WHERE CREATEDATE >= " + q.quote( timeframe.getStartDate() ) +
				" AND CREATEDATE <= " + q.quote( timeframe.getEndDate() ) +
				" AND CreateUserID = " + q.quote( strUserID ) +
				" AND FileName > '' ";
	strQuery += " UNION ";
	strQuery	+= "SELECT AttachmentID, CreateDate, CreateUserID, 'Sample', FileName, " + strSize + " " +
				"FROM SMPL_ITEM_ATTACHMENTS\n " +
				"WHERE CREATEDATE >= " + q.quote( timeframe.getStartDate() ) +
				" AND CREATEDATE <= " + q.quote( timeframe.getEndDate() ) +
				" AND CreateUserID = " + q.quote( strUserID ) +
				" AND FileName > '' ";
	strQuery += " UNION ";
	strQuery	+= "SELECT AttachmentID, CreateDate, CreateUserID, 'Submittal', FileName, " + strSize + " " +
				"FROM CHSC_SUBMITTAL_ATTACHMENTS\n " +
				"WHERE CREATEDATE >= " + q.quote( timeframe.getStartDate() ) +
				" AND CREATEDATE <= " + q.quote( timeframe.getEndDate() ) +
				" AND CreateUserID = " + q.quote( strUserID ) +
				" AND FileName > '' ";

	// Positions 2, 4, 1 sort by create date, then source label, then attachment ID, which gives
	// the repeatable order that skipping by nSkip counts over.
	strQuery += " ORDER BY 2, 4, 1 ";

	// State is reset before the query runs, so if the query throws, the model is left empty
	// instead of holding the previous page.
	nLast	= 0;
	bHitMax	= false;
	rows.clear();

	try( Statement	statement	= context.getAnyConnection().createStatement();
		 ResultSet	resultSet	= statement.executeQuery( strQuery ) )
	{
		while( resultSet.next() )
		{
			nLast++;
			// nLast counts every row read. With nSkip 100 and nMaxReturn 100, rows 101 to 200 are
			// kept and nLast stops at 200; with only 150 rows, 50 are kept and nLast is 150.
			if( nLast > nSkip )
			{
				Object[]	row;
				int			nCol	= 1;

				row		= new Object[ 6 ];
				// The attachment ID is read but not stored; nCol++ moves on to the date.
				resultSet.getInt( nCol++ );
				row[ 0 ]	= resultSet.getDate( nCol++ );
				String	strThisUserID	= resultSet.getString( nCol++ );
				// The user column holds the full name looked up for each row, not the raw
				// CreateUserID.
				row[ 1 ]	= CHSC_USERS.getUserFullName( context, strThisUserID );
				row[ 2 ]	= resultSet.getString( nCol++ );
				row[ 3 ]	= resultSet.getString( nCol++ );
				// Size is stored as formatted text, so the table receives a String.
				row[ 4 ]	= Styles.getInstance().NFormat( resultSet.getBigDecimal( nCol++ ) );
				rows.add( row );
				// bHitMax is set even when the row that fills the page is the last row in the
				// result.
				if( rows.size() >= nMaxReturn )
				{
					bHitMax	= true;
					break;
				}
			}
		}
	}
}
/*
 * Table Model
 */ 
@Override
public int getRowCount()
{
	return rows.size();
}
@Override
public int getColumnCount()
{
	return COLS;
}
@Override
public String getColumnName( int nCol )
{
	String	name	= null;

	switch( nCol )
	{
		case COL_CreateDate:
			name	= "Date";
			break;
		case COL_UserID:
			name	= "User";
			break;
		case COL_Description:
			name	= "Description";
			break;
		case COL_FileName:
			name	= "File Name";
			break;
		case COL_Size:
			name	= "Size";
			break;
	}
	return name;
}
@Override
public Class<?> getColumnClass( int nCol )
{
	Class	columnClass	= null;

	// The Date column reports DateEditor and the others TextEditor; an index outside 0 to 4
	// returns null.
	switch( nCol )
	{
		case COL_CreateDate:
			columnClass	= DateEditor.class;
			break;
		case COL_UserID:
			columnClass	= TextEditor.class;
			break;
		case COL_Description:
			columnClass	= TextEditor.class;
			break;
		case COL_FileName:
			columnClass	= TextEditor.class;
			break;
		case COL_Size:
			columnClass	= TextEditor.class;
			break;
	}
	return columnClass;
}
@Override
public boolean isCellEditable( int rowIndex, int columnIndex )
{
	return false;
}
@Override
public Object getValueAt( int nRow, int nCol )
{
	Object		value		= null;	
	// rows.get throws IndexOutOfBoundsException for a row outside 0 to getRowCount()-1; an unknown
	// column gives null.
	Object[]	rowValues	= rows.get( nRow );
	switch( nCol )
	{
		case COL_CreateDate:
			value		= rowValues[ 0 ];
			break;
		case COL_UserID:
			value		= rowValues[ 1 ];
			break;
		case COL_Description:
			value		= rowValues[ 2 ];
			break;
		case COL_FileName:
			value		= rowValues[ 3 ];
			break;
		case COL_Size:
			value		= rowValues[ 4 ];
			break;
	}
	return value;
}
@Override
public void setValueAt( Object aValue, int rowIndex, int columnIndex )
{
}
/**
 * Listeners are not kept, so refresh sends no change events to a table that uses this model.
 */
@Override
public void addTableModelListener( TableModelListener l )
{
}
@Override
public void removeTableModelListener( TableModelListener l )
{
}
}
