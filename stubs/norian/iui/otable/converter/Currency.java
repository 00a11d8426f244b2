// Stand-in for the norian.iui library: the older table's Currency column kind, shown as the web listing's Currency converter shows it.
package norian.iui.otable.converter;

public class Currency extends norian.iui.table2.tabledata.Currency
{
}
