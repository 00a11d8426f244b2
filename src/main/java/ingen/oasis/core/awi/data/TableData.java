package ingen.oasis.core.awi.data;

import istad.chs.UserContext;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import norian.iui.otable.converter.Currency;
import norian.iui.otable.converter.DateTime;
import norian.iui.otable.converter.Percent;
import norian.iui.otable.converter.Text;
import norian.math.BDMath;
import norian.util.DateUtil;
import norian.util.Debug;
import norian.util.NString;
import norian.util.Styles;
import norian.xml.doc.IXMLNode;

public class TableData implements TableModel
{
  public static final int COLUMN_TEXT = 0;
  public static final int COLUMN_CURRENCY = 1;
  public static final int COLUMN_DATE = 2;
  public static final int COLUMN_PERCENT = 3;
  public static final int COLUMN_NUMBER = 4;
  public static final int COLUMN_DATE_TIME = 5;

  /**
   * Column names.
   */
  private ArrayList<String> alColumns = new ArrayList<>();

  /**
   * Column definition list (use the above static members).
   */
  private ArrayList<Integer> alColumnClasses = new ArrayList<>();

  /**
   * Row data.
   */
  private ArrayList<Row> alRows = new ArrayList<>();

  /**
   * Create an empty table declaration.
   */
  public TableData()
  {
  }

  /**
   * Create a table from its stored declaration.
   *
   * @param nTable
   *          the source XML node.
   */
  public TableData(IXMLNode nTable)
  {
    if (nTable != null)
    {
      IXMLNode nColumns = nTable.getNodeAtPath("Columns");
      if (nColumns != null)
      {
        for (IXMLNode nColumn : nColumns.getChildren())
        {
          // The type attribute stores one of the COLUMN_ codes, written by save. The node value is
          // the title.
          addColumn(norian.math.Integer.parse(nColumn.getAttributeValue("type")), nColumn.getNodeValue());
        }
      }
      IXMLNode nRows = nTable.getNodeAtPath("Rows");
      if (nRows != null && nRows.getChildren() != null)
      {
        for (IXMLNode nRow : nRows.getChildren())
        {
          Row row = addRow();
          // Cells are taken in document order, so their position must match the column order. A
          // row with fewer cells reads as null for the missing columns through Row.get.
          for (IXMLNode nColumn : nRow.getChildren())
          {
            row.add(nColumn.getNodeValue());
          }
        }
      }
    }
  }

  /**
   * Create a table from a query. The column types are derived from the SQL column types and the values are formatted
   * accordingly.
   *
   * @param context
   *          full user context.
   * @param strQuery
   *          the query. note: it is not considered secure.
   * @throws SQLException
   *           if something goes wrong.
   */
  public TableData(UserContext context, String strQuery) throws SQLException
  {
    try (Statement stmt = context.getAnyConnection().createStatement();
        ResultSet rset = stmt.executeQuery(strQuery);)
    {
      ResultSetMetaData rsmd = rset.getMetaData();
      for (int nCol = 1; nCol <= rsmd.getColumnCount(); nCol++)
      {
        String strColumnName = rsmd.getColumnName(nCol);
        int nType = COLUMN_TEXT;
        // Every SQL type not listed here, including BIGINT and CHAR, becomes a text column. No
        // type maps to COLUMN_PERCENT, so the percent case below is only reached for columns added
        // another way.
        switch (rsmd.getColumnType(nCol))
        {
        case Types.NUMERIC:
        case Types.DECIMAL:
        case Types.FLOAT:
        case Types.DOUBLE:
          nType = COLUMN_CURRENCY;
          break;
        case Types.INTEGER:
        case Types.SMALLINT:
          nType = COLUMN_NUMBER;
          break;
        case Types.DATE:
          nType = COLUMN_DATE;
          break;
        case Types.TIMESTAMP:
          nType = COLUMN_DATE_TIME;
          break;
        }
        addColumn(nType, strColumnName);
      }
      while (rset.next())
      {
        Row row = addRow();
        // JDBC columns are 1-based while column lists are 0-based, hence nCol + 1 in every read
        // below.
        for (int nCol = 0; nCol < alColumnClasses.size(); nCol++)
        {
          switch (alColumnClasses.get(nCol))
          {
          case COLUMN_NUMBER:
            row.add(rset.getString(nCol + 1));
            break;
          case COLUMN_CURRENCY:
            String formattedCurrency = formatCurrency(rset, nCol);
            row.add(formattedCurrency);
            break;
          case COLUMN_DATE:
            String formattedDate = formatToDate(rset, nCol);
            row.add(formattedDate);
            break;
          case COLUMN_PERCENT:
            String formattedPercent = formatToPercent(rset, nCol);
            row.add(formattedPercent);
            break;
          case COLUMN_DATE_TIME:
            String formattedDateTime = formatToDateTime(rset, nCol);
            row.add(formattedDateTime);
            break;
          default:
            row.add(rset.getString(nCol + 1));
            break;
          }
        }
      }
    }
  }

