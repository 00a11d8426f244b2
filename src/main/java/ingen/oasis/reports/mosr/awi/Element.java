/*
 * Holds one cell of a cross-tabulated sales report, keyed by a row and column label, with a set of
 * money totals, two counts and the purchase orders that fed it. An Element is filled from a
 * database row, an XML node or explicit values, and later rows for the same cell are folded in
 * through add or the accumulating setX methods. Display code then calls getValue with a property
 * name, and the shared TableData decides which figures are shown. The rank and percent properties
 * also need a Statistic attached through setStatistic. percentOf and calc build a derived Element
 * whose money fields are this cell's totals expressed against another Element's.
 */
package ingen.oasis.reports.mosr.awi;

import ingen.oasis.core.awi.IControlData;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_PO_Factory;
import istad.math.Constants;
import istad.print.Styles;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import norian.math.BDMath;
import norian.xml.doc.IXMLNode;
import norian.xml.doc.XMLNode;

public class Element implements IControlData
{
	/**
	 * One formatter shared by every Element; all number-to-text conversion in this class goes
	 * through it.
	 */
	static final Styles styles = Styles.getInstance() ;
	/**
	 * Shared report settings; each isShowX check in getValue reads it, so it must be non-null
	 * before getValue runs on any property other than "Cell" or "Photo".
	 */
	TableData data ;

	/**
	 * No user context is kept, so getContext always returns null and callers of Order.getDBO must
	 * pass their own context.
	 */
	@Override
	public void setContext( UserContext context ) {}

	@Override
	public UserContext getContext()
	{
		return null ;
	}

	@Override
	public void setURI( String strURI ) throws Exception {}

	@Override
	public String getURI()
	{
		return null;
	}

	/**
	 * Each of these format wrappers turns a null result from the formatter into "-", so a blank
	 * cell renders as a dash instead of null.
	 */
	String CFormat( BigDecimal bd )
	{
		String s = styles.CFormat( bd ) ;
		if ( s == null )
			s = "-" ;
		return s ;
	}

	/**
	 * A null Integer short-circuits to "-" without calling the formatter.
	 */
	String NFormat( Integer i )
	{
		String s = i == null ? null : styles.NFormat( i.intValue() ) ;
		if ( s == null )
			s = "-" ;
		return s ;
	}

	String NFormat( long n )
	{
		String s = styles.NFormat( n ) ;
		if ( s == null )
			s = "-" ;
		return s ;
	}

	String P2Format100( BigDecimal bd )
	{
		String s = styles.P2Format100( bd ) ;
		if ( s == null )
			s = "-" ;
		return s ;
	}

	/**
	 * Maps a "ShowX" flag name to the matching raw, unformatted value. The result is null for any
	 * name that is not listed, such as "ShowLanded" or a misspelling, and also when the field
	 * itself was never set.
	 */
	public BigDecimal get( String strPropertyName )
	{
		BigDecimal ret = null ;

		switch( strPropertyName )
		{
			case "ShowSales":
				ret = getSales() ;
				break ;
			case "ShowTerritorySales":
				ret = getTerritorySales() ;
				break ;
			case "ShowEarnings":
				ret = getEarnings() ;
				break ;
			case "ShowTerritoryEarnings":
				ret = getTerritoryEarnings() ;
				break ;
			case "ShowEarningsPercent":
				ret = getEarningsPercent() ;
				break ;
			case "ShowProfit":
				ret = getMargin() ;
				break ;
			case "ShowMFGSell":
				ret = getMFGSell() ;
				break ;
			case "ShowOverage":
				ret = getOverage() ;
				break ;
			case "ShowTerritoryOverage":
				ret = getTerritoryOverage() ;
				break ;
			case "ShowOverageSplit":
				ret = getOverageSplit() ;
				break ;
			case "ShowTerritoryOverageSplit":
				ret = getTerritoryOverageSplit() ;
				break ;
			case "ShowNet":
				ret = getNet() ;
				break ;
			case "ShowTerritoryNet":
				ret = getTerritoryNet() ;
				break ;
			case "ShowCommission":
				ret = getCommission() ;
				break ;
			case "ShowTerritoryCommission":
				ret = getTerritoryCommission() ;
				break ;
			case "ShowCount":
				// The counts are longs, and new BigDecimal(long) converts them exactly.
				ret = new BigDecimal( getTransactionCount() ) ;
				break ;
			case "ShowLineCount":
				ret = new BigDecimal( getTransactionLineCount() ) ;
				break ;
		}
		return ret ;
	}

