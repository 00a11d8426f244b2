package ingen.oasis.reports.mosr.awi;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import norian.util.NString;
import norian.xml.doc.IXMLNode;
import norian.xml.doc.XMLNode;

/**
 * Pivot table of Element values keyed by row and column ids, with per-row, per-column and grand
 * totals. It is built either from a query result set or from XML written by getXML.
 */
public class TableData
{
	/**
	 * Selectors passed to rank; each picks the comparison Element_stat_compare uses and the
	 * Statistic setter that receives the rank.
	 */
	final static int CMP_SalesPercent = 0;
	final static int CMP_TerritorySalesPercent = 1;
	final static int CMP_EarningsPercent = 2;
	final static int CMP_TerritoryEarningsPercent = 3;
	final static int CMP_MarginPercent = 4;
	final static int CMP_LandedPercent = 5;
	final static int CMP_OverageSplitPercent = 6;
	final static int CMP_TerritoryOverageSplitPercent = 7;
	final static int CMP_OveragePercent = 8;
	final static int CMP_TerritoryOveragePercent = 9;
	final static int CMP_CommissionPercent = 10;
	final static int CMP_TerritoryCommissionPercent = 11;
	final static int CMP_NetPercent = 12;
	final static int CMP_TerritoryNetPercent = 13;
	final static int CMP_CountPercent = 14;
	final static int CMP_LineCountPercent = 15;

	UserContext context;
	IField fRows;
	IField fColumns;
	String strQuery;
	
	/**
	 * Cell key is row + ":" + column, so an id containing ':' can make two different row/column
	 * pairs share one cell.
	 */
	HashMap<String, Element> hmData = new HashMap<String, Element>();
	HashSet<String> hsRows = new HashSet<String>();
	HashSet<String> hsColumns = new HashSet<String>();
	HashMap<String, Element> hmColumnTotals = new HashMap<String, Element>();
	HashMap<String, Element> hmRowTotals = new HashMap<String, Element>();
	/**
	 * Stays null until the first entry is added, so an empty result leaves it null and the percent
	 * getters pass null to percentOf.
	 */
	Element eGrandTotal;
	
	boolean bShowSales = true;
	boolean bShowTerritorySales = true;
	boolean bShowEarnings = true;
	boolean bShowTerritoryEarnings = true;
	boolean bShowEarningsPercent = true;
	boolean bShowProfit = true;
	boolean bShowMFGSell = true;
	boolean bShowLanded = true;
	boolean bShowOverage = true;
	boolean bShowTerritoryOverage = true;
	boolean bShowOverageSplit = true;
	boolean bShowTerritoryOverageSplit = true;
	boolean bShowNet = true;
	boolean bShowTerritoryNet = true;
	boolean bShowCommission = true;
	boolean bShowTerritoryCommission = true;
	boolean bShowCount = true;
	boolean bShowLineCount = true;
	
	/**
	 * Counts the enabled show flags, one per flag; all eighteen default to true.
	 */
	public int getShowingCount()
	{
		int nCount = 0;
		if (bShowSales) nCount++;
		if (bShowTerritorySales) nCount++;
		if (bShowEarnings) nCount++;
		if (bShowTerritoryEarnings) nCount++;
		if (bShowEarningsPercent) nCount++;
		if (bShowProfit) nCount++;
		if (bShowMFGSell) nCount++;
		if (bShowLanded) nCount++;
		if (bShowOverage) nCount++;
		if (bShowTerritoryOverage) nCount++;
		if (bShowOverageSplit) nCount++;
		if (bShowTerritoryOverageSplit) nCount++;
		if (bShowNet) nCount++;
		if (bShowTerritoryNet) nCount++;
		if (bShowCommission) nCount++;
		if (bShowTerritoryCommission) nCount++;
		if (bShowCount) nCount++;
		if (bShowLineCount) nCount++;
		return nCount;		
	}
	public String getRowFieldName()
	{
		return fRows.getFieldName();
	}
	public String getColumnFieldName()
	{
		return fColumns.getFieldName();
	}
	/**
	 * Cache for setSort: the last sort name and the row order it produced. setSort recomputes only
	 * when the name changes, so the order is not refreshed after later addEntry calls.
	 */
	String strLast = null;
	String[] strsLast = null;
	
