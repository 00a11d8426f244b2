package ingen.oasis.interapp.attachments;

/**
 * Where attachments come from ("AttachFile", "Quote-Print", "O2O-NewOrder", ...): the attachment
 * rules are kept per source.
 */
public interface IAttachmentSource
{
	/**
	 * A DefaultAttachmentSource registered without a name returns its registration name here.
	 */
	public String getSourceName();
}