	/**
	 * Returns display text for one report column, or null when the column's show flag is off or
	 * the name is not recognised. nMonth is not read. Money values pass through getZeroForNull
	 * first, so a shown but missing total prints as a formatted zero rather than "-".
	 */
	@Override
	public Object getValue( String strPropertyName, int nMonth )
	{
		String ret = null ;
		// A switch on a null String would throw NullPointerException, so null is rejected here
		// first.
		if ( strPropertyName == null )
			return ret ;
		switch( strPropertyName )
		{
			// Cell key built from the two labels; for example, row "East" and column "Q1" give
			// "East:Q1".
			case "Cell":
				ret = strRow + ":" + strColumn ;
				break ;
			case "Sales":
				if ( data.isShowSales() )
					ret = CFormat( getZeroForNull( bdSales ) ) ;
				break ;
			case "TerritorySales":
				if ( data.isShowTerritorySales() )
					ret = CFormat( getZeroForNull( bdTerritorySales ) ) ;
				break ;
			case "Profit":
			case "Margin":
				if ( data.isShowProfit() )
					ret = CFormat( getZeroForNull( bdMargin ) ) ;
				break ;
			case "Earnings":
				if ( data.isShowEarnings() )
					ret = CFormat( getZeroForNull( getEarnings() ) ) ;
				break ;
			case "TerritoryEarnings":
				if ( data.isShowTerritoryEarnings() )
					ret = CFormat( getZeroForNull( getTerritoryEarnings() ) ) ;
				break ;
			case "EarningsPercent":
				// Uses P2Format directly, so a null from the formatter is returned as null here,
				// unlike the wrappers that substitute "-".
				if ( data.isShowEarningsPercent() )
					ret = styles.P2Format( getZeroForNull( getEarningsPercent() ) ) ;
				break ;
			case "Photo":
				break ;
			case "Landed":
				if ( data.isShowLanded() )
					ret = CFormat( getZeroForNull( bdLanded ) ) ;
				break ;
			case "MFGSell":
				if ( data.isShowMFGSell() )
					ret = CFormat( getZeroForNull( BDMath.add( bdNet, bdOverage ) ) ) ;
				break ;
			case "OverageSplit":
				if ( data.isShowOverageSplit() )
					ret = CFormat( getZeroForNull( bdOverageSplit ) ) ;
				break ;
			case "TerritoryOverageSplit":
				if ( data.isShowTerritoryOverageSplit() )
					ret = CFormat( getZeroForNull( bdTerritoryOverageSplit ) ) ;
				break ;
			case "Overage":
				if ( data.isShowOverage() )
					ret = CFormat( getZeroForNull( bdOverage ) ) ;
				break ;
			case "TerritoryOverage":
				if ( data.isShowTerritoryOverage() )
					ret = CFormat( getZeroForNull( bdTerritoryOverage ) ) ;
				break ;
			case "Commission":
				if ( data.isShowCommission() )
					ret = CFormat( getZeroForNull( bdCommission ) ) ;
				break ;
			case "TerritoryCommission":
				if ( data.isShowTerritoryCommission() )
					ret = CFormat( getZeroForNull( bdTerritoryCommission ) ) ;
				break ;
			case "Net":
				if ( data.isShowNet() )
					ret = CFormat( getZeroForNull( bdNet ) ) ;
				break ;
			case "TerritoryNet":
				if ( data.isShowTerritoryNet() )
					ret = CFormat( getZeroForNull( bdTerritoryNet ) ) ;
				break ;
			case "Count":
				if ( data.isShowCount() )
					ret = NFormat( nTransactionCount ) ;
				break ;
			case "LineCount":
				if ( data.isShowLineCount() )
					ret = NFormat( nTransactionLineCount ) ;
				break ;
			case "ShowNoLine":
				ret = null ;
				break ;
			// Every rank and percent case depends on stat, and these cases return null until
			// setStatistic has been called with a non-null value. Both the plain label and its
			// "Show"-prefixed form are accepted.
			case "Sales Rank" :
			case "ShowSales Rank" :
				if ( stat != null && data.isShowSales() )
					ret = NFormat( stat.getSales() ) ;
				break ;
			case "TerritorySales Rank" :
			case "ShowTerritorySales Rank" :
				if ( stat != null && data.isShowTerritorySales() )
					ret = NFormat( stat.getTerritorySales() ) ;
				break ;
			case "Profit Rank" :
			case "ShowProfit Rank" :
			case "Margin Rank" :
			case "ShowMargin Rank" :
				if ( stat != null && data.isShowProfit() )
					ret = NFormat( stat.getMargin() ) ;
				break ;
			case "Earnings Rank" :
			case "ShowEarnings Rank" :
				if ( stat != null && data.isShowEarnings() )
					ret = NFormat( stat.getEarnings() ) ;
				break ;
			case "TerritoryEarnings Rank" :
			case "ShowTerritoryEarnings Rank" :
				if ( stat != null && data.isShowTerritoryEarnings() )
					ret = NFormat( stat.getTerritoryEarnings() ) ;
				break ;
			case "Landed Rank" :
			case "ShowLanded Rank" :
				if ( stat != null && data.isShowLanded() )
					ret = NFormat( stat.getLanded() ) ;
				break ;
			case "MFGSell Rank" :
			case "ShowMFGSell Rank" :
				// No rank is read from stat for MFGSell; when it is shown, a fixed "-" is
				// returned.
				if ( stat != null && data.isShowMFGSell() )
					ret = "-" ;
				break ;
			case "OverageSplit Rank" :
			case "ShowOverageSplit Rank" :
				if ( stat != null && data.isShowOverageSplit() )
					ret = NFormat( stat.getOverageSplit() ) ;
				break ;
			case "TerritoryOverageSplit Rank" :
			case "ShowTerritoryOverageSplit Rank" :
				if ( stat != null && data.isShowOverageSplit() )
					ret = NFormat( stat.getTerritoryOverageSplit() ) ;
				break ;
			case "Overage Rank" :
			case "ShowOverage Rank" :
				if ( stat != null && data.isShowOverage() )
					ret = NFormat( stat.getOverage() ) ;
				break ;
			case "Territory Overage Rank" :
			case "ShowTerritory Overage Rank" :
				if ( stat != null && data.isShowTerritoryOverage() )
					ret = NFormat( stat.getTerritoryOverage() ) ;
				break ;
			case "Commission Rank" :
			case "ShowCommission Rank" :
				if ( stat != null && data.isShowCommission() )
					ret = NFormat( stat.getCommission() ) ;
				break ;
			case "TerritoryCommission Rank" :
			case "ShowTerritoryCommission Rank" :
				if ( stat != null && data.isShowTerritoryCommission() )
					ret = NFormat( stat.getTerritoryCommission() ) ;
				break ;
			case "Net Rank" :
			case "ShowNet Rank" :
				if ( stat != null && data.isShowNet() )
					ret = NFormat( stat.getNet() ) ;
				break ;
			case "Count Rank" :
			case "ShowCount Rank" :
				if ( stat != null && data.isShowCount() )
					ret = NFormat( stat.getCount() ) ;
				break ;
			case "Line Count Rank" :
				if ( stat != null && data.isShowLineCount() )
					ret = NFormat( stat.getLineCount() ) ;
				break ;
			// Percent cases format the Statistic's share values with P2Format100, falling back to
			// "-" when the formatter gives null.
			case "Percent of Sales" :
				if ( stat != null && data.isShowSales() )
					ret = P2Format100( stat.getSalesPercent() ) ;
				break ;
			case "Percent of TerritorySales" :
				if ( stat != null && data.isShowTerritorySales() )
					ret = P2Format100( stat.getTerritorySalesPercent() ) ;
				break ;
			case "Percent of Profit" :
			case "Percent of Margin" :
				if ( stat != null && data.isShowProfit() )
					ret = P2Format100( stat.getMarginPercent() ) ;
				break ;
			case "Percent of Earnings" :
				if ( stat != null && data.isShowEarnings() )
					ret = P2Format100( stat.getEarningsPercent() ) ;
				break ;
			case "Percent of TerritoryEarnings" :
				if ( stat != null && data.isShowTerritoryEarnings() )
					ret = P2Format100( stat.getTerritoryEarningsPercent() ) ;
				break ;
			case "Percent of Landed" :
				if ( stat != null && data.isShowLanded() )
					ret = P2Format100( stat.getLandedPercent() ) ;
				break ;
			case "Percent of MFGSell" :
				if ( stat != null && data.isShowMFGSell() )
					ret = "-" ;
				break ;
			case "Percent of OverageSplit" :
				if ( stat != null && data.isShowOverageSplit() )
					ret = P2Format100( stat.getOverageSplitPercent() ) ;
				break ;
			case "Percent of TerritoryOverageSplit" :
				if ( stat != null && data.isShowTerritoryOverageSplit() )
					ret = P2Format100( stat.getTerritoryOverageSplitPercent() ) ;
				break ;
			case "Percent of Overage" :
				if ( stat != null && data.isShowOverage() )
					ret = P2Format100( stat.getOveragePercent() ) ;
				break ;
			case "Percent of TerritoryOverage" :
				if ( stat != null && data.isShowTerritoryOverage() )
					ret = P2Format100( stat.getTerritoryOveragePercent() ) ;
				break ;
			case "Percent of Commission" :
				if ( stat != null && data.isShowCommission() )
					ret = P2Format100( stat.getCommissionPercent() ) ;
				break ;
			case "Percent of TerritoryCommission" :
				if ( stat != null && data.isShowTerritoryCommission() )
					ret = P2Format100( stat.getTerritoryCommissionPercent() ) ;
				break ;
			case "Percent of Net" :
				if ( stat != null && data.isShowNet() )
					ret = P2Format100( stat.getNetPercent() ) ;
				break ;
			case "Percent of TerritoryNet" :
				if ( stat != null && data.isShowNet() )
					ret = P2Format100( stat.getTerritoryNetPercent() ) ;
				break ;
			case "Percent of Count" :
				if ( stat != null && data.isShowCount() )
					ret = P2Format100( stat.getCountPercent() ) ;
				break ;
			case "Percent of Line Count" :
				if ( stat != null && data.isShowLineCount() )
					ret = P2Format100( stat.getLineCountPercent() ) ;
				break ;
		}

		return ret ;
	}

