/*
 * Saves a batch of global settings sent by the client. process takes the "globalData" object from
 * the request and hands it to updateResell, which walks ten named sections in a fixed order:
 * General, Projects, Orders, Submittals, Shipments, Invoices, Hardware, Web, Reports and Extra.
 * Each section's arrays of field objects are turned into SettingsField instances and saved one by
 * one through the caller's UserContext. Projects and Web send some field IDs to other stores: one
 * Projects field writes a preference directly, and listed Web fields go into the "WEB" global
 * preference area. Nothing in this class commits or rolls back, so a failure partway leaves
 * earlier sections as they were written.
 */
package ingen.oasis.software.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.software.awi.SettingsField;

import istad.chs.CHSC_PREFERENCES;
import istad.chs.UserContext;

import java.sql.SQLException;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.pref.IArea;
import norian.util.Debug;
import norian.util.NString;

public class UpdateGlobalSettings extends BaseAxiosApi
{
    @Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception
	{
		// Any exception from reading the request or saving a field lands in the catch below. The
		// client then gets an ErrorMessage instead of Saved.
		try
		{
			JObject	jData = super.getRequest(jRequest);
			JObject	jUpdate = jData.getObjectForKey("globalData");

			return updateResell(ctx, jUpdate);
		}
		catch(Exception ex)
		{
			Debug.getInstance().log("Error updating global settings........");
			Debug.getInstance().log(ex);
		}

		// Reached only when the try failed, because the try returns on success.
		jResponse.set("ErrorMessage", "Error updating global settings");
		return jResponse;
	}

	/**
	 * Sections are handled in a fixed order, and the first exception stops the walk, so later
	 * sections are left untouched. No section is checked for absence before its setter uses it.
	 */
	public JObject updateResell(APIContext ctx, JObject jUpdate) throws SQLException, Exception
	{
		JObject jResponse = new JObject();
		boolean bSaved = false;

		JObject jGeneral = jUpdate.getObjectForKey("General");
		setGeneralValues(ctx.getUserContext(), jGeneral);
		
		JObject jProjects = jUpdate.getObjectForKey("Projects");
		setProjectsValues(ctx.getUserContext(), jProjects);

		JObject jOrders = jUpdate.getObjectForKey("Orders");
		setOrdersValues(ctx.getUserContext(), jOrders);

		JObject jSubmittals = jUpdate.getObjectForKey("Submittals");
		setSubmittalsValues(ctx.getUserContext(), jSubmittals);

		JObject jShipments = jUpdate.getObjectForKey("Shipments");
		setShipmentsValues(ctx.getUserContext(), jShipments);

		JObject jInvoices = jUpdate.getObjectForKey("Invoices");
		setInvoicesValues(ctx.getUserContext(), jInvoices);

		JObject jHardware = jUpdate.getObjectForKey("Hardware");
		setHardwareValues(ctx.getUserContext(), jHardware);

		JObject jWeb = jUpdate.getObjectForKey("Web");
		setWebValues(ctx.getUserContext(), jWeb);

		JObject jReports = jUpdate.getObjectForKey("Reports");
		setReportsValues(ctx.getUserContext(), jReports);

		JObject jExtra = jUpdate.getObjectForKey("Extra");
		setExtraValues(ctx.getUserContext(), jExtra);

		// Saved is only ever set to true. A failure reaches process as an exception rather than as
		// Saved=false.
		bSaved = true;
		jResponse.set("Saved", bSaved);
		return jResponse;
	}

	public void setGeneralValues(UserContext context, JObject jGeneral) throws Exception
	{
		// Each element of SettingsFieldArray is wrapped in a SettingsField and saved immediately,
		// in array order. An empty array saves nothing.
		JArray	jSettings = jGeneral.getArrayForKey("SettingsFieldArray");

		for (int nSetting = 0; nSetting < jSettings.getSize(); nSetting++)
		{
			SettingsField field = new SettingsField(jSettings.getObject(nSetting));
			field.save(context);			
		}
	}


	public void setProjectsValues(UserContext context, JObject jProjects) throws Exception
	{
		// The general tab and the printing tab are setup the same as most others.
		// The Money tab needs a little extra help for the "Level 3" option.

		JArray	jGeneralTab = jProjects.getArrayForKey("GeneralTab");

		for (int nSetting = 0; nSetting < jGeneralTab.getSize(); nSetting++)
		{
			SettingsField field = new SettingsField(jGeneralTab.getObject(nSetting));
			field.save(context);			
		}
		
		JArray	jMoneyTab = jProjects.getArrayForKey("MoneyTab");

		// Records whether the Level 3 field has already been seen in this tab, so that a later
		// plain QUOTE_OBASE_COPIES entry can be skipped.
		boolean bLevel3 = false;

		for (int nSetting = 0; nSetting < jMoneyTab.getSize(); nSetting++)
		{
			SettingsField field = new SettingsField(jMoneyTab.getObject(nSetting));
			
			// The result depends on array order. If QUOTE_OBASE_COPIES_3="Y" comes before
			// QUOTE_OBASE_COPIES="2", the preference is set to "3" and the "2" field is not saved.
			// If the order is reversed, the "2" field is saved first and the "3" preference write
			// happens after it.
			switch(field.getFieldID())
			{
				// This field is never saved with field.save. Only the value "Y" has any effect,
				// and any other value is ignored.
				case "QUOTE_OBASE_COPIES_3":

					if(NString.equals(field.getValue(), "Y"))
					{
						// The user is selecting "Level 3", so we need to set the value accordingly
						CHSC_PREFERENCES.setPreference(context.getAnyConnection(), "QUOTE_OBASE_COPIES", "3");
						bLevel3 = true;
					}
					break;

				case "QUOTE_OBASE_COPIES":

					if(!bLevel3)
					{
						field.save(context);
					}
					break;

				default:

					field.save(context);
			}						
		}
		
		// The printing tab has no special cases and is saved field by field, like the general tab.
		JArray	jPrintingTab = jProjects.getArrayForKey("PrintingTab");

		for (int nSetting = 0; nSetting < jPrintingTab.getSize(); nSetting++)
		{
			SettingsField field = new SettingsField(jPrintingTab.getObject(nSetting));
			field.save(context);			
		}
	}


