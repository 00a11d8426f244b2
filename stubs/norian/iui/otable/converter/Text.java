// Stand-in for the norian.iui library: the older table's Text column kind, shown as the web listing's Text converter shows it.
package norian.iui.otable.converter;

public class Text extends norian.iui.table2.tabledata.Text
{
}