	@Override
	public void setValue( String strPropertyName, int nMonth, Object propValue ) {}

	/**
	 * Inner class that identifies one purchase order by database id and order number, so a report
	 * cell can lead back to the orders behind it.
	 */
	class Order
	{
		String strDBID ;
		int nPOID ;

		public Order( String strDBID, int nPOID )
		{
			this.strDBID = strDBID ;
			this.nPOID = nPOID ;
		}

		/**
		 * Loads the order on each call through the factory singleton; nothing is cached in the
		 * Order.
		 */
		public CHSC_PO getDBO( UserContext context ) throws SQLException
		{
			return CHSC_PO_Factory.getInstance().getPO( context, strDBID, nPOID ) ;
		}
	}

	/**
	 * Labels that place this element in the report grid; "Cell" joins them with a colon.
	 */
	String strRow ;
	String strColumn ;

	/**
	 * Money totals. Any of these may be null: the XML and ResultSet constructors can store null,
	 * and getValue prints null as zero.
	 */
	BigDecimal bdSales ;
	BigDecimal bdTerritorySales ;
	BigDecimal bdMargin ;
	BigDecimal bdLanded ;
	BigDecimal bdOverageSplit ;
	BigDecimal bdTerritoryOverageSplit ;
	BigDecimal bdOverage ;
	BigDecimal bdTerritoryOverage ;
	BigDecimal bdCommission ;
	BigDecimal bdTerritoryCommission ;
	BigDecimal bdNet ;
	BigDecimal bdTerritoryNet ;

