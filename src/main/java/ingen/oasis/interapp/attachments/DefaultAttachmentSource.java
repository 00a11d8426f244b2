package ingen.oasis.interapp.attachments;

/**
 * A source known only by its name.
 */
public class DefaultAttachmentSource implements IAttachmentSource
{
	String strSourceName;

	public void setSourceName(String strSourceName)
	{
		this.strSourceName = strSourceName;
	}

	@Override
	public String getSourceName()
	{
		// This is null until set; Saver names the source when it is registered without a name.
		return strSourceName;
	}
}
