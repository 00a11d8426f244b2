// Stand-in for the norian.iui library: one entry of a browse list, a value shown as a headline and two lines.
package norian.iui;

public interface IMultiSelectModelSelectable
{
	/** The value that is added to the selection when the entry is picked. */
	public String getValue();

	public String getHeadline();

	public String getLine1();

	public String getLine2();
}