	/**
	 * Kept as long while summing many rows, although the XML form stores them as int.
	 */
	long nTransactionCount ;
	long nTransactionLineCount ;

	/**
	 * Ranking and share data for this cell; it is not set by any constructor and is not copied by
	 * the copy constructor.
	 */
	Statistic stat ;
	public void setStatistic( Statistic stat )
	{
		this.stat = stat ;
	}

	public Element( TableData data )
	{
		this.data = data ;
	}

	/**
	 * Display-only substitution; the stored field stays null.
	 */
	BigDecimal getZeroForNull( BigDecimal bd )
	{
		if ( bd == null )
			bd = BigDecimal.ZERO ;
		return bd ;
	}

	/**
	 * Rebuilds an element from the node layout written by getXMLNode, using the same child names.
	 * The order list stays empty, because orders are not serialised.
	 */
	public Element( TableData data, IXMLNode elem )
	{
		this.data = data ;
		strRow = elem.getNodeValueAtPath( "Row" ) ;
		strColumn = elem.getNodeValueAtPath( "Column" ) ;

		bdSales = elem.getNodeBigDecimalValueAtPath( "Sales" ) ;
		bdTerritorySales = elem.getNodeBigDecimalValueAtPath( "TerritorySales" ) ;
		bdMargin = elem.getNodeBigDecimalValueAtPath( "Margin" ) ;
		bdLanded = elem.getNodeBigDecimalValueAtPath( "Landed" ) ;
		bdOverageSplit = elem.getNodeBigDecimalValueAtPath( "OverageSplit" ) ;
		bdTerritoryOverageSplit = elem.getNodeBigDecimalValueAtPath( "TerritoryOverageSplit" ) ;
		bdOverage = elem.getNodeBigDecimalValueAtPath( "Overage" ) ;
		bdTerritoryOverage = elem.getNodeBigDecimalValueAtPath( "TerritoryOverage" ) ;
		bdCommission = elem.getNodeBigDecimalValueAtPath( "Commission" ) ;
		bdTerritoryCommission = elem.getNodeBigDecimalValueAtPath( "TerritoryCommission" ) ;
		bdNet = elem.getNodeBigDecimalValueAtPath( "Net" ) ;
		bdTerritoryNet = elem.getNodeBigDecimalValueAtPath( "TerritoryNet" ) ;

		// Read as int and widened, matching the int cast used when the node is written.
		nTransactionCount = elem.getNodeIntValueAtPath( "TransactionCount" ) ;
		nTransactionLineCount = elem.getNodeIntValueAtPath( "TransactionLineCount" ) ;
	}