  private String formatToDateTime(ResultSet resultSet, int nCol) throws SQLException
  {
    String dateTime = resultSet.getString(nCol + 1);
    Date newDateTime = DateUtil.parseDateTime(dateTime);

    // When the value does not parse as a date-time, including when it is null, the raw database
    // string is kept.
    if(newDateTime == null) return dateTime;

    return Styles.getInstance().DTFormat(newDateTime);
  }

  private String formatToPercent(ResultSet resultSet, int col) throws SQLException
  {
    String percent = resultSet.getString(col + 1);
    // A null cell becomes "" rather than "null%". A value that already contains "%" is kept as it
    // is.
    if(percent == null) return "";
    else if(percent.contains("%")) return percent;

    return percent + "%";
  }

  private String formatToDate(ResultSet resultSet, int col) throws SQLException
  {
    String date = resultSet.getString(col + 1);
    // A null or unparseable date is still passed to DFormat, so what appears in the cell depends
    // on how DFormat handles null.
    Date temp = DateUtil.parseDate(date);
    String formattedDate = Styles.getInstance().DFormat(temp);
    return formattedDate;
  }

  private String formatCurrency(ResultSet rset, int nCol) throws SQLException
  {
    String currency = rset.getString(nCol + 1);
    BigDecimal number = BDMath.convertFromDecimalFormat(currency);
    String formattedCurrency = Styles.getInstance().CFormat(number, true);
    return formattedCurrency;
  }

  /**
   * @return the alColumns
   */
  public List<String> getColumnValues()
  {
    // This returns the live list. Changing it changes the table, and it must stay the same length
    // as the column definitions.
    return alColumns;
  }

  /**
   * @param columnValues
   *          the column names to add.
   */
  public void addToColumnValues(List<String> columnValues)
  {
    alColumns.addAll(columnValues);
  }

  /**
   * @return the alColumnClasses
   */
  public List<Integer> getColumnDefinitions()
  {
    return alColumnClasses;
  }

  /**
   * @param columnDefinitions
   *          the column types to add.
   */
  public void addToColumnDefinitions(List<Integer> columnDefinitions)
  {
    alColumnClasses.addAll(columnDefinitions);
  }

  /**
   * @return the alRows
   */
  public List<Row> getRows()
  {
    return alRows;
  }

  /**
   * @param row
   *          the Row to add.
   */
  public void addRow(Row row)
  {
    alRows.add(row);
  }

  /**
   * Persist this table.
   *
   * @param nTable
   *          the target node.
   */
  public void save(IXMLNode nTable)
  {
    IXMLNode nColumns = nTable.addNew();
    nColumns.setNodeName("Columns");
    for (int nCol = 0; nCol < getColumnCount(); nCol++)
    {
      IXMLNode nColumn = nColumns.addNew("Column", alColumns.get(nCol));
      // The type is stored as its decimal code so that the XML constructor can parse it back.
      nColumn.setAttribute("type", "" + alColumnClasses.get(nCol));
    }

    IXMLNode nRows = nTable.addNew();
    nRows.setNodeName("Rows");
    for (Row row : alRows)
    {
      IXMLNode nRow = nRows.addNew();
      nRow.setNodeName("Row");
      for (int nCol = 0; nCol < getColumnCount(); nCol++)
      {
        IXMLNode cell = nRow.addNew();
        cell.setNodeName("Cell");
        Object o = row.get(nCol);
        // Null cells are written as "", so after a save and reload they come back as empty
        // strings, not null.
        cell.setNodeValue(o == null ? "" : o.toString());
      }

    }

    Debug.getInstance().log("XML DATA SIZE: " + nTable.getDataSize());
  }