	public String getRowUserText(String strRow) throws SQLException
	{
		return fRows.getUserText(context, strRow);
	}
	public String getColumnUserText(String strColumn) throws SQLException
	{
		return fColumns.getUserText(context, strColumn);
	}
	public Element getRowTotal(String strRow)
	{
		return hmRowTotals.get(strRow);
	}
	public Element getColumnTotal(String strColumn)
	{
		return hmColumnTotals.get(strColumn);
	}
	/**
	 * Returns null when the row has no total; otherwise the row total as a percent of the grand
	 * total.
	 */
	public Element getRowPercent(String strRow)
	{
		Element e = null;
		Element eD = getRowTotal(strRow);
		if (eD != null) e = eD.percentOf(eGrandTotal);
		return e;
	}
	public Element getColunnPercent(String strColumn)
	{
		Element e = null;
		Element eD = getColumnTotal(strColumn);
		if (eD != null)
		{
			e = eD.percentOf(eGrandTotal);
		}
		return e;
	}
	public Element getGrandTotal()
	{
		return eGrandTotal;
	}
	/**
	 * Runs the query on the context connection and loads it immediately. try-with-resources closes
	 * the statement and result set even when load throws.
	 */
	public TableData(UserContext context, IField fRows, IField fColumns, String strQuery) throws SQLException
	{
		this.context = context;
		this.fRows = fRows;
		this.fColumns = fColumns;
		this.strQuery = strQuery;
		try (Statement stmt = context.getAnyConnection().createStatement(); ResultSet rset = stmt.executeQuery(strQuery))
		{
			load(rset);
		}
	}
	/**
	 * Rebuilds the table from getXML output. The field classes are created reflectively and need a
	 * public no-argument constructor. context stays null here, so later calls that pass context to
	 * the fields receive null.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public TableData(IXMLNode root) throws Exception
	{
		strQuery = root.getNodeValueAtPath("Query");
		IXMLNode nRowDefinition = root.getNodeAtPath("RowDefinition");
		Class cRow = getClass().getClassLoader().loadClass(nRowDefinition.getAttributeValue("class"));
		fRows = (IField) cRow.newInstance();
		for (IXMLNode nRow : nRowDefinition.getChildren()) hsRows.add(nRow.getNodeValue());
		
		IXMLNode nColDefinition = root.getNodeAtPath("ColumnDefinition");
		Class cCol = getClass().getClassLoader().loadClass(nColDefinition.getAttributeValue("class"));
		fColumns = (IField) cCol.newInstance();
		for (IXMLNode nRow : nColDefinition.getChildren()) hsColumns.add(nRow.getNodeValue());
		
		// Data and the grand total may be absent, but RowTotals and ColumnTotals must be present
		// or this throws NullPointerException.
		IXMLNode nData = root.getNodeAtPath("Data");
		if (nData != null)
		{
			for (IXMLNode n : nData.getChildren())
			{
				hmData.put(n.getAttributeValue("KeyValue"), new Element(this, n));
			}
		}
		
		IXMLNode nRow = root.getNodeAtPath("RowTotals");
		for (IXMLNode n : nRow.getChildren())
		{
			hmRowTotals.put(n.getAttributeValue("KeyValue"), new Element(this, n));
		}
		
		IXMLNode nCol = root.getNodeAtPath("ColumnTotals");
		for (IXMLNode n : nCol.getChildren())
		{
			hmColumnTotals.put(n.getAttributeValue("KeyValue"), new Element(this, n));
		}
		
		// Statistics and ranks are not recomputed on this path; they are whatever Element(this,
		// node) restores.
		IXMLNode nGrandTotal = root.getNodeAtPath("GrandTotal.Element");
		if (nGrandTotal != null) eGrandTotal = new Element(this, nGrandTotal);
	}

	/**
	 * Writes every map under its own section, each entry tagged with a KeyValue attribute for the
	 * XML constructor to read. Set and map iteration order is not defined, so element order varies
	 * from run to run.
	 */
	public IXMLNode getXML() throws Exception
	{
		IXMLNode root = new XMLNode();
		root.setNodeName("MOSRTableData");
		
		root.addNew("Query", strQuery);
		
		IXMLNode nRowDefinition = root.addNew();
		nRowDefinition.setNodeName("RowDefinition");
		nRowDefinition.setAttribute("name", fRows.getFieldName());
		nRowDefinition.setAttribute("class", fRows.getClass().getName());
		for (String strRow : hsRows)
		{
			nRowDefinition.addNew("Row", strRow);
		}
		IXMLNode nColDefinition = root.addNew();
		nColDefinition.setNodeName("ColumnDefinition");
		nColDefinition.setAttribute("name", fColumns.getFieldName());
		nColDefinition.setAttribute("class", fColumns.getClass().getName());
		for (String strColumn : hsColumns)
		{
			nColDefinition.addNew("Column", strColumn);
		}
		
		IXMLNode nData = root.addNew();
		nData.setNodeName("Data");
		for (String strKey : hmData.keySet())
		{
			Element e = hmData.get(strKey);
			IXMLNode nElement = e.getXMLNode();
			nElement.setAttribute("KeyValue", strKey);
			nData.add(nElement);
		}

		IXMLNode nRowTotals = root.addNew();
		nRowTotals.setNodeName("RowTotals");
		for (String strRow : hmRowTotals.keySet())
		{
			Element e = hmRowTotals.get(strRow);
			IXMLNode nElement = e.getXMLNode();
			nElement.setAttribute("KeyValue", strRow);
			nRowTotals.add(nElement);
		}
		IXMLNode nColTotals = root.addNew();
		nColTotals.setNodeName("ColumnTotals");
		for (String strColumn : hmColumnTotals.keySet())
		{
			Element e = hmColumnTotals.get(strColumn);
			IXMLNode nElement = e.getXMLNode();
			nElement.setAttribute("KeyValue", strColumn);
			nColTotals.add(nElement);
		}
		IXMLNode nGrandTotals = root.addNew();
		nGrandTotals.setNodeName("GrandTotal");

		// Nothing loaded leaves eGrandTotal null and the section empty.
		if (eGrandTotal != null)
		{
			IXMLNode nElement = eGrandTotal.getXMLNode();
			nElement.setAttribute("KeyValue", "GrandTotal");
			nGrandTotals.add(nElement);
		}
		
		return root;
	}