	/**
	 * Writes the labels, the twelve totals and the counts under an "Element" node; orders and stat
	 * are left out.
	 */
	public IXMLNode getXMLNode()
	{
		IXMLNode elem = new XMLNode() ;
		elem.setNodeName( "Element" ) ;

		elem.addNew( "Row", strRow ) ;
		elem.addNew( "Column", strColumn ) ;
		elem.addNew( "Sales", bdSales ) ;
		elem.addNew( "TerritorySales", bdTerritorySales ) ;
		elem.addNew( "Margin", bdMargin ) ;
		elem.addNew( "Landed", bdLanded ) ;
		elem.addNew( "OverageSplit", bdOverageSplit ) ;
		elem.addNew( "TerritoryOverageSplit", bdTerritoryOverageSplit ) ;
		elem.addNew( "Overage", bdOverage ) ;
		elem.addNew( "TerritoryOverage", bdTerritoryOverage ) ;
		elem.addNew( "Commission", bdCommission ) ;
		elem.addNew( "TerritoryCommission", bdTerritoryCommission ) ;
		elem.addNew( "Net", bdNet ) ;
		elem.addNew( "TerritoryNet", bdTerritoryNet ) ;

		// Narrowed to int for the node, so only counts within int range come back unchanged
		// through the XML constructor.
		elem.addNew( "TransactionCount", ( int )nTransactionCount ) ;
		elem.addNew( "TransactionLineCount", ( int )nTransactionLineCount ) ;
		return elem ;
	}

	/**
	 * Sets every field from explicit values, with an empty order list; percentOf uses it for
	 * derived elements.
	 */
	public Element( TableData data,
			String strRow,
			String strColumn,
			long nTransactionCount,
			long nTransactionLineCount,
			BigDecimal bdSales,
			BigDecimal bdTerritorySales,
			BigDecimal bdMargin,
			BigDecimal bdLanded,
			BigDecimal bdOverageSplit,
			BigDecimal bdTerritoryOverageSplit,
			BigDecimal bdOverage,
			BigDecimal bdTerritoryOverage,
			BigDecimal bdCommission,
			BigDecimal bdTerritoryCommission,
			BigDecimal bdNet,
			BigDecimal bdTerritoryNet )
	{
		this.data = data ;
		this.strRow = strRow ;
		this.strColumn = strColumn ;

		this.nTransactionCount = nTransactionCount ;
		this.nTransactionLineCount = nTransactionLineCount ;

		this.bdSales = bdSales ;
		this.bdTerritorySales = bdTerritorySales ;

		this.bdMargin = bdMargin ;

		this.bdLanded = bdLanded ;
		this.bdOverageSplit = bdOverageSplit ;
		this.bdTerritoryOverageSplit = bdTerritoryOverageSplit ;
		this.bdOverage = bdOverage ;
		this.bdTerritoryOverage = bdTerritoryOverage ;
		this.bdCommission = bdCommission ;
		this.bdTerritoryCommission = bdTerritoryCommission ;
		this.bdNet = bdNet ;
		this.bdTerritoryNet = bdTerritoryNet ;
	}

