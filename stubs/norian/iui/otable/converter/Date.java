// Stand-in for the norian.iui library: the older table's Date column kind, shown as the web listing's Date converter shows it.
package norian.iui.otable.converter;

public class Date extends norian.iui.table2.tabledata.Date
{
}
