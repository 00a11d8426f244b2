/*
 * Lists every attachment color under ColorArray as its name, ID and a display string built from
 * its red, green and blue values, for use as selectable options.
 */
package ingen.oasis.attachments.awi.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import istad.chs.supervisor.CHSC_ATTACHMENT_COLORS;

import java.sql.SQLException;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.Internet;

public class GetAttachmentColorOptions extends BaseAxiosApi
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
			return getAttachmentColors(ctx);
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

	private JObject getAttachmentColors(APIContext ctx) throws SQLException 
	{
		JObject response = new JObject();
		JArray colorArray = new JArray();
		CHSC_ATTACHMENT_COLORS[] alColors = CHSC_ATTACHMENT_COLORS.getAllRows(ctx.getConnection());
		
		// A null result from getAllRows gives an empty ColorArray rather than an error.
		if(alColors!=null)
		{
			for(CHSC_ATTACHMENT_COLORS color:alColors)
			{
				JObject row = new JObject();
				// ColorRGB is the string that Internet.getPoundColor builds from the row's three
				// separate R, G and B values.
				row.set("ColorRGB", Internet.getPoundColor(color.getColorValueR(),color.getColorValueG(),color.getColorValueB()));
				row.set("Color", color.getColorName());
				row.set("ColorID", color.getColorID());
				colorArray.add(row);
			}
		}
		response.set("ColorArray", colorArray);
		
		return response;
	}

	
}