	/**
	 * Copies the fields one by one. BigDecimal values are shared, which is harmless because they
	 * are immutable. The order list is a new list holding the same Order objects, and stat is not
	 * carried over.
	 */
	public Element( Element o )
	{
		data = o.data ;
		// alOrders is declared further down, but its initializer runs before any constructor body,
		// so the list already exists here.
		alOrders.addAll( o.alOrders ) ;
		strRow = o.strRow ;
		strColumn = o.strColumn ;

		nTransactionCount = o.nTransactionCount ;
		nTransactionLineCount = o.nTransactionLineCount ;

		bdSales = o.bdSales ;
		bdTerritorySales = o.bdTerritorySales ;

		bdMargin = o.bdMargin ;

		bdLanded = o.bdLanded ;
		bdOverageSplit = o.bdOverageSplit ;
		bdTerritoryOverageSplit = o.bdTerritoryOverageSplit ;
		bdOverage = o.bdOverage ;
		bdTerritoryOverage = o.bdTerritoryOverage ;
		bdCommission = o.bdCommission ;
		bdTerritoryCommission = o.bdTerritoryCommission ;
		bdNet = o.bdNet ;
		bdTerritoryNet = o.bdTerritoryNet ;
	}

	/**
	 * Orders that contributed to this cell. add(Element) appends to it without removing
	 * duplicates.
	 */
	ArrayList<Order> alOrders = new ArrayList<>() ;
	/**
	 * Builds an element from one query row with a fixed column layout: 1 database id, 2 order id,
	 * 3 row, 4 column, 5 and 6 the counts, and 7 to 18 the money totals in field order. Reordering
	 * the query's select list would shift every value into the wrong field.
	 */
	public Element( TableData data, ResultSet rset ) throws SQLException
	{
		this.data = data ;
		// JDBC columns are 1-based, and the post-increment advances one column per read.
		int nCol = 1 ;
		String strDBID = rset.getString( nCol++ ) ;
		int nPOID = rset.getInt( nCol++ ) ;
		alOrders.add( new Order( strDBID, nPOID ) ) ;

		strRow = rset.getString( nCol++ ) ;
		strColumn = rset.getString( nCol++ ) ;

		// getLong returns 0 for SQL NULL, so the counts are never null; getBigDecimal below
		// returns null instead.
		nTransactionCount = rset.getLong( nCol++ ) ;
		nTransactionLineCount = rset.getLong( nCol++ ) ;

		bdSales = rset.getBigDecimal( nCol++ ) ;
		bdTerritorySales = rset.getBigDecimal( nCol++ ) ;

		bdMargin = rset.getBigDecimal( nCol++ ) ;

		bdLanded = rset.getBigDecimal( nCol++ ) ;
		bdOverageSplit = rset.getBigDecimal( nCol++ ) ;
		bdTerritoryOverageSplit = rset.getBigDecimal( nCol++ ) ;
		bdOverage = rset.getBigDecimal( nCol++ ) ;
		bdTerritoryOverage = rset.getBigDecimal( nCol++ ) ;
		bdCommission = rset.getBigDecimal( nCol++ ) ;
		bdTerritoryCommission = rset.getBigDecimal( nCol++ ) ;
		bdNet = rset.getBigDecimal( nCol++ ) ;
		bdTerritoryNet = rset.getBigDecimal( nCol++ ) ;
	}

	/**
	 * Merges another element into this one: its orders are appended, counts and totals are summed,
	 * and its labels replace this one's. Merging elements from different cells therefore keeps the
	 * labels of the element merged last.
	 */
	public void add( Element e )
	{
		alOrders.addAll( e.alOrders ) ;

		// Overwritten rather than checked, so the caller must group by cell before merging.
		strRow = e.strRow ;
		strColumn = e.strColumn ;

		// For example, 3 transactions here plus 2 in e leaves 5.
		nTransactionCount += e.nTransactionCount ;
		nTransactionLineCount += e.nTransactionLineCount ;

		bdSales = BDMath.add( bdSales, e.bdSales ) ;
		bdTerritorySales = BDMath.add( bdTerritorySales, e.bdTerritorySales ) ;

		bdMargin = BDMath.add( bdMargin, e.bdMargin ) ;

		bdLanded = BDMath.add( bdLanded, e.bdLanded ) ;
		bdOverageSplit = BDMath.add( bdOverageSplit, e.bdOverageSplit ) ;
		bdTerritoryOverageSplit = BDMath.add( bdTerritoryOverageSplit, e.bdTerritoryOverageSplit ) ;
		bdOverage = BDMath.add( bdOverage, e.bdOverage ) ;
		bdTerritoryOverage = BDMath.add( bdTerritoryOverage, e.bdTerritoryOverage ) ;
		bdCommission = BDMath.add( bdCommission, e.bdCommission ) ;
		bdTerritoryCommission = BDMath.add( bdTerritoryCommission, e.bdTerritoryCommission ) ;
		bdNet = BDMath.add( bdNet, e.bdNet ) ;
		bdTerritoryNet = BDMath.add( bdTerritoryNet, e.bdTerritoryNet ) ;
	}

