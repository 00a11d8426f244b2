// Stand-in for the norian.email library: reads an Outlook .msg file (with Apache POI's HSMF) into a simple message.
package norian.email.mw.Outlook;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.poi.hsmf.MAPIMessage;
import org.apache.poi.hsmf.datatypes.AttachmentChunks;
import org.apache.poi.hsmf.datatypes.Chunks;
import org.apache.poi.hsmf.datatypes.MAPIProperty;
import org.apache.poi.hsmf.datatypes.PropertyValue;
import org.apache.poi.hsmf.datatypes.RecipientChunks;
import org.apache.poi.hsmf.datatypes.StringChunk;

import norian.email.mw.sm.SAddress;
import norian.email.mw.sm.SMessage;
import norian.email.mw.sm.SMessageItem;

public class OutlookToSM
{
	File		file;
	SMessage	msg;

	public OutlookToSM(File file)
	{
		this.file = file;
	}

	/** The message; its items hold their content as bytes. */
	public SMessage getMessage() throws Exception
	{
		if (msg == null)
		{
			try (MAPIMessage mapi = new MAPIMessage(file))
			{
				Chunks chunks = mapi.getMainChunks();

				msg = new SMessage();
				msg.setSubject(value(chunks.getSubjectChunk()));
				msg.setFrom(new SAddress(value(chunks.getEmailFromChunk()), value(chunks.getDisplayFromChunk()), null));
				for (RecipientChunks rc : mapi.getRecipientDetailsChunks())
				{
					SAddress	addr = new SAddress(rc.getRecipientEmailAddress(), rc.getRecipientName(), null);
					Object		oType = firstValue(rc.getProperties(), MAPIProperty.RECIPIENT_TYPE);

					// the recipient type is 1 for To, 2 for CC, 3 for BCC
					if (Integer.valueOf(2).equals(oType))
						msg.addCC(addr);
					else if (Integer.valueOf(3).equals(oType))
						msg.addBCC(addr);
					else
						msg.addTo(addr);
				}
				msg.setDateSent(toDate(firstValue(chunks.getProperties(), MAPIProperty.CLIENT_SUBMIT_TIME)));
				msg.setDateReceived(toDate(firstValue(chunks.getProperties(), MAPIProperty.MESSAGE_DELIVERY_TIME)));
				String strHtml = chunks.getHtmlBodyChunkString() == null && chunks.getHtmlBodyChunkBinary() == null ? null : mapi.getHtmlBody();

				if (strHtml != null)
					msg.setContent("text/html", strHtml);
				else
					msg.setContent("text/plain", value(chunks.getTextBodyChunk()) == null ? "" : value(chunks.getTextBodyChunk()));
				for (AttachmentChunks ac : mapi.getAttachmentFiles())
				{
					if (ac.getAttachData() == null)
						continue;
					SMessageItem item = msg.addItem();

					item.setFileName(ac.getAttachLongFileName() != null ? value(ac.getAttachLongFileName()) : value(ac.getAttachFileName()));
					item.setContentId(value(ac.getAttachContentId()));
					item.setContent(value(ac.getAttachMimeTag()), ac.getAttachData().getValue());
				}
			}
		}
		return msg;
	}

	static String value(StringChunk chunk)
	{
		return chunk == null ? null : chunk.getValue();
	}

	static Object firstValue(Map<MAPIProperty, List<PropertyValue>> map, MAPIProperty prop)
	{
		List<PropertyValue> al = map == null ? null : map.get(prop);

		return al == null || al.isEmpty() ? null : al.get(0).getValue();
	}

	static Date toDate(Object o)
	{
		return o instanceof Calendar ? ((Calendar)o).getTime() : null;
	}
}