  public class Row
  {
    ArrayList<Object> alColumns = new ArrayList<>();

    public void add(Object str)
    {
      alColumns.add(str);
    }

    /**
     * This compares every column except nSkip by equals, treating two nulls as equal. It iterates
     * over this row's size, so the other row must have at least as many cells, or get(n) throws.
     */
    public boolean isSameKey(Row r, int nSkip)
    {
      boolean b = true;
      for (int n = 0; n < alColumns.size(); n++)
      {
        if (nSkip != n)
        {
          Object o1 = alColumns.get(n);
          Object o2 = r.alColumns.get(n);
          if (o1 == null)
          {
            if (o2 != null)
            {
              b = false;
              break;
            }
          }
          else if (o2 == null)
          {
            b = false;
            break;
          }
          else if (!o1.equals(o2))
          {
            b = false;
            break;
          }
        }
      }
      return b;
    }

    public void set(int nCol, Object str)
    {
      // Pads with nulls so that any column index can be set on a short row. A Row built from XML
      // or a query may have fewer cells than there are columns.
      while (alColumns.size() <= nCol)
      {
        alColumns.add(null);
      }
      alColumns.set(nCol, str);
    }

    /**
     * An out-of-range index returns null instead of throwing, so callers treat missing cells the
     * same as empty ones.
     */
    public Object get(int n)
    {
      Object str = null;
      if (n >= 0 && n < alColumns.size())
      {
        str = alColumns.get(n);
      }
      return str;
    }

    public int size()
    {
      return alColumns.size();
    }
  }

  public boolean addAliasToColumn(String columnName, String alias)
  {
    int columnIndex = getColumnIndex(columnName);

    if (columnIndex == -1)
    {  
      return false;
    }
    // Only the title changes. Later lookups must use the alias, because the old name is no longer
    // found.
    alColumns.set(columnIndex, alias);
    return true;
  }

  /**
   * Add a column defintion.
   *
   * @param nColumnType
   *          the static class type.
   * @param str
   *          the column title.
   */
  public void addColumn(int nColumnType, String str)
  {
    alColumns.add(str);
    alColumnClasses.add(nColumnType);
  }

  /**
   * @return the new, empty Row that was added.
   */
  public Row addRow()
  {
    Row row = new Row();
    alRows.add(row);
    return row;
  }

  /**
   * Merge consecutive rows that match in all other columns, summing the given currency column.
   *
   * @param strColumn
   *          the currency column to sum.
   */
  public void compressCurrencyData(String strColumn)
  {
    int nColumn = getColumnIndex(strColumn);
    if (nColumn >= 0)
    {
      ArrayList<Row> alRowsNew = new ArrayList<>();
      Row rLast = null;
      for (Row r : alRows)
      {
        if (rLast == null)
        {
          rLast = r;
          alRowsNew.add(r);
        }
        else
        {
          // Only adjacent rows are merged. Equal keys separated by a different row stay as
          // separate rows, so the input must already be sorted by the key columns for full
          // compression.
          if (rLast.isSameKey(r, nColumn))
          {
            BigDecimal bdLast = BDMath.convert((String) rLast.get(nColumn));
            BigDecimal bdThis = BDMath.convert((String) r.get(nColumn));
            BigDecimal bdSum = BDMath.add(bdThis, bdLast);
            // The merged sum overwrites the first row of the run in place. Because alRows shares
            // Row objects with any table built from them, that table sees the summed value too.
            rLast.set(nColumn, Styles.getInstance().CFormat(bdSum));
          }
          else
          {
            rLast = r;
            alRowsNew.add(r);
          }
        }
      }
      alRows = alRowsNew;
    }
  }

  /**
   * Forget about a row.
   *
   * @param index
   *          the row index.
   */
  public void removeRow(int index)
  {
    alRows.remove(index);
  }

  /**
   * Forget about a row.
   *
   * @param row
   *          the row to remove.
   */
  public void removeRow(Row row)
  {
    alRows.remove(row);
  }