	public void setOrdersValues(UserContext context, JObject jOrders) throws Exception
	{
		JArray	jSettings = jOrders.getArrayForKey("SettingsFieldArray");

		for (int nSetting = 0; nSetting < jSettings.getSize(); nSetting++)
		{
			SettingsField field = new SettingsField(jSettings.getObject(nSetting));
			field.save(context);			
		}
	}


	public void setSubmittalsValues(UserContext context, JObject jSubmittals) throws Exception
	{
		JArray	jSettings = jSubmittals.getArrayForKey("SettingsFieldArray");

		for (int nSetting = 0; nSetting < jSettings.getSize(); nSetting++)
		{
			SettingsField field = new SettingsField(jSettings.getObject(nSetting));
			field.save(context);			
		}
	}


	public void setShipmentsValues(UserContext context, JObject jShipments) throws Exception
	{
		JArray	jSettings = jShipments.getArrayForKey("SettingsFieldArray");

		for (int nSetting = 0; nSetting < jSettings.getSize(); nSetting++)
		{
			SettingsField field = new SettingsField(jSettings.getObject(nSetting));
			field.save(context);			
		}
	}


	/**
	 * Invoices carries two arrays instead of SettingsFieldArray: GeneralTab is saved first, then
	 * ExportsTab.
	 */
	public void setInvoicesValues(UserContext context, JObject jInvoices) throws Exception
	{
		JArray	jGeneralTab = jInvoices.getArrayForKey("GeneralTab");

		for (int nSetting = 0; nSetting < jGeneralTab.getSize(); nSetting++)
		{
			SettingsField field = new SettingsField(jGeneralTab.getObject(nSetting));
			field.save(context);			
		}
		
		JArray	jExportsTab = jInvoices.getArrayForKey("ExportsTab");

		for (int nSetting = 0; nSetting < jExportsTab.getSize(); nSetting++)
		{
			SettingsField field = new SettingsField(jExportsTab.getObject(nSetting));
			field.save(context);			
		}
	}


	public void setHardwareValues(UserContext context, JObject jHardware) throws Exception
	{
		JArray	jSettings = jHardware.getArrayForKey("SettingsFieldArray");

		for (int nSetting = 0; nSetting < jSettings.getSize(); nSetting++)
		{
			SettingsField field = new SettingsField(jSettings.getObject(nSetting));
			field.save(context);			
		}
	}


	public void setWebValues(UserContext context, JObject jWeb) throws Exception
	{
		JArray	jSettings = jWeb.getArrayForKey("SettingsFieldArray");

		// The WEB area is fetched once and reused for every field in the loop below.
		IArea a = context.getGlobalPreferences("WEB");

		for (int nSetting = 0; nSetting < jSettings.getSize(); nSetting++)
		{
			SettingsField field = new SettingsField(jSettings.getObject(nSetting));
			
			switch(field.getFieldID())
			{
				// These ten IDs are written straight into the WEB global preference area with
				// a.set. Every other Web field goes through field.save like the other sections.
				case "SHIPPING_UPDATE_GROUP_BY":
				case "SHIPPING_UPDATE_SORT_BY":
				case "BASE_URL":
				case "EMAIL_ACCOUNT":
				case "TWO_FACTOR_GLOBAL":
				case "ATTACHMENT_EXPIRE":
				case "CONVERSATION_ALERT_EMAIL":
				case "GLOBAL_LOCK_MANAGER":
				case "USER_LOGIN_EXPIRATION":
				case "CONTACT_LOGIN_EXPIRATION":
					
					a.set(field.getFieldID(), field.getValue());
					break;
					
				default:
					field.save(context);
			}			
		}
	}


	public void setReportsValues(UserContext context, JObject jReports) throws Exception
	{
		JArray	jSettings = jReports.getArrayForKey("SettingsFieldArray");

		for (int nSetting = 0; nSetting < jSettings.getSize(); nSetting++)
		{
			SettingsField field = new SettingsField(jSettings.getObject(nSetting));
			field.save(context);			
		}
	}


	public void setExtraValues(UserContext context, JObject jExtra) throws Exception
	{
		JArray	jSettings = jExtra.getArrayForKey("SettingsFieldArray");

		for (int nSetting = 0; nSetting < jSettings.getSize(); nSetting++)
		{
			SettingsField field = new SettingsField(jSettings.getObject(nSetting));
			field.save(context);			
		}
	}
}
