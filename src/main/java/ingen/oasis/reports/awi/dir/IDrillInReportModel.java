/*
 * Describes a report as row keys, column keys and value keys, with header text, cell value strings
 * and link URIs for rows, columns and cells.
 */
package ingen.oasis.reports.awi.dir;

public interface IDrillInReportModel
{
	String [] getRowHeaderKeys ();
	String [] getColumnKeys ();
	String [] getValueKeys ();
	String [] getRowKeys ();
	String getRowHeaderValue (String rowKey, String rowHeaderKey);
	String getRowHeaderURI (String rowKey, String rowHeaderKey);
	String getCellValueString (String rowKey, String columnKey, String valueKey);		
	String getCellPageURI (String rowKey, String columnKey);
	String getColumnHeaderValue (String columnKey);
	String getColumnHeaderURI (String columnKey);
}