  /*
   * (non-Javadoc)
   *
   * @see javax.swing.table.TableModel#getRowCount()
   */
  @Override
  public int getRowCount()
  {
    return alRows.size();
  }

  /*
   * (non-Javadoc)
   *
   * @see javax.swing.table.TableModel#getColumnCount()
   */
  @Override
  public int getColumnCount()
  {
    return alColumns.size();
  }

  /*
   * (non-Javadoc)
   *
   * @see javax.swing.table.TableModel#getColumnName(int)
   */
  @Override
  public String getColumnName(int nCol)
  {
    return alColumns.get(nCol);
  }

  /*
   * (non-Javadoc)
   *
   * @see javax.swing.table.TableModel#getColumnClass(int)
   */
  @Override
  public Class<?> getColumnClass(int nCol)
  {
    @SuppressWarnings("rawtypes")
    Class c;
    switch (alColumnClasses.get(nCol))
    {
    case COLUMN_CURRENCY:
      c = Currency.class;
      break;
    case COLUMN_DATE:
      c = norian.iui.otable.converter.Date.class;
      break;
    case COLUMN_PERCENT:
      c = Percent.class;
      break;
    case COLUMN_NUMBER:
      c = norian.iui.otable.converter.Number.class;
      break;
    case COLUMN_DATE_TIME:
      c = DateTime.class;
      break;
    default:
      c = Text.class;
      break;
    }
    return c;
  }

  /*
   * (non-Javadoc)
   *
   * @see javax.swing.table.TableModel#isCellEditable(int, int)
   */
  @Override
  public boolean isCellEditable(int rowIndex, int columnIndex)
  {
    return false;
  }

  /*
   * (non-Javadoc)
   *
   * @see javax.swing.table.TableModel#getValueAt(int, int)
   */
  @Override
  public Object getValueAt(int nRow, int nCol)
  {
    return alRows.get(nRow).get(nCol);
  }

  /*
   * (non-Javadoc)
   *
   * @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int, int)
   */
  @Override
  public void setValueAt(Object aValue, int rowIndex, int columnIndex)
  {
    alRows.get(rowIndex).set(columnIndex, aValue);
  }

  /*
   * (non-Javadoc)
   *
   * @see
   * javax.swing.table.TableModel#addTableModelListener(javax.swing.event.TableModelListener)
   */
  @Override
  public void addTableModelListener(TableModelListener l)
  {
  }

  /*
   * (non-Javadoc)
   *
   * @see
   * javax.swing.table.TableModel#removeTableModelListener(javax.swing.event.TableModelListener)
   */
  @Override
  public void removeTableModelListener(TableModelListener l)
  {
  }

  /**
   * Get the index for a column name.
   *
   * @param columnName
   *          the column name.
   * @return the column index or -1 if not found.
   */
  public int getColumnIndex(String columnName)
  {
    return alColumns.indexOf(columnName);
  }

  /**
   * @param strColumnName
   *          the column name.
   * @return the sorted distinct values of the column, or null if the column was not found.
   */
  public String[] getDistinctForColumn(String strColumnName)
  {
    String[] astr = null;
    int nIndex = getColumnIndex(strColumnName);
    if (nIndex >= 0)
    {
      HashSet<String> hs = new HashSet<>();
      for (Row row : alRows)
      {
        // A null cell is added to the set as null. How getAndSortKeys sorts it is up to that
        // helper.
        hs.add((String) row.get(nIndex));
      }
      astr = norian.util.HashSet.getAndSortKeys(hs);
    }
    return astr;
  }

