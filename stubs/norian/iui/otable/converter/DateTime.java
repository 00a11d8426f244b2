// Stand-in for the norian.iui library: the older table's DateTime column kind, shown as the web listing's DateTime converter shows it.
package norian.iui.otable.converter;

public class DateTime extends norian.iui.table2.tabledata.DateTime
{
}