	/**
	 * Sums raw values into the totals; labels, orders and stat are left unchanged.
	 */
	public void add( long nTransactionCount,
			long nTransactionLineCount,
			BigDecimal bdSales,
			BigDecimal bdTerritorySales,
			BigDecimal bdMargin,
			BigDecimal bdLanded,
			BigDecimal bdOverageSplit,
			BigDecimal bdTerritoryOverageSplit,
			BigDecimal bdOverage,
			BigDecimal bdTerritoryOverage,
			BigDecimal bdCommission,
			BigDecimal bdTerritoryCommission,
			BigDecimal bdNet,
			BigDecimal bdTerritoryNet )
	{
		this.nTransactionCount += nTransactionCount ;
		this.nTransactionLineCount += nTransactionLineCount ;

		this.bdSales = BDMath.add( this.bdSales, bdSales ) ;
		this.bdTerritorySales = BDMath.add( this.bdTerritorySales, bdTerritorySales ) ;

		this.bdMargin = BDMath.add( this.bdMargin, bdMargin ) ;

		this.bdLanded = BDMath.add( this.bdLanded, bdLanded ) ;
		this.bdOverageSplit = BDMath.add( this.bdOverageSplit, bdOverageSplit ) ;
		this.bdTerritoryOverageSplit = BDMath.add( this.bdTerritoryOverageSplit, bdTerritoryOverageSplit ) ;
		this.bdOverage = BDMath.add( this.bdOverage, bdOverage ) ;
		this.bdTerritoryOverage = BDMath.add( this.bdTerritoryOverage, bdTerritoryOverage ) ;
		this.bdCommission = BDMath.add( this.bdCommission, bdCommission ) ;
		this.bdTerritoryCommission = BDMath.add( this.bdTerritoryCommission, bdTerritoryCommission ) ;
		this.bdNet = BDMath.add( this.bdNet, bdNet ) ;
		this.bdTerritoryNet = BDMath.add( this.bdTerritoryNet, bdTerritoryNet ) ;
	}

	public long getTransactionCount()
	{
		return nTransactionCount ;
	}

	public long getTransactionLineCount()
	{
		return nTransactionLineCount ;
	}

	/**
	 * Despite the name, each of these setters adds bd to the current total instead of replacing
	 * it, so calling setSales twice with 10 leaves 10 more than two calls' worth of replacement
	 * would.
	 */
	public void setSales( BigDecimal bd )
	{
		bdSales = BDMath.add( bdSales, bd ) ;
	}

	public void setTerritorySales( BigDecimal bd )
	{
		bdTerritorySales = BDMath.add( bdTerritorySales, bd ) ;
	}

	public void setMargin( BigDecimal bd )
	{
		bdMargin = BDMath.add( bdMargin, bd ) ;
	}

	public void setLanded( BigDecimal bd )
	{
		bdLanded = BDMath.add( bdLanded, bd ) ;
	}

	public void setOverageSplit( BigDecimal bd )
	{
		bdOverageSplit = BDMath.add( bdOverageSplit, bd ) ;
	}

	public void setTerritoryOverageSplit( BigDecimal bd )
	{
		bdTerritoryOverageSplit = BDMath.add( bdTerritoryOverageSplit, bd ) ;
	}

	public void setOverage( BigDecimal bd )
	{
		bdOverage = BDMath.add( bdOverage, bd ) ;
	}

	public void setTerritoryOverage( BigDecimal bd )
	{
		bdTerritoryOverage = BDMath.add( bdTerritoryOverage, bd ) ;
	}

	public void setCommission( BigDecimal bd )
	{
		bdCommission = BDMath.add( bdCommission, bd ) ;
	}