  /**
   * @param strColumnName
   *          the column to group by; ";" separated values count for each part.
   * @return a table of totals per value of the column, or null if the column was not found.
   */
  public TableData getTotalTableForColumn(String strColumnName)
  {
    TableData table = null;
    int nIndex = getColumnIndex(strColumnName);
    if (nIndex < 0)
    {
      Debug.getInstance().log("Unknown column: " + strColumnName);
    }

    else
    {
      table = new TableData();
      table.addColumn(COLUMN_TEXT, strColumnName);
      
      // The column order of the totals table is: the group column, then all currency columns, then
      // number columns, then the rest. The helpers below rely on this layout when they place
      // values.
      List<Integer> currencyColumns = getTotableColumnsAndAddToTable(table);
      List<Integer> numberColumns = getNumberColumnsAndAddToTable(table);
      List<Integer> textColumns = getOtherColumnsAndAddToTable(table);

      HashMap<String, Row> hs = new HashMap<>();
      
      // This must run before addTextColumnsToRows, because it is the step that creates a total row
      // for each key. Text values are then appended after the summed cells.
      addCurrencyAndNumberColumnsToRows(nIndex, hs, currencyColumns, numberColumns);
      addTextColumnsToRows(nIndex, hs, textColumns);

      // HashMap iteration order is not defined, so total rows come out in no particular order.
      addRowsToTable(hs, table);
    }
    return table;
  }
  
  /**
   * @param strColumnName
   *          the column to match.
   * @param strColumnValue
   *          the value to match.
   * @return a table with the matching rows, or null if the column was not found.
   */
  public TableData getTableForSelection(String strColumnName, String strColumnValue)
  {
    TableData table = null;
    int nIndex = getColumnIndex(strColumnName);
    if (nIndex >= 0)
    {
      table = new TableData();
      table.alColumns = (ArrayList<String>)alColumns.clone();
      table.alColumnClasses = (ArrayList<Integer>)alColumnClasses.clone();
      for (Row row : alRows)
      {
        // A null or missing cell in the matched column is compared as null.
        String str = (String) row.get(nIndex);
        // The cell may hold several ";" separated values.
        if (str != null && str.contains(";"))
        {
          for (String strS : NString.tokenize(str, ";"))
          {
            // Tokens are compared without trimming, unlike in the totals grouping, so "A; B"
            // matches "A" but not "B".
            if (NString.equals(strS, strColumnValue))
            {
              table.alRows.add(row);
              break;
            }
          }
        }
        else if (NString.equals(str, strColumnValue))
        {
          table.alRows.add(row);
        }
      }
    }
    return table;
  }

  /**
   * @param strColumnName
   *          the column to sum.
   * @return the total of the non blank values of the column.
   */
  public BigDecimal getTableTotalForBD(String strColumnName)
  {
    BigDecimal bd = BigDecimal.ZERO;
    int nIndex = getColumnIndex(strColumnName);
    if (nIndex >= 0)
    {
      for (Row row : alRows)
      {
        String str = (String) row.get(nIndex);
        if (!NString.isBlank(str))
        {
          BigDecimal bdC = BDMath.convert(str);
          bd = BDMath.add(bd, bdC);
        }
      }
    }
    return bd;
  }

  /**
   * Only works for currency columns.
   * 
   * @param columnName
   * @param columnName2
   * @param columnName3
   * @param newColumnName
   * @return true if all three columns were found and the new column was added.
   */
  public boolean addNewCurrencyColumnBasedOnThreeColumns(String columnName, String columnName2, String columnName3, String newColumnName)
  {
    int columnIndex1 = getColumnIndex(columnName);
    int columnIndex2 = getColumnIndex(columnName2);
    int columnIndex3 = getColumnIndex(columnName3);

    if (columnIndex1 >= 0 && columnIndex2 >= 0 && columnIndex3 >= 0)
    {
      addColumn(COLUMN_CURRENCY, newColumnName);
      // If newColumnName was already in use, indexOf returns the earlier column, and the new
      // column stays empty in every row.
      int newColumnIndex = getColumnIndex(newColumnName);
      for (Row row : alRows)
      {
        String col1 = (String) row.get(columnIndex1);
        BigDecimal colData1 = BDMath.convertFromDecimalFormat(col1);
        
        String col2 = (String) row.get(columnIndex2);
        BigDecimal colData2 = BDMath.convertFromDecimalFormat(col2);
        
        String col3 = (String) row.get(columnIndex3);
        BigDecimal colData3 = BDMath.convertFromDecimalFormat(col3);

        // The trailing 2 is passed to BDMath.add along with the three values. Each cell is parsed
        // with convertFromDecimalFormat, so the input may contain grouping separators.
        BigDecimal newColumnTotal = BDMath.add(colData1, colData2, colData3, 2);
        row.set(newColumnIndex, Styles.getInstance().CFormat(newColumnTotal, true));
      }
      
      return true;
    }
    
    return false;
  }
  
