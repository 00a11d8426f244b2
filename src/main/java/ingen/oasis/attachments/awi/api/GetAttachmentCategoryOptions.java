/*
 * Lists every attachment category as a CategoryName and CategoryID pair under CategoryArray, for
 * use as selectable options.
 */
package ingen.oasis.attachments.awi.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import istad.chs.supervisor.CHSC_ATTACHMENT_CATEGORY;

import java.sql.SQLException;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;

public class GetAttachmentCategoryOptions extends BaseAxiosApi 
{
	/**
	 * A failure is logged and reported on the passed-in jResponse as an error text with Saved
	 * false; success returns a new JObject instead.
	 */
	@Override
	public JObject process(APIContext ctx,IMonitor mon,JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception 
	{
		try 
		{
			return getAttachmentCategory(ctx);
		}
		catch(Exception ex)
		{		
			Debug.getInstance().log("Error getting attachment........");
			Debug.getInstance().log(ex);
			jResponse.set("error", "Error getting attachment........");
			jResponse.set("Saved", false);
			return jResponse;
		}
	}

	private JObject getAttachmentCategory(APIContext ctx) throws SQLException 
	{
		JObject response = new JObject();
		JArray categoryArray = new JArray();
		CHSC_ATTACHMENT_CATEGORY[] alCategories = CHSC_ATTACHMENT_CATEGORY.getAllRows(ctx.getConnection());
		
		// A null result from getAllRows gives an empty CategoryArray rather than an error, and
		// rows keep the order getAllRows returns.
		if(alCategories!=null)
		{
			for(CHSC_ATTACHMENT_CATEGORY category:alCategories)
			{
				JObject row = new JObject();
				row.set("CategoryName", category.getCategoryName());
				row.set("CategoryID", category.getCategoryID());
				categoryArray.add(row);
			}
		}
		response.set("CategoryArray", categoryArray);
		return response;
	}
}
