/*
 * Serves a named file to the response. With a user context, it writes the attachment of the user's
 * assigned territory straight to the output stream. Without one, it opens an anonymous database
 * context, finds the default web workgroup and sends that territory's attachment. If neither path
 * wrote bytes, the file is read as a resource of the source object's class. On the anonymous and
 * resource paths, CSS files get the text/css type and a one-day cache age.
 */
package ingen.oasis.core.awi.nww.widgets;

import ingen.oasis.core.system.AnonymousUserContext;
import ingen.oasis.core.system.DatabaseConnector;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_TERRITORY;
import istad.chs.supervisor.CHSC_TERRITORY_ATTACHMENTS;

import java.io.InputStream;
import java.net.URL;
import java.sql.Connection;

import norian.web.widgets.IGetFile;
import norian.web.widgets.PageContext;

/**
 * Loads a page from the territory attachments, falling back
 * to the resources of the source object's class.
 */
public class PageLoader implements IGetFile
{
	UserContext context;
	Object oSource;
	String strFile;
	
	public PageLoader(Object oSource, String strFile)
	{
		this.context=null;
		this.oSource=oSource;
		this.strFile=strFile;
	}
	public PageLoader(UserContext context, Object oSource, String strFile)
	{
		this.context=context;
		this.oSource=oSource;
		this.strFile=strFile;
	}
	@Override
	public void getFile(PageContext pc) throws Exception 
	{
		boolean bDidCopy=false;
		if(context!=null)
		{
			//	page loading from the assigned territory's attachments
			CHSC_TERRITORY_ATTACHMENTS att = CHSC_TERRITORY_ATTACHMENTS.getAttachment(context, context.getAssignedTerritoryID(), strFile);
			if(att!=null)
			{
				byte[] bytes = att.getAttachment();
				if(bytes!=null)
				{
					// These bytes are written raw, with no content type or cache age set.
					pc.getOutputStream().write(bytes);
					bDidCopy=true;
				}
			}
		}
		else
		{
			// no user: load from the default web workgroup's attachments
			Connection conn=DatabaseConnector.getInstance().getDBContext("ingen.oasis.core.awi.nww.widgets.PageLoader.getFile(...)");
			UserContext contextOpen = new AnonymousUserContext(conn);  
			// The lookups run inside one transaction of the anonymous context, closed by
			// try-with-resources.
			try (UserContext contextT = contextOpen.startTransaction())
			{
				CHSC_TERRITORY trtyDefault = CHSC_TERRITORY.getDefaultWebWorkgroup(contextT);
				if(trtyDefault!=null)
				{
					CHSC_TERRITORY_ATTACHMENTS att = CHSC_TERRITORY_ATTACHMENTS.getAttachmentRO(contextT.getAnyConnection(), trtyDefault.getTerritoryID(), strFile);
					if(att!=null)
					{
						byte[] bytes = att.getAttachment(contextT.getAnyConnection());
						if(bytes!=null)
						{
							if(strFile.endsWith(".css"))
							{
								pc.setContentType("text/css");
								pc.setMaxAge(24*60*60);
							}
							pc.send(bytes);
							bDidCopy=true;
						}
					}
					// The commit runs only when a default workgroup was found.
					contextT.commit();
				}
			}
		}
		// Any miss above falls back to this path, including an absent attachment or one with no
		// bytes.
		if(bDidCopy==false)
		{
			// page loading from resources
			Class cl = oSource.getClass();
			// getResource resolves the name relative to the class's package unless the name begins
			// with a slash.
			URL url = cl.getResource(strFile);
			try (InputStream is = url.openStream())
			{
				if(strFile.endsWith(".css"))
				{
					pc.setContentType("text/css");
					pc.setMaxAge(24*60*60);
				}
				pc.send(is);
			}
		}
	}
}
