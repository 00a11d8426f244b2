// Stand-in for the norian.cd library: one column value that knows whether it was changed.
package norian.cd;

public abstract class CDValue
{
	protected boolean bDirty;

	public boolean isDirty()
	{
		return bDirty;
	}

	public void setDirty(boolean bDirty)
	{
		this.bDirty = bDirty;
	}
}
