// Stand-in for the norian.calendar library: a labelled date control that can put its caption above its fields.
package norian.calendar;

public interface IVerticalLayout
{
	public void setVerticalLayout(boolean bVertical);
}