	/**
	 * Columns 3 and 4 of each row are the row id and column id; Element reads the rest of the row
	 * itself. Ranks are assigned only after all rows are summed, because each Statistic compares a
	 * row total against the final grand total.
	 */
	public void load(ResultSet rset) throws SQLException
	{
		while (rset.next())
		{
			String strRow = rset.getString(3);
			String strColumn = rset.getString(4);
			Element e = new Element(this, rset);
			
			addEntry(strRow, strColumn, e);
		}
		DBObject.close(rset);

		// Only row totals are ranked. Column totals and cells get no Statistic.
		Statistic[] stats = new Statistic[hmRowTotals.size()];
		int nStat = 0;
		for (String strRow : hmRowTotals.keySet())
		{
			Element e = hmRowTotals.get(strRow);
			Statistic stat = new Statistic(eGrandTotal, hmRowTotals.get(strRow)); 
			e.setStatistic(stat);
			stats[nStat++] = stat;
		}
		rank(stats, CMP_SalesPercent);
		rank(stats, CMP_TerritorySalesPercent);
		rank(stats, CMP_EarningsPercent);
		rank(stats, CMP_TerritoryEarningsPercent);
		rank(stats, CMP_MarginPercent);
		rank(stats, CMP_LandedPercent);
		rank(stats, CMP_OverageSplitPercent);
		rank(stats, CMP_TerritoryOverageSplitPercent);
		rank(stats, CMP_OveragePercent);
		rank(stats, CMP_TerritoryOveragePercent);
		rank(stats, CMP_CommissionPercent);
		rank(stats, CMP_TerritoryCommissionPercent);
		rank(stats, CMP_NetPercent);
		rank(stats, CMP_TerritoryNetPercent);
		rank(stats, CMP_CountPercent);
		rank(stats, CMP_LineCountPercent);
	}

	
	/**
	 * Sorts stats in place by the chosen measure and stores 1-based positions, so the first
	 * element after sorting gets rank 1. Each call reorders the shared array, which is harmless
	 * because every call assigns a full set of positions. Ties get distinct ranks in sort order.
	 */
	void rank(Statistic[] stats, int nCompare)
	{
		Arrays.sort(stats, new Element_stat_compare(nCompare));
		for (int nIndex = 0; nIndex < stats.length; nIndex++)
		{
			switch (nCompare)
			{
				case CMP_SalesPercent: stats[nIndex].setSales(nIndex + 1); break;
				case CMP_TerritorySalesPercent: stats[nIndex].setTerritorySales(nIndex + 1); break;
				case CMP_EarningsPercent: stats[nIndex].setEarnings(nIndex + 1); break;
				case CMP_TerritoryEarningsPercent: stats[nIndex].setTerritoryEarnings(nIndex + 1); break;
				case CMP_MarginPercent: stats[nIndex].setMargin(nIndex + 1); break;
				case CMP_LandedPercent: stats[nIndex].setLanded(nIndex + 1); break;
				case CMP_OverageSplitPercent: stats[nIndex].setOverageSplit(nIndex + 1); break;
				case CMP_TerritoryOverageSplitPercent: stats[nIndex].setTerritoryOverageSplit(nIndex + 1); break;
				case CMP_OveragePercent: stats[nIndex].setOverage(nIndex + 1); break;
				case CMP_TerritoryOveragePercent: stats[nIndex].setTerritoryOverage(nIndex + 1); break;
				case CMP_CommissionPercent: stats[nIndex].setCommission(nIndex + 1); break;
				case CMP_TerritoryCommissionPercent: stats[nIndex].setTerritoryCommission(nIndex + 1); break;
				case CMP_NetPercent: stats[nIndex].setNet(nIndex + 1); break;
				case CMP_TerritoryNetPercent: stats[nIndex].setTerritoryNet(nIndex + 1); break;
				case CMP_CountPercent: stats[nIndex].setCount(nIndex + 1); break;
				case CMP_LineCountPercent: stats[nIndex].setLineCount(nIndex + 1); break;
			}
		}
	}