  /**
   * Works for currency or numeric data.
   * 
   * @param strColumnName
   * @return the formatted total, or null if the column was not found.
   */
  public String getTableTotalFor(String strColumnName)
  {
    String strRC = null;
    BigDecimal bd = BigDecimal.ZERO;
    int nIndex = getColumnIndex(strColumnName);
    if (nIndex >= 0)
    {
      for (Row row : alRows)
      {
        String str = (String) row.get(nIndex);
        // Unlike getTableTotalForBD, blank cells are passed to convert here. The result depends on
        // how BDMath.add treats a null returned for them.
        BigDecimal bdC = BDMath.convert(str);
        bd = BDMath.add(bd, bdC);
      }
      // Totals are formatted with istad.print.Styles, not the norian.util.Styles used for cell
      // values.
      switch (alColumnClasses.get(nIndex))
      {
      case COLUMN_CURRENCY:
        strRC = istad.print.Styles.getInstance().CFormat(bd);
        break;
      case COLUMN_DATE:
        strRC = bd == null ? "" : bd.toString();
        break;
      case COLUMN_PERCENT:
        strRC = istad.print.Styles.getInstance().P2Format(bd);
        break;
      case COLUMN_NUMBER:
        strRC = istad.print.Styles.getInstance().NFormat(bd);
        break;
      default:
        strRC = bd == null ? "" : bd.toString();
        break;
      }
    }
    return strRC;
  }

  /**
   * Return a table of the top N of this one. Data is shared but the table is new. So, change the data at will, just
   * don't add new rows to either.
   *
   * @param nCount
   *          the maxiumum amount of rows to show.
   * @return the new table, matching this one in columns and with maximum number of rows that were asked from the first
   *         ones.
   */
  public TableData getTableForFirstN(int nCount)
  {
    TableData table = new TableData();
    // The column lists are copied, but the rows are the same objects. Cell edits show in both
    // tables, while adding rows to one does not affect the other.
    table.alColumns = (ArrayList<String>) alColumns.clone();
    table.alColumnClasses = (ArrayList<Integer>) alColumnClasses.clone();
    for (Row row : alRows)
    {
      // A zero or negative count yields a table with the columns but no rows.
      if (nCount <= 0)
        break;
      table.alRows.add(row);
      nCount--;
    }
    return table;
  }

  /**
   * Return a sorted table. The values are shared but the table has only the reference available.
   *
   * @param strColumnName
   *          the target column.
   * @param bAscending
   *          toggle..
   * @return the sorted table. Null if the column name was not found.
   */
  public TableData getSortedTable(String strColumnName, boolean bAscending)
  {
    TableData table = null;
    int nIndex = getColumnIndex(strColumnName);
    if (nIndex >= 0)
    {
      table = new TableData();
      table.alColumns = (ArrayList<String>) alColumns.clone();
      table.alColumnClasses = (ArrayList<Integer>) alColumnClasses.clone();
      Row[] rows = new Row[alRows.size()];
      for (int nRow = 0; nRow < rows.length; nRow++)
      {
        rows[nRow] = alRows.get(nRow);
      }
      // Only the array is sorted. The Row objects are shared with this table, so edits to cells
      // show in both tables.
      Arrays.sort(rows, new Compare(nIndex, bAscending));
      table.alRows.addAll(Arrays.asList(rows));
    }
    return table;
  }

  public class Compare implements Comparator
  {
    int nIndex;
    boolean bAscending;