	public void setTerritoryCommission( BigDecimal bd )
	{
		bdTerritoryCommission = BDMath.add( bdTerritoryCommission, bd ) ;
	}

	public void setNet( BigDecimal bd )
	{
		bdNet = BDMath.add( bdNet, bd ) ;
	}

	public void setTerritoryNet( BigDecimal bd )
	{
		bdTerritoryNet = BDMath.add( bdTerritoryNet, bd ) ;
	}

	public BigDecimal getSales()
	{
		return bdSales ;
	}

	public BigDecimal getTerritorySales()
	{
		return bdTerritorySales ;
	}

	/**
	 * Margin plus OverageSplit plus Commission. For example, 100, 20 and 5 give 125.
	 */
	public BigDecimal getEarnings()
	{
		return BDMath.add( bdMargin, bdOverageSplit, bdCommission ) ;
	}

	/**
	 * Territory version of earnings: it keeps the same margin but uses the territory overage split
	 * and territory commission.
	 */
	public BigDecimal getTerritoryEarnings()
	{
		return BDMath.add( bdMargin, bdTerritoryOverageSplit, bdTerritoryCommission ) ;
	}

	/**
	 * Earnings over sales as a fraction, with 4 passed to the division; for example, earnings 25
	 * on sales 200 is 0.125 before formatting.
	 */
	public BigDecimal getEarningsPercent()
	{
		return BDMath.divide( getEarnings(), getSales(), 4 ) ;
	}

	public BigDecimal getMargin()
	{
		return bdMargin ;
	}

	public BigDecimal getLanded()
	{
		return bdLanded ;
	}

	public BigDecimal getOverageSplit()
	{
		return bdOverageSplit ;
	}

	public BigDecimal getTerritoryOverageSplit()
	{
		return bdTerritoryOverageSplit ;
	}

	public BigDecimal getOverage()
	{
		return bdOverage ;
	}

	public BigDecimal getTerritoryOverage()
	{
		return bdTerritoryOverage ;
	}

	public BigDecimal getCommission()
	{
		return bdCommission ;
	}

	public BigDecimal getTerritoryCommission()
	{
		return bdTerritoryCommission ;
	}

	public BigDecimal getNet()
	{
		return bdNet ;
	}

	public BigDecimal getTerritoryNet()
	{
		return bdTerritoryNet ;
	}

	/**
	 * Same Net plus Overage sum that getValue shows for "MFGSell".
	 */
	public BigDecimal getMFGSell()
	{
		return BDMath.add( bdNet, bdOverage ) ;
	}

	/**
	 * Builds a new element whose totals are this element's as a share of o's, field by field
	 * through calc. Its labels are empty, its counts are zero, it holds no orders and it has no
	 * stat; a field is null wherever calc could not compute.
	 */
	public Element percentOf( Element o )
	{
		return new Element( data, "", "", 0, 0,
				calc( bdSales, o.bdSales ),
				calc( bdTerritorySales, o.bdTerritorySales ),
				calc( bdMargin, o.bdMargin ),
				calc( bdLanded, o.bdLanded ),
				calc( bdOverageSplit, o.bdOverageSplit ),
				calc( bdTerritoryOverageSplit, o.bdTerritoryOverageSplit ),
				calc( bdOverage, o.bdOverage ),
				calc( bdTerritoryOverage, o.bdTerritoryOverage ),
				calc( bdCommission, o.bdCommission ),
				calc( bdTerritoryCommission, o.bdTerritoryCommission ),
				calc( bdNet, o.bdNet ),
				calc( bdTerritoryNet, o.bdTerritoryNet ) ) ;
	}

	// a as a percentage of b; null when either is missing or b is zero
	BigDecimal calc( BigDecimal a, BigDecimal b )
	{
		BigDecimal bdRet = null ;
		// The zero test on b prevents division by zero; a null a or b gives a null result rather
		// than an exception.
		if ( a != null && b != null && b.doubleValue() != 0.0 )
		{
			// a is scaled by bd100 before the 4-place division, so the quotient comes out already
			// as a percentage, as the method's own comment states.
			a = BDMath.multiply( a, Constants.bd100 ) ;
			bdRet = BDMath.divide( a, b, 4 ) ;
		}
		return bdRet ;
	}

/**
 * Returns the live list itself, so changes made by a caller are changes to this element's orders.
 */
public ArrayList<Order> getOrers()
{
	return alOrders ;
}
}
