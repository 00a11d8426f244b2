/*
 * One displayable history entry, built either from an attachment or from an ad hoc event such as a
 * sample showing. Each entry holds a who line (time of day plus user) and a what line. Attachment
 * entries can also yield an editor URI through getAttachmentURI. Sample entries look up their kit
 * during construction so that getSampleURI can link to it.
 */
package ingen.oasis.customers.awi.editor.history;

import ingen.oasis.core.attachments.AttachmentAttributes;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_PO_Factory;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE_Factory;
import istad.chs.samples.SMPL_ITEM;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.sql.DBObject;
import istad.util.StringExtras;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;

import norian.util.Debug;

public class CustomerHistoryItem
{
	/**
	 * Twelve-hour time with an AM/PM marker, used at the start of strWho.
	 */
	static SimpleDateFormat sdf = new SimpleDateFormat("hh:mma");
	Date date;
	UserContext context;
	IAttachment att;
	String strWho;
	String strWhat;
	String strURI;
	SMPL_ITEM selectedItem;
	
	public CustomerHistoryItem(UserContext context, IAttachment att)
	{
		this.context = context;
		this.att = att;
		date = att.getCreateDate();
		// CustomerHistory only builds these items for attachments whose create date is non-null,
		// so formatting it here has a date to work with.
		strWho = sdf.format(date) + " by " + att.getCreateUserID();
		// The note is appended after " - " only when it is not blank.
		if (StringExtras.isBlankNULL(att.getNote()))
		{
			strWhat = att.getDescription();
		}
		else
		{
			strWhat = att.getDescription() + " - " + att.getNote();
		}
	}

	public CustomerHistoryItem(UserContext context, IAdHoc ah)
	{
		date = ah.getWhen();
		strWho = sdf.format(date) + " by " + ah.getWho();
		strWhat = ah.getWhat();
		// isSample reads strWhat, so strWhat must be set first. getObject is expected in the form
		// "dbid,kitID": for "D1,42" the kit is looked up with dbid D1 and kit number 42. A null
		// result leaves selectedItem null.
		if (isSample())
		{
			String temp = ah.getObject();
			String[] tokens = temp.split(",");
			String dbid = tokens[0];
			String kit = tokens[1];
			try
			{
				SMPL_ITEM item = SMPL_ITEM.getSampleKit(context, dbid, Integer.valueOf(kit));
				if (item != null)
					selectedItem = item;
			}
			catch (SQLException ex)
			{
				Debug.getInstance().log(ex);
			}
		}
	}

	/**
	 * True when this item's time is later than the given date.
	 */
	public boolean isAfter(Date date)
	{
		return date.getTime() < this.date.getTime();
	}

	public boolean isBefore(Date date)
	{
		return date.getTime() > this.date.getTime();
	}

	/**
	 * Returns null for ad hoc entries (which have no attachment), for unrecognized attachedTo
	 * values, and when the parent cannot be found. Shortcut attachments use their stored shortcut
	 * URI after the editor prefix. Other attachments get a URI that encodes the parent object
	 * followed by the attachment.
	 */
	public String getAttachmentURI(CHSC_DISTRIBUTORS dist)
	{
		String uri = null;
		if (att != null)
		{
			switch (att.getAttachedTo())
			{
					case "Quote" :
					{
						AttachmentAttributes aa = new AttachmentAttributes(att);
						if (aa.isOasisShortcut())
						{
							uri = "PhaseEditorAttachment:";
							uri += aa.getOasisShortcutURI();
							// This break leaves the switch and skips the parent lookup.
							break;
						}

						try
						{
							CHSC_QUOTE quote = CHSC_QUOTE_Factory.getInstance().getQuote(context, att.getDBID(), att.getParentID());
							if (quote != null)
							{
								uri = "PhaseEditorAttachment:";
								URICreator uc = new URICreator();
								uc.add(quote);
								uc.add((DBObject)att);
								uri += uc.getEncodedURI();
							}
						}
						catch (SQLException ex)
						{
							Debug.getInstance().log(ex);
						}

						break;
					}
					// Resolves the parent through the quote factory, the same path as the Quote
					// case.
					case "Project" :
					{
						AttachmentAttributes aa = new AttachmentAttributes(att);
						if (aa.isOasisShortcut())
						{
							uri = "PhaseEditorAttachment:";
							uri += aa.getOasisShortcutURI();
							break;
						}

						try
						{
							CHSC_QUOTE quote = CHSC_QUOTE_Factory.getInstance().getQuote(context, att.getDBID(), att.getParentID());
							if (quote != null)
							{
								uri = "PhaseEditorAttachment:";
								URICreator uc = new URICreator();
								uc.add(quote);
								uc.add((DBObject)att);
								uri += uc.getEncodedURI();
							}
						}
						catch (SQLException ex)
						{
							Debug.getInstance().log(ex);
						}
						break;
					}
					case "PO" :
					{
						AttachmentAttributes aa = new AttachmentAttributes(att);
						if (aa.isOasisShortcut())
						{
							uri = "OrderEditorAttachment:";
							uri += aa.getOasisShortcutURI();
							break;
						}

						try
						{
							CHSC_PO po = CHSC_PO_Factory.getInstance().getPO(context, att.getDBID(), att.getParentID());
							if (po != null)
							{
								uri = "OrderEditorAttachment:";
								URICreator uc = new URICreator();
								uc.add(po);
								uc.add((DBObject)att);
								uri += uc.getEncodedURI();
							}
						}
						catch (SQLException ex)
						{
							Debug.getInstance().log(ex);
						}
						break;
					}
					case "Customer" :
					{
						AttachmentAttributes aa = new AttachmentAttributes(att);
						if (aa.isOasisShortcut())
						{
							uri = "CustomerEditorAttachment:";
							uri += aa.getOasisShortcutURI();
							break;
						}
						
						// The customer is the distributor passed in, not a looked-up parent; with
						// a null dist no URI is built.
						if (dist != null)
						{
							uri = "CustomerEditorAttachment:";
							URICreator uc = new URICreator();
							uc.add(dist);
							uc.add((DBObject)att);
							uri += uc.getEncodedURI();
						}
						break;
					}
					default :
						att.getAttachedTo();
						break;
			}
		}
		return uri;
	}

	public String getWho()
	{
		return strWho;
	}

	/**
	 * Matches the prefixes that SampleShownTo.getWhat puts on sample events.
	 */
	public boolean isSample() {
		return strWhat.contains("Shown sample") || strWhat.contains("Left catalog");
	}
	
	/**
	 * Produces samples:<dbid>:<kitID> from the resolved kit, or null when none was found.
	 */
	public String getSampleURI()
	{
		String uri = null;
		if (selectedItem != null)
			uri = "samples:" + selectedItem.getDBID() + ":" + selectedItem.getSampleKitID();
		return uri;
	}

	public String getWhat()
	{
		return strWhat;
	}
}