    public Compare(int nIndex, boolean bAscending)
    {
      this.nIndex = nIndex;
      this.bAscending = bAscending;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
     */
    @Override
    public int compare(Object o1, Object o2)
    {
      Row r1 = (Row) o1;
      Row r2 = (Row) o2;
      o1 = r1.get(nIndex);
      o2 = r2.get(nIndex);
      int nCompare = 0;
      // Any other type code leaves nCompare at 0, so rows keep their input order, since
      // Arrays.sort on objects is stable.
      switch (alColumnClasses.get(nIndex))
      {
      case COLUMN_TEXT:
        String s1 = (String) o1;
        String s2 = (String) o2;
        // Null cells sort before any text. Percent values containing "%" rely
        // on BDMath.convert to parse them.
        nCompare = s1 == null ? (s2 == null ? 0 : -1) : (s2 == null ? 1 : s1.compareToIgnoreCase(s2));
        break;
      case COLUMN_CURRENCY:
      case COLUMN_PERCENT:
      case COLUMN_NUMBER:
        s1 = (String) o1;
        s2 = (String) o2;
        BigDecimal bd1 = BDMath.convert(s1);
        BigDecimal bd2 = BDMath.convert(s2);
        // Handle nulls.
        if (bd1 == null)
          bd1 = BigDecimal.ZERO;
        if (bd2 == null)
          bd2 = BigDecimal.ZERO;
        nCompare = bd1.compareTo(bd2);
        break;
      case COLUMN_DATE:
      case COLUMN_DATE_TIME:
        nCompare = compareDates(o1, o2);
        break;
      }
      if (!bAscending)
        nCompare = -nCompare;
      return nCompare;
    }

    private int compareDates(Object o1, Object o2)
    {
      String s1;
      String s2;
      int nCompare;
      s1 = (String) o1;
      s2 = (String) o2;
      // Try the known date formats in turn.
      Date date1 = DateUtil.parseToDatabaseStandard(s1);
      Date date2 = DateUtil.parseToDatabaseStandard(s2);
      if (date1 == null && date2 == null)
      {
        date1 = DateUtil.parseDateStandard(s1);
        date2 = DateUtil.parseDateStandard(s2);
      }
      if (date1 == null && date2 == null)
      {
        date1 = DateUtil.parseToHumanReadable(s1);
        date2 = DateUtil.parseToHumanReadable(s2);
      }
      // Handle nulls.
      if (date1 != null && date2 != null)
      {
        nCompare = date1.compareTo(date2);
      }
      else if (date1 == null && date2 != null)
      {
        nCompare = -1;
      }
      else if (date1 != null && date2 == null)
      {
        nCompare = 1;
      }
      else
        nCompare = 0;
      return nCompare;
    }
  }
  private List<Integer> getTotableColumnsAndAddToTable(TableData table)
  {
    List<Integer> currencyTotable = new ArrayList<>();
    for (int nCol = 0; nCol < getColumnCount(); nCol++)
    {
      switch (getColumnDefinitions().get(nCol))
      {
        case COLUMN_CURRENCY:
          currencyTotable.add(nCol);
          table.addColumn(getColumnDefinitions().get(nCol), getColumnValues().get(nCol));
          break;
        case COLUMN_TEXT:
        case COLUMN_DATE:
        case COLUMN_PERCENT:
        case COLUMN_NUMBER:
        case COLUMN_DATE_TIME:
      }
    }
    return currencyTotable;
  }
  private List<Integer> getNumberColumnsAndAddToTable(TableData table)
  {
    List<Integer> numbers = new ArrayList<>();
    for (int nCol = 0; nCol < getColumnCount(); nCol++)
    {
      switch (getColumnDefinitions().get(nCol))
      {
        case COLUMN_NUMBER:
          numbers.add(nCol);
          table.addColumn(getColumnDefinitions().get(nCol), getColumnValues().get(nCol));
          break;
        case COLUMN_CURRENCY:
        case COLUMN_TEXT:
        case COLUMN_DATE:
        case COLUMN_PERCENT:
        case COLUMN_DATE_TIME:
      }
    }
    return numbers;
  }
  private List<Integer> getOtherColumnsAndAddToTable(TableData table)
  {
    List<Integer> text = new ArrayList<>();
    for (int nCol = 0; nCol < getColumnCount(); nCol++)
    {
      switch (getColumnDefinitions().get(nCol))
      {
        case COLUMN_TEXT:
        case COLUMN_DATE:
        case COLUMN_PERCENT:
        case COLUMN_DATE_TIME:
          text.add(nCol);
          table.addColumn(getColumnDefinitions().get(nCol), getColumnValues().get(nCol));
          break;
        case COLUMN_CURRENCY:
        case COLUMN_NUMBER:
      }
    }
    return text;
  }
  
