// Stand-in for the norian.iui library: marks a table cell value that is a component of its own rather than data (ColumnDefinition.COMPONENT).
package norian.iui.table2;

public interface Component
{
}