	/**
	 * Adds e to its cell, its column total, its row total and the grand total. The first value for
	 * a key is copied with new Element(e), so later adds never change the caller's e or the other
	 * totals.
	 */
	public void addEntry(String strRow, String strColumn, Element e)
	{
		String strKey = strRow + ":" + strColumn;
		Element eD = hmData.get(strKey);
		if (eD != null)
		{
			eD.add(e);
		}
		else
		{
			hmData.put(strKey, new Element(e));
		}
			
		hsColumns.add(strColumn);
		Element eC = hmColumnTotals.get(strColumn);
		if (eC != null)
		{
			eC.add(e);
		}
		else
		{
			hmColumnTotals.put(strColumn, new Element(e));
		}
			
			
		hsRows.add(strRow);
		Element eR = hmRowTotals.get(strRow);
		if (eR != null)
		{
			eR.add(e);
		}
		else
		{
			hmRowTotals.put(strRow, new Element(e));
		}
		if (eGrandTotal != null)
		{
			eGrandTotal.add(e);
		}
		else
		{
			eGrandTotal = new Element(e);
		}
	}

	public Element getValueAt(String strRow, String strColumn)
	{
		String strKey = strRow + ":" + strColumn;
		return hmData.get(strKey);
	}

	public String[] getColumns() throws Exception
	{
		return sortKeys(hsColumns, fColumns);
	}
	public FieldData getColumnFieldData(String strColumn)
	{
		return new FieldData(context, this, fColumns, strColumn);
	}
	public FieldData getFieldData()
	{
		return new FieldData(context, this, fColumns, null);
	}
	public FieldData[] getColumnFieldData() throws Exception
	{
		String[] strs = getColumns();
		FieldData[] fields = new FieldData[strs.length];
		for (int nIndex = 0; nIndex < fields.length; nIndex++) fields[nIndex] = new FieldData(context, this, fColumns, strs[nIndex]);
		return fields;
	}
	public IField getColumnField()
	{
		return fColumns;
	}
	/**
	 * Defaults to the "Rows" sort, by display text, on the first call.
	 */
	public String[] getRows() throws Exception
	{
		if (strsLast == null) setSort("Rows");
		return strsLast;
	}
	public int getRowCount()
	{
		return hsRows.size();
	}

	/**
	 * Any name other than "Rows" is handed to Element_row_compare as the sort criterion. "Rows"
	 * sorts by the row field's user text.
	 */
	public void setSort(String strSort) throws Exception
	{
		if (!NString.equals(strSort, strLast))
		{
			strLast = strSort;
			if (!NString.equals(strSort, "Rows"))
			{
				strsLast = norian.util.HashSet.getAndSortKeys(hsRows);
				Arrays.sort(strsLast, new Element_row_compare(strSort, this));
			}
			else
			{
				strsLast = sortKeys(hsRows, fRows);
			}
		}
	}

	/**
	 * Orders ids by their user text, ignoring case; a null text counts as "". Each map key also
	 * carries the id, so ids with the same text keep separate entries.
	 */
	String[] sortKeys(HashSet<String> hs, IField f) throws Exception
	{
		HashMap<String, String> hm = new HashMap<String, String>();
		for (String strID : hs)
		{
			String strUser = f.getUserText(context, strID);
			hm.put((strUser==null ? "" : strUser) + '\u0000' + strID, strID);
		}
		String[] strs = new String[hs.size()];
		int nRow = 0;
		for (String strUser : norian.util.HashMap.getAndSortKeysIgnoreCase(hm))
		{
			strs[nRow++] = hm.get(strUser);
		}
		return strs;
	}
	/**
	 * Changes the cached sort, which also changes what a later getRows() returns.
	 */
	public String[] getRows(String strSort) throws Exception
	{
		setSort(strSort);
		return strsLast;
	}