  private void addCurrencyAndNumberColumnsToRows(int nIndex, HashMap<String, Row> hs, List<Integer> currencyColumns, List<Integer> numberColumns)
  {
    for (Row row : getRows())
    {
      // Is this a header on which we are interested in?
      String strP = (String) row.get(nIndex);
      if (strP != null)
      {
        // A cell such as "A;B" counts the whole row toward both the "A" and "B" totals. Each token
        // is trimmed, so "A; B" and "A;B" group together.
        for (String str : NString.tokenize(strP, ";"))
        {
          str = str.trim();
          Row rowT = hs.get(str);
          if (rowT == null)
          {
            rowT = new Row();
            hs.put(str, rowT);
            rowT.add(str);
          }
          totalCurrencyColumnsAndAddValuesToRow(currencyColumns, row, rowT);
          // Number totals sit after the key cell and all currency totals. With two currency
          // columns, the first number column lands at index 1 + 2 + 0 = 3.
          totalNumberColumnsAndAddValuesToRow(currencyColumns.size(), numberColumns, row, rowT);
        }
      }
    }
  }

  private void totalCurrencyColumnsAndAddValuesToRow(List<Integer> currencyColumns, Row row, Row rowT)
  {
    for (int nTotalable = 0; nTotalable < currencyColumns.size(); nTotalable++)
    {
      Integer i = currencyColumns.get(nTotalable);
      Object oR = row.get(i);
      // Index 0 of a total row holds the key, so currency total k is stored at k + 1, in the same
      // order the currency columns were added to the totals table.
      Object oT = rowT.get(nTotalable + 1);
      if (oT == null)
      {
        rowT.set(nTotalable + 1, oR);
      }
      else
      {
        // Later rows for the same key are parsed and summed as BigDecimal, then reformatted with
        // CFormat. The first row for a key is stored exactly as read, so a key seen once keeps its
        // original text.
        BigDecimal bd = BDMath.add(BDMath.convert((String) oR), BDMath.convert((String) oT));
        rowT.set(nTotalable + 1, istad.print.Styles.getInstance().CFormat(bd));
      }
    }
  }

  private void totalNumberColumnsAndAddValuesToRow(int startingIndex, List<Integer> numberColumns, Row row, Row newRow)
  {
    for (int nTotalable = 0; nTotalable < numberColumns.size(); nTotalable++)
    {
      Integer i = numberColumns.get(nTotalable);
      Object oR = row.get(i);
      Object oT = newRow.get(nTotalable + 1 + startingIndex);
      if (oT == null)
      {
        newRow.set(nTotalable + 1 + startingIndex, oR);
      }
      else
      {
        // Number cells are summed as BigDecimal. A blank, null or unparseable cell counts as
        // zero, and grouping separators are accepted.
        BigDecimal currentValue = BDMath.convertFromDecimalFormat((String) oR);
        BigDecimal totalValue = BDMath.convertFromDecimalFormat((String) oT);
        if (currentValue == null)
          currentValue = BigDecimal.ZERO;
        if (totalValue == null)
          totalValue = BigDecimal.ZERO;
        totalValue = totalValue.add(currentValue);
        newRow.set(nTotalable + 1 + startingIndex, totalValue.toPlainString());
      }
    }
  }

  private void addTextColumnsToRows(int nIndex, HashMap<String, Row> hs, List<Integer> textColumns)
  {
    for (Row row : getRows())
    {
      // Is this a header on which we are interested in?
      {
        String strP = (String) row.get(nIndex);
        if (strP != null)
        {
          for (String str : NString.tokenize(strP, ";"))
          {
            str = str.trim();
            // This relies on addCurrencyAndNumberColumnsToRows having already created a row for
            // every trimmed token, using the same tokenizing and trimming.
            Row rowT = hs.get(str);
              // Text values are appended once per source row, not once per key. A key that comes
              // from three rows gets each text column three times, so the total row can be wider
              // than the header.
              for(Integer g : textColumns)
              {
                String s = (String) row.get(g);
                rowT.add(s);
            }
          }
        }
      }
    }
  }

  private void addRowsToTable(HashMap<String, Row> hs, TableData table)
  {
    for (String str : hs.keySet())
    {
      table.getRows().add(hs.get(str));
    }
  }
}
