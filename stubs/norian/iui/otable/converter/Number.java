// Stand-in for the norian.iui library: the older table's Number column kind, shown as the web listing's Number converter shows it.
package norian.iui.otable.converter;

public class Number extends norian.iui.table2.tabledata.Number
{
}
