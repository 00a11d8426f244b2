// Stand-in for the norian.iui library: the older table's Percent column kind, shown as the web listing's Percent converter shows it.
package norian.iui.otable.converter;

public class Percent extends norian.iui.table2.tabledata.Percent
{
}
