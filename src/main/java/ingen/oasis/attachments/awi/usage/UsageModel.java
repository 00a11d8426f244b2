/*
 * Adds up attachment counts, and byte totals when bIncludeSize is set, per user, month and
 * attachment type across nine attachment tables for a drill-in report grid. Callers set the
 * Timeframe and Selections, then call refresh. It clears totals and runs one grouped query for
 * each selected type through add, which merges each result row into totals and records the user
 * names and type labels seen. Rows of the grid are the sorted user names, columns are the
 * timeframe's year-month keys, and values are the sorted type labels. Each cell looks up totals
 * with the same colon-joined key that add wrote.
 */
package ingen.oasis.attachments.awi.usage;

import ingen.oasis.reports.awi.dir.IDrillInReportModel;
import ingen.oasis.reports.awi.util.Timeframe;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_USERS;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.HashSet;

import norian.sql.Quote;
import norian.util.NString;
import norian.util.Styles;

public class UsageModel implements IDrillInReportModel
{
/**
 * sel decides which per-type queries refresh runs; timeframe bounds every query and supplies the
 * column keys.
 */
Selections			sel							= new Selections();
Timeframe			timeframe					= new Timeframe();
/**
 * totals maps user full name, colon, year-month, colon, type label to a count or a byte sum; the
 * two sets record each name and label that add has seen and feed getRowKeys and getValueKeys.
 */
HashMap<String,BigDecimal> totals				= new HashMap<String,BigDecimal>();
HashSet<String>		hsAttachmentTypes			= new HashSet<String>();
HashSet<String>		hsUserIDs					= new HashSet<String>();

/**
 * When true, each query also sums byte lengths and add stores them under the type label plus "
 * Bytes"; it starts false.
 */
boolean				bIncludeSize				= false;

public void setTimeframe( Timeframe timeframe )
{
	this.timeframe	= timeframe;
}

public void setSelections( Selections sel )
{
	this.sel	= sel;
}

public void refresh( UserContext context ) throws Exception
{
	// Only totals is cleared; hsUserIDs and hsAttachmentTypes keep the names and types added by
	// earlier refresh calls.
	totals.clear();
	
	if( sel.isShowOrders() )
		refreshOrders( context );
	if( sel.isShowQuotes() )
		refreshQuotes( context );
	if( sel.isShowProjects() )
		refreshProjects( context );
	if( sel.isShowContacts() )
		refreshContacts( context );
	if( sel.isShowCustomers() )
		refreshCustomers( context );
	if( sel.isShowInvoices() )
		refreshInvoices( context );
	if( sel.isShowManufacturers() )
		refreshManufacturers( context );
	if( sel.isShowSamples() )
		refreshSamples( context );
	if( sel.isShowSubmittals() )
		refreshSubmittals( context );
}

/**
 * Each per-type method adds its rows into totals without clearing them, so calling one again, or
 * after refresh, counts those attachments twice.
 */
public void refreshContacts( UserContext context ) throws Exception
{
	Quote			q			= Quote.getInstance( context.getAnyConnection() );
	String			strQuery;
	String			strSize		= "";
	if( bIncludeSize )
		strSize	= " , SUM(CAST(DATALENGTH(Attachment) AS BIGINT)) ";
	// Grouping by year, month and CreateUserID gives one row per user per month with its
	// attachment count, and the constant fourth column is the type label that add reads. Both date
	// bounds are inclusive, and FileName must be greater than the empty string.
	strQuery	= "SELECT YEAR(CreateDate), MONTH(CreateDate), CreateUserID, 'Contacts', COUNT(*)" + strSize + " " +
				"FROM CHSC_CONTACT_ATTACHMENTS\n " +
				"WHERE CREATEDATE >= " + q.quote( timeframe.getStartDate() ) +
				" AND CREATEDATE <= " + q.quote( timeframe.getEndDate() ) +
				" AND FileName > '' " +
				" GROUP BY YEAR(CreateDate), MONTH(CreateDate), CreateUserID\n" +
				" ORDER BY YEAR(CreateDate), MONTH(CreateDate), CreateUserID\n";

	add( context, strQuery );
}

public void refreshOrders( UserContext context ) throws Exception
{
	Quote			q			= Quote.getInstance( context.getAnyConnection() );
	String			strQuery;
	String			strSize		= "";
	if( bIncludeSize )
		strSize	= " , SUM(CAST(DATALENGTH(Attachment) AS BIGINT)) ";

	// Same grouped shape as refreshContacts, labelled Orders and reading CHSC_PO_ATTACHMENTS.
	strQuery	= "SELECT YEAR(CreateDate), MONTH(CreateDate), CreateUserID, 'Orders', COUNT(*)" + strSize + " " +
				"FROM CHSC_PO_ATTACHMENTS\n " +
				"WHERE CREATEDATE >= " + q.quote( timeframe.getStartDate() ) +
				" AND CREATEDATE <= " + q.quote( timeframe.getEndDate() ) +
				" AND FileName > '' " +
				" GROUP BY YEAR(CreateDate), MONTH(CreateDate), CreateUserID\n" +
				" ORDER BY YEAR(CreateDate), MONTH(CreateDate), CreateUserID\n";


	add( context, strQuery );
}

public void refreshCustomers( UserContext context ) throws Exception
{
	Quote			q			= Quote.getInstance( context.getAnyConnection() );
	String			strQuery;
	String			strSize		= "";
	if( bIncludeSize )
		strSize	= " , SUM(CAST(DATALENGTH(Attachment) AS BIGINT)) ";

	// Customers rows come from CHSC_DISTRIBUTOR_ATTACHMENTS.
	strQuery	= "SELECT YEAR(CreateDate), MONTH(CreateDate), CreateUserID, 'Customers', COUNT(*)" + strSize + " " +
				"FROM CHSC_DISTRIBUTOR_ATTACHMENTS\n " +
				"WHERE CREATEDATE >= " + q.quote( timeframe.getStartDate() ) +
				" AND CREATEDATE <= " + q.quote( timeframe.getEndDate() ) +
				" AND FileName > '' " +
				" GROUP BY YEAR(CreateDate), MONTH(CreateDate), CreateUserID\n" +
				" ORDER BY YEAR(CreateDate), MONTH(CreateDate), CreateUserID\n";

	add( context, strQuery );
}

public void refreshQuotes( UserContext context ) throws Exception
{
	Quote			q			= Quote.getInstance( context.getAnyConnection() );
	String			strQuery;
	String			strSize		= "";
	if( bIncludeSize )
		strSize	= " , SUM(CAST(DATALENGTH(Attachment) AS BIGINT)) ";

	strQuery	= "SELECT YEAR(CreateDate), MONTH(CreateDate), CreateUserID, 'Quotes', COUNT(*)" + strSize + " " +
				"FROM CHSC_QUOTE_ATTACHMENTS\n " +
				"WHERE CREATEDATE >= " + q.quote( timeframe.getStartDate() ) +
				" AND CREATEDATE <= " + q.quote( timeframe.getEndDate() ) +
				" AND FileName > '' " +
				" GROUP BY YEAR(CreateDate), MONTH(CreateDate), CreateUserID\n" +
				" ORDER BY YEAR(CreateDate), MONTH(CreateDate), CreateUserID\n";

	add( context, strQuery );
}

public void refreshInvoices( UserContext context ) throws Exception
{
	Quote			q			= Quote.getInstance( context.getAnyConnection() );
	String			strQuery;
	String			strSize		= "";
	if( bIncludeSize )
		strSize	= " , SUM(CAST(DATALENGTH(Attachment) AS BIGINT)) ";

	strQuery	= "SELECT YEAR(CreateDate), MONTH(CreateDate), CreateUserID, 'Invoices', COUNT(*)" + strSize + " " +
				"FROM CHSC_INVOICE_ATTACHMENTS\n " +
				"WHERE CREATEDATE >= " + q.quote( timeframe.getStartDate() ) +
				" AND CREATEDATE <= " + q.quote( timeframe.getEndDate() ) +
				" AND FileName > '' " +
				" GROUP BY YEAR(CreateDate), MONTH(CreateDate), CreateUserID\n" +
				" ORDER BY YEAR(CreateDate), MONTH(CreateDate), CreateUserID\n";

	add( context, strQuery );
}

public void refreshSamples( UserContext context ) throws Exception
{
	Quote			q			= Quote.getInstance( context.getAnyConnection() );
	String			strQuery;
	String			strSize		= "";
	if( bIncludeSize )
		strSize	= " , SUM(CAST(DATALENGTH(Attachment) AS BIGINT)) ";

	strQuery	= "SELECT YEAR(CreateDate), MONTH(CreateDate), CreateUserID, 'Samples', COUNT(*)" + strSize + " " +
				"FROM SMPL_ITEM_ATTACHMENTS\n " +
				"WHERE CREATEDATE >= " + q.quote( timeframe.getStartDate() ) +
				" AND CREATEDATE <= " + q.quote( timeframe.getEndDate() ) +
				" AND FileName > '' " +
				" GROUP BY YEAR(CreateDate), MONTH(CreateDate), CreateUserID\n" +
				" ORDER BY YEAR(CreateDate), MONTH(CreateDate), CreateUserID\n";

	add( context, strQuery );
}

public void refreshProjects( UserContext context ) throws Exception
{
	Quote			q			= Quote.getInstance( context.getAnyConnection() );
	String			strQuery;
	String			strSize		= "";
	if( bIncludeSize )
		strSize	= " , SUM(CAST(DATALENGTH(Attachment) AS BIGINT)) ";

	strQuery	= "SELECT YEAR(CreateDate), MONTH(CreateDate), CreateUserID, 'Projects', COUNT(*)" + strSize + " " +
				"FROM CHSC_PROJECT_ATTACHMENTS\n " +
				"WHERE CREATEDATE >= " + q.quote( timeframe.getStartDate() ) +
				" AND CREATEDATE <= " + q.quote( timeframe.getEndDate() ) +
				" AND FileName > '' " +
				" GROUP BY YEAR(CreateDate), MONTH(CreateDate), CreateUserID\n" +
				" ORDER BY YEAR(CreateDate), MONTH(CreateDate), CreateUserID\n";

	add( context, strQuery );
}

public void refreshManufacturers( UserContext context ) throws Exception
{
	Quote			q			= Quote.getInstance( context.getAnyConnection() );
	String			strQuery;
	String			strSize		= "";
	if( bIncludeSize )
		strSize	= " , SUM(CAST(DATALENGTH(Attachment) AS BIGINT)) ";

	strQuery	= "SELECT YEAR(CreateDate), MONTH(CreateDate), CreateUserID, 'Manufacturers', COUNT(*)" + strSize + " " +
				"FROM CHSC_MANUFACTURER_ATTACHMENTS\n " +
				"WHERE CREATEDATE >= " + q.quote( timeframe.getStartDate() ) +
				" AND CREATEDATE <= " + q.quote( timeframe.getEndDate() ) +
				" AND FileName > '' " +
				" GROUP BY YEAR(CreateDate), MONTH(CreateDate), CreateUserID\n" +
				" ORDER BY YEAR(CreateDate), MONTH(CreateDate), CreateUserID\n";


	add( context, strQuery );
}

public void refreshSubmittals( UserContext context ) throws Exception
{
	Quote			q			= Quote.getInstance( context.getAnyConnection() );
	String			strQuery;
	String			strSize		= "";
	if( bIncludeSize )
		strSize	= " , SUM(CAST(DATALENGTH(Attachment) AS BIGINT)) ";

	strQuery	= "SELECT YEAR(CreateDate), MONTH(CreateDate), CreateUserID, 'Submittals', COUNT(*)" + strSize + " " +
				"FROM CHSC_SUBMITTAL_ATTACHMENTS\n " +
				"WHERE CREATEDATE >= " + q.quote( timeframe.getStartDate() ) +
				" AND CREATEDATE <= " + q.quote( timeframe.getEndDate() ) +
				" AND FileName > '' " +
				" GROUP BY YEAR(CreateDate), MONTH(CreateDate), CreateUserID\n" +
				" ORDER BY YEAR(CreateDate), MONTH(CreateDate), CreateUserID\n";


	add( context, strQuery );
}

/**
 * Reads columns by position, so each query must select year, month, user ID, type label and count
 * in that order, followed by a byte sum only when bIncludeSize is set.
 */
void add( UserContext context, String strQuery ) throws Exception
{
	try( Statement		statement	= context.getAnyConnection().createStatement();
		 ResultSet 		resultSet	= statement.executeQuery( strQuery ) )
	{
		while( resultSet.next() )
		{
			int			nCol			= 1;
			int			nYear			= resultSet.getInt( nCol++ );
			int			nMonth			= resultSet.getInt( nCol++ );
			String		strUserID		= NString.trim( resultSet.getString( nCol++ ) );
			String		strAttachmentType	= NString.trim( resultSet.getString( nCol++ ) );
			int			nCount			= resultSet.getInt( nCol++ );

			// The ID is replaced by the full name before it becomes a key, so two IDs with the
			// same full name share one grid row.
			strUserID	= CHSC_USERS.getUserFullName( context, strUserID );

			hsUserIDs.add( strUserID );
			hsAttachmentTypes.add( strAttachmentType );

			// The month is not zero-padded: month 3 of year Y gives name:Y-3:Orders. A repeated
			// key adds up, so two IDs that map to one name with counts 4 and 5 give 9.
			String strKey		= strUserID + ":" + nYear + "-" + nMonth + ":" + strAttachmentType;
			BigDecimal total	= totals.get( strKey );

			if( total == null )
				total		= new BigDecimal( nCount );
			else
				total		= total.add( new BigDecimal( nCount ) );
			totals.put( strKey, total );

			// The sixth column is read only here, after the count, which matches the optional
			// select column.
			if( bIncludeSize )
			{
				BigDecimal bdSize	= resultSet.getBigDecimal( nCol++ );
				strAttachmentType	= strAttachmentType + " Bytes";
				hsAttachmentTypes.add( strAttachmentType );

				strKey				= strUserID + ":" + nYear + "-" + nMonth + ":" + strAttachmentType;
				total				= totals.get( strKey );

				if( total == null )
					total			= bdSize;
				else
					total			= total.add( bdSize );
				totals.put( strKey, total );
			}		
		}
	}
}
/*
 * Drill-In Support
 */
@Override
public String[] getColumnKeys()
{
	// Columns come from the timeframe and not from the data, so a month with no attachments still
	// gets a column.
	return timeframe.getYYYY_MM_Array();
}

@Override
public String[] getRowKeys()
{
	// Rows are the full names collected by add, sorted.
	return norian.util.HashSet.getAndSortKeys( hsUserIDs );
}

@Override
public String[] getValueKeys()
{
	return norian.util.HashSet.getAndSortKeys( hsAttachmentTypes );
}

@Override
public String getCellValueString( String strRowKey, String strColumnKey, String strValueKey )
{
	// Rebuilds the key add wrote; a combination with no attachments finds no entry and passes null
	// to NFormat.
	String strKey		= strRowKey + ":" + strColumnKey + ":" + strValueKey;
	BigDecimal total	= totals.get( strKey );
	return Styles.getInstance().NFormat( total );
}

@Override
public String getColumnHeaderValue( String headerKey )
{
	return headerKey;
}

@Override
public String getColumnHeaderURI( String headerKey )
{
	return null;
}

@Override
public String[] getRowHeaderKeys()
{
	String		keys[]		= { "UserID" };
	return keys;
}

@Override
public String getRowHeaderValue( String strRowKey, String strRowHeaderKey )
{
	// Row keys are full names, so the part before the first colon is the whole name unless the
	// name itself contains a colon; any other header key returns null.
	String	parts[]		= NString.splitBy( strRowKey, ':' );
	String	value		= null;

	switch( strRowHeaderKey )
	{
		case "UserID":
			if( parts.length > 0 )
				value	= parts[ 0 ];
			break;
	}
	return value;
}

@Override
public String getRowHeaderURI( String strRowKey, String strRowHeaderKey )
{
	return null;
}

@Override
public String getCellPageURI( String strRowKey, String strColumnKey )
{
	String	strURI	= null;
	// The link carries the column key as Timeframe and the row key as User, where the row key is a
	// full name and not a CreateUserID.
	strURI			= "AttachmentsUsageDetail&Timeframe=" + strColumnKey + "&User=" + strRowKey;
	return strURI;
}

}
