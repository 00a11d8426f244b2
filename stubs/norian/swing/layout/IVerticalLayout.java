// Stand-in for the norian.swing library: a labelled control that can put its caption above its field.
package norian.swing.layout;

public interface IVerticalLayout
{
	public void setVerticalLayout(boolean bVertical);
}