	public FieldData getRowFieldData(String strRow)
	{
		return new FieldData(context, this, fRows, strRow);
	}
	public FieldData[] getRowFieldData() throws Exception
	{
		String[] strs = getRows();
		FieldData[] fields = new FieldData[strs.length];
		for (int nIndex = 0; nIndex < fields.length; nIndex++) fields[nIndex] = new FieldData(context, this, fRows, strs[nIndex]);
		return fields;
	}
	public IField getRowField()
	{
		return fRows;
	}
	public boolean isShowSales() {
		return bShowSales;
	}
	public void setShowSales(boolean bShowSales) {
		this.bShowSales = bShowSales;
	}
	public boolean isShowLanded() {
		return bShowLanded;
	}
	public void setShowLanded(boolean bShowLanded) {
		this.bShowLanded = bShowLanded;
	}
	public boolean isShowTerritorySales() {
		return bShowTerritorySales;
	}
	public void setShowTerritorySales(boolean bShowTerritorySales) {
		this.bShowTerritorySales = bShowTerritorySales;
	}
	public boolean isShowEarnings() {
		return bShowEarnings;
	}
	public void setShowEarnings(boolean bShowEarnings) {
		this.bShowEarnings = bShowEarnings;
	}
	public boolean isShowTerritoryEarnings() {
		return bShowTerritoryEarnings;
	}
	public boolean isShowEarningsPercent() {
		return bShowEarningsPercent;
	}
	public void setShowTerritoryEarnings(boolean bShowTerritoryEarnings) {
		this.bShowTerritoryEarnings = bShowTerritoryEarnings;
	}
	public void setShowEarningsPercent(boolean bShowEarningsPercent) {
		this.bShowEarningsPercent = bShowEarningsPercent;
	}
	public boolean isShowProfit() {
		return bShowProfit;
	}
	public void setShowProfit(boolean bShowProfit) {
		this.bShowProfit = bShowProfit;
	}
	public boolean isShowMFGSell() {
		return bShowMFGSell;
	}
	public void setShowMFGSell(boolean bShowMFGSell) {
		this.bShowMFGSell = bShowMFGSell;
	}
	public boolean isShowOverage() {
		return bShowOverage;
	}
	public void setShowOverage(boolean bShowOverage) {
		this.bShowOverage = bShowOverage;
	}
	public boolean isShowTerritoryOverage() {
		return bShowTerritoryOverage;
	}
	public void setShowTerritoryOverage(boolean bShowTerritoryOverage) {
		this.bShowTerritoryOverage = bShowTerritoryOverage;
	}
	public boolean isShowOverageSplit() {
		return bShowOverageSplit;
	}
	public void setShowOverageSplit(boolean bShowOverageSplit) {
		this.bShowOverageSplit = bShowOverageSplit;
	}
	public boolean isShowTerritoryOverageSplit() {
		return bShowTerritoryOverageSplit;
	}
	public void setShowTerritoryOverageSplit(boolean bShowTerritoryOverageSplit) {
		this.bShowTerritoryOverageSplit = bShowTerritoryOverageSplit;
	}
	public boolean isShowNet() {
		return bShowNet;
	}
	public void setShowNet(boolean bShowNet) {
		this.bShowNet = bShowNet;
	}
	public boolean isShowTerritoryNet() {
		return bShowTerritoryNet;
	}
	public void setShowTerritoryNet(boolean bShowTerritoryNet) {
		this.bShowTerritoryNet = bShowTerritoryNet;
	}
	public boolean isShowCommission() {
		return bShowCommission;
	}
	public void setShowCommission(boolean bShowCommission) {
		this.bShowCommission = bShowCommission;
	}
	public boolean isShowTerritoryCommission() {
		return bShowTerritoryCommission;
	}
	public void setShowTerritoryCommission(boolean bShowTerritoryCommission) {
		this.bShowTerritoryCommission = bShowTerritoryCommission;
	}
	public boolean isShowCount() {
		return bShowCount;
	}
	public void setShowCount(boolean bShowCount) {
		this.bShowCount = bShowCount;
	}
	public boolean isShowLineCount() {
		return bShowLineCount;
	}
	public void setShowLineCount(boolean bShowLineCount) {
		this.bShowLineCount = bShowLineCount;
	}
}
