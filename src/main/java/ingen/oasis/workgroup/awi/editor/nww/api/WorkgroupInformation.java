/*
 * Builds the JSON model for a workgroup editor from a territory record named by the request's
 * "uri" query parameter. process reads that parameter and passes it to getWorkgroupInformation.
 * That method resolves the URI to its first transaction object and, when it is a CHSC_TERRITORY,
 * reloads it and fills five sections: general, contact, order entry, terms and web. The private
 * helpers turn table or factory listings into arrays of value/text option objects for the editor's
 * dropdowns. Any exception raised while building is caught in process, logged, and reported as an
 * "error" entry on the caller's response object.
 */
package ingen.oasis.workgroup.awi.editor.nww.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.interapp.supervisor.IPhone;

import istad.chs.supervisor.CHSC_ACCOUNT;
import istad.chs.supervisor.CHSC_ACCOUNT_Factory;
import istad.chs.supervisor.CHSC_BUYSELL_COMPANY;
import istad.chs.supervisor.CHSC_DEPARTMENT;
import istad.chs.supervisor.CHSC_LOCATION;
import istad.chs.supervisor.CHSC_PHONE_KINDS;
import istad.chs.supervisor.CHSC_TERRITORY;
import istad.chs.supervisor.CHSC_TERRITORYSPLIT;
import istad.chs.supervisor.CHSC_TERRITORY_PHONE;
import istad.sql.DBObject;

import java.io.IOException;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Base64;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

public class WorkgroupInformation extends BaseAxiosApi {

	/**
	 * Name of the query parameter that getURI reads the territory URI from.
	 */
	private String URI_KEY = "uri";
	
	/**
	 * On success the caller's jResponse is replaced by the freshly built object. On failure the
	 * caller's own object is returned with an "error" key added.
	 */
	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception 
	{
		try {
			String strURI = getURI(ctx);
			
			jResponse = getWorkgroupInformation(ctx, strURI);
			
		} catch (Exception ex) {
			Debug.getInstance().log("Error loading location........"); 
			Debug.getInstance().log(ex);
			// The same fixed message is used whatever step failed, so the logged exception is the
			// only detail about the cause.
			jResponse.set("error", "Error loading location........");		
		}
		
		return jResponse;
	}
	
	/**
	 * The URI may be blank, or may resolve to something that is not a CHSC_TERRITORY. In both
	 * cases the result holds only HasData, with no section objects.
	 */
	public JObject getWorkgroupInformation(APIContext ctx, String strURI) throws SQLException, IOException {
		JObject jResponse = new JObject();
		if (!NString.blank(strURI)) {			
			URIToObject uto = new URIToObject(strURI);
			DBObject dbo = uto.getFirstTransactionDBO(ctx.getUserContext());
			if (dbo != null && dbo instanceof CHSC_TERRITORY) {
				CHSC_TERRITORY trty = (CHSC_TERRITORY)dbo;
				// The reloaded instance returned here replaces the resolved one, and every field
				// below is read from it.
				trty = trty.reloadTerritory(ctx.getUserContext());
				JObject jGeneral = new JObject();
				jGeneral.set("TerritoryID", trty.getTerritoryID());
				jGeneral.set("LocationID", trty.getLocationID());
			
				JArray jLocations = getLocations(ctx);
			
				jGeneral.set("LocationOptions", jLocations);
				jGeneral.set("DepartmentID", trty.getDepartmentID());
			
				JArray jDepartments = getDepartments(ctx);
			
				jGeneral.set("DepartmentOptions", jDepartments);
				jGeneral.set("Description", trty.getDescription());
				// OutputFooter carries the submittal tag text. The small logo image comes from
				// getOutputFooter further down.
				jGeneral.set("OutputFooter", trty.getSubmittalTag());		
				jGeneral.set("Color", "black");
				String strLargeLogo = "";
				String strSmallLogo = ""; 
				boolean bHasLargeLogo = false;
				boolean bHasSmallLogo = false;
				// Fixed default box sizes reported as LargeDimensions and SmallDimensions. They
				// are not read from the stored images.
				int nLargeWidth = 504;
				int nLargeHeight = 72;
				int nSmallWidth = 216;
				int nSmallHeight = 54;
				
				// The stored output header bytes become the large logo, and the output footer
				// bytes become the small logo.
				byte [] bLargeLogo = trty.getOutputHeader();

				JObject jLargeDimensions = new JObject();
				jLargeDimensions.set("width", nLargeWidth);
				jLargeDimensions.set("height", nLargeHeight);

				JObject jLargePosition = new JObject();
				jLargePosition.set("posX", 0);
				jLargePosition.set("posY", 0);

				JObject jSmallDimensions = new JObject();
				jSmallDimensions.set("width", nSmallWidth);
				jSmallDimensions.set("height", nSmallHeight);

				JObject jSmallPosition = new JObject();
				jSmallPosition.set("posX", 0);
				jSmallPosition.set("posY", 0);

				// A null or zero-length image leaves the URL as an empty string and HasLargeLogo
				// false.
				if (bLargeLogo != null && bLargeLogo.length > 0) {
					bHasLargeLogo = true;
					// Base64 output is plain ASCII, so decoding it as UTF-8 keeps it unchanged.
					// The data URL always declares image/jpg, whatever format the stored bytes are
					// in.
					String strLarge = new String (Base64.getEncoder().encode(bLargeLogo), "UTF-8");		
					strLargeLogo = "data:image/jpg;base64," + strLarge;
				}

				byte [] bSmallLogo = trty.getOutputFooter();
				if (bSmallLogo != null && bSmallLogo.length > 0) {
					bHasSmallLogo = true;
					String strSmall = new String (Base64.getEncoder().encode(bSmallLogo), "UTF-8");
					strSmallLogo = "data:image/jpg;base64," + strSmall;
				}
				
				jGeneral.set("HasLargeLogo", bHasLargeLogo);
				jGeneral.set("HasSmallLogo", bHasSmallLogo);
				// The New, Change, slider and render values are the editor's starting state for
				// this load and do not come from the territory.
				jGeneral.set("NewLargeLogo", false);
				jGeneral.set("NewSmallLogo", false);
				jGeneral.set("HasLargeChange", false);
				jGeneral.set("HasSmallChange", false);
				jGeneral.set("LargeLogoURL", strLargeLogo);
				jGeneral.set("SmallLogoURL", strSmallLogo);
				jGeneral.set("LargeDimensions", jLargeDimensions);
				jGeneral.set("SmallDimensions", jSmallDimensions);
				jGeneral.set("LargePosition", jLargePosition);
				jGeneral.set("SmallPosition", jSmallPosition);
				jGeneral.set("SmallSlider", 100);
				jGeneral.set("LargeSlider", 100);

				JObject jLargeRender = new JObject();
				jLargeRender.set("width", 0);
				jLargeRender.set("height", 0);
				jGeneral.set("LargeRender", jLargeRender);
				JObject jSmallRender = new JObject();
				jSmallRender.set("width", 0);
				jSmallRender.set("height", 0);
				jGeneral.set("SmallRender", jSmallRender);
			
			
// contact
				JObject jContact = new JObject();
				JObject jMailAddress = new JObject();
				jMailAddress.set("Name", trty.getMailName());
				jMailAddress.set("Line1", trty.getMailLine1());
				jMailAddress.set("Line2", trty.getMailLine2());
				jMailAddress.set("City", trty.getMailCity());
				jMailAddress.set("State", trty.getMailState());
				jMailAddress.set("Zip", trty.getMailZip());
				jMailAddress.set("Country", trty.getMailCountry());
				jMailAddress.set("County", trty.getMailCounty());

				jContact.set("MailAddress", jMailAddress);

				JArray jPhoneTypeSelect = new JArray();
				String strDefaultPhone = "";
				
				JArray jPhoneTypes = new JArray();

						// Each phone is keyed by its kind. The same kind string fills ID,
						// PhoneKind.id and PhoneKind.name, so two phones of one kind share an ID.
						ArrayList<IPhone> userPhones = CHSC_TERRITORY_PHONE.getTerritoryPhoneNumbers(ctx.getConnection(), trty);
						
						// An empty phone list still yields an empty PhoneTypes array in the
						// response.
						if(!userPhones.isEmpty()) {
							for (IPhone phone : userPhones) {
								JObject jPhone = new JObject();
								jPhone.set("ID", phone.getKind());
								
								JObject jPhoneKind = new JObject();
								jPhoneKind.set("id", phone.getKind());
								jPhoneKind.set("name", phone.getKind());
								
								jPhone.set("PhoneKind", jPhoneKind);
								jPhone.set("Phone", phone.getPhoneNumber());
								jPhone.set("Ext", phone.getExtension());

								jPhoneTypes.add(jPhone);
							}
						}
						
						jContact.set("PhoneTypes", jPhoneTypes);
						
						// All phone kinds become PhoneTypeSelect, and the first one returned
						// becomes DefaultPhoneType. A null or empty result leaves the default as
						// an empty string.
						CHSC_PHONE_KINDS[] alPhones = CHSC_PHONE_KINDS.getAll(ctx.getConnection());
						
						if (alPhones != null) {
							for (int nPhone = 0; nPhone < alPhones.length; nPhone++ ) {
											
								CHSC_PHONE_KINDS kind = alPhones[nPhone];
								if (nPhone==0) {
									strDefaultPhone = kind.getKind();
								}
								jPhoneTypeSelect.add(kind.getKind());
							}
						}
									
				jContact.set("DefaultPhoneType", strDefaultPhone);
				jContact.set("PhoneTypeSelect", jPhoneTypeSelect);
			
// Order entry
					JObject jOrderEntry = new JObject();
					// Running sum of the split percentages; splits with a null percent are
					// skipped. For example, splits of 40, 35 and null give a TotalPercent of 75.
					// No check is made that the total reaches 100.
					BigDecimal bdTotalPercent = new BigDecimal(0);
					JArray jAccounts = new JArray();
					// Unlike the option helpers, this array is iterated with no null check. A null
					// result would throw NullPointerException, which process catches and reports.
					CHSC_TERRITORYSPLIT[] tSplits = CHSC_TERRITORYSPLIT.getAllForTerritory(ctx.getConnection(), trty.getTerritoryID());
					for (CHSC_TERRITORYSPLIT split : tSplits) {
						JObject jAccount = new JObject();
						jAccount.set("AccountID", split.getAccountID());
						jAccount.set("Percent", split.getPercentOfCommission());
						if (split.getPercentOfCommission() != null) {
							bdTotalPercent = bdTotalPercent.add(split.getPercentOfCommission());
						}
						jAccounts.add(jAccount);
					}
					jOrderEntry.set("Accounts", jAccounts);
					JArray jAccountOptions = getAccountOptions(ctx);
					jOrderEntry.set("AccountOptions", jAccountOptions);
					// DefaultResell is a BSID and matches a value in ResellOptions. That list
					// starts with a blank entry whose value is -1.
					jOrderEntry.set("DefaultResell", trty.getDefaultBSID());
					JArray jResellOptions = getResellOptions(ctx);
					jOrderEntry.set("ResellOptions", jResellOptions);
					jOrderEntry.set("TotalPercent", bdTotalPercent);

// terms
					JObject jTerms = new JObject();
					jTerms.set("QuotesText", trty.getQuoteTerms());
					jTerms.set("OrdersText", trty.getOrderTerms());
					
// web
					JObject jWeb = new JObject();

					jWeb.set("HomeMessage", trty.getWebMessage());
					jWeb.set("UserTerms", trty.getWebTerms());
					
					String strWebLogo = "";
					String strWebLoginLogo = ""; 
					boolean bHasWebLogo = false;
					boolean bHasWebLoginLogo = false;
					// Fixed default sizes for the web logo and the web login logo, handled the
					// same way as the output logos above.
					int nWebWidth = 216;
					int nWebHeight = 54;
					int nWebLoginWidth = 284;
					int nWebLoginHeight = 211;
					
					byte [] bWebLogo = trty.getWebLogo();

					JObject jWebDimensions = new JObject();
					jWebDimensions.set("width", nWebWidth);
					jWebDimensions.set("height", nWebHeight);

					JObject jWebPosition = new JObject();
					jWebPosition.set("posX", 0);
					jWebPosition.set("posY", 0);

					JObject jWebLoginDimensions = new JObject();
					jWebLoginDimensions.set("width", nWebLoginWidth);
					jWebLoginDimensions.set("height", nWebLoginHeight);

					JObject jWebLoginPosition = new JObject();
					jWebLoginPosition.set("posX", 0);
					jWebLoginPosition.set("posY", 0);

					// The web logos follow the same rule as the output logos: null or empty bytes
					// give an empty URL and a false Has flag.
					if (bWebLogo != null && bWebLogo.length > 0) {
						bHasWebLogo = true;
						String strWeb = new String (Base64.getEncoder().encode(bWebLogo), "UTF-8");		
						strWebLogo = "data:image/jpg;base64," + strWeb;
					}

					byte [] bWebLoginLogo = trty.getWebLoginLogo();
					if (bWebLoginLogo != null && bWebLoginLogo.length > 0) {
						bHasWebLoginLogo = true;
						String strWebLogin = new String (Base64.getEncoder().encode(bWebLoginLogo), "UTF-8");
						strWebLoginLogo = "data:image/jpg;base64," + strWebLogin;
					}
					
					jWeb.set("HasWebLogo", bHasWebLogo);
					jWeb.set("HasWebLoginLogo", bHasWebLoginLogo);
					jWeb.set("NewWebLogo", false);
					jWeb.set("NewWebLoginLogo", false);
					jWeb.set("HasWebChange", false);
					jWeb.set("HasWebLoginChange", false);
					jWeb.set("WebLogoURL", strWebLogo);
					jWeb.set("WebLoginLogoURL", strWebLoginLogo);
					jWeb.set("WebDimensions", jWebDimensions);
					jWeb.set("WebLoginDimensions", jWebLoginDimensions);
					jWeb.set("WebPosition", jWebPosition);
					jWeb.set("WebLoginPosition", jWebLoginPosition);
					jWeb.set("WebLoginSlider", 100);
					jWeb.set("WebSlider", 100);
					JObject jWebRender = new JObject();
					jWebRender.set("width", 0);
					jWebRender.set("height", 0);
					jWeb.set("WebRender", jWebRender);
					JObject jWebLoginRender = new JObject();
					jWebLoginRender.set("width", 0);
					jWebLoginRender.set("height", 0);
					jWeb.set("WebLoginRender", jWebLoginRender);
					
					// The sections are attached only at this point, so a failure in any earlier
					// step leaves no partial sections in the returned object.
					jResponse.set("GeneralData", jGeneral);
					jResponse.set("ContactData", jContact);
					jResponse.set("OrderEntryData", jOrderEntry);
					jResponse.set("TermsData", jTerms);
					jResponse.set("WebData", jWeb);
					
			}
		}
		// HasData is set on every normal return, including when no territory was found.
		jResponse.set("HasData", true);

		return jResponse;
	}

	/**
	 * The value comes from the base class's query parameter lookup, using the key held in URI_KEY.
	 */
	private String getURI(APIContext ctx) {
       return getQueryParam(ctx,  URI_KEY);
	}

	/**
	 * Maps every department row to a value/text option. A null result gives an empty array. Unlike
	 * the resell and account lists, no blank entry is added.
	 */
	private JArray getDepartments(APIContext ctx) throws SQLException {
		JArray jCustOptions = new JArray();

		CHSC_DEPARTMENT[] alDist = CHSC_DEPARTMENT.getAllRows(ctx.getConnection());
		if (alDist != null) {
			for (CHSC_DEPARTMENT dist: alDist) {
				JObject jCust = new JObject();
				jCust.set("value", dist.getDepartmentID());
				jCust.set("text", dist.getDescription());
				jCustOptions.add(jCust);
			}
		}
		return jCustOptions;
	}

	/**
	 * Same mapping as getDepartments, applied to location rows: the location ID is the value and
	 * the description is the text.
	 */
	private JArray getLocations(APIContext ctx) throws SQLException {
		JArray jCustOptions = new JArray();

		CHSC_LOCATION[] alDist = CHSC_LOCATION.getAllRows(ctx.getConnection());
		if (alDist != null) {
			for (CHSC_LOCATION dist: alDist) {
				JObject jCust = new JObject();
				jCust.set("value", dist.getLocationID());
				jCust.set("text", dist.getDescription());
				jCustOptions.add(jCust);
			}
		}
		return jCustOptions;
	}

	/**
	 * A blank option with value -1 comes first so the editor can show no company chosen. Company
	 * rows are fetched through the user context rather than the raw connection.
	 */
	private JArray getResellOptions(APIContext ctx) throws SQLException {
		JArray jCustOptions = new JArray();

		JObject jBlank = new JObject();
		jBlank.set("value", -1);
		jBlank.set("text", "");
		jCustOptions.add(jBlank);
		
		
		CHSC_BUYSELL_COMPANY[] alDist = CHSC_BUYSELL_COMPANY.getAllRows(ctx.getUserContext());
		if (alDist != null) {
			for (CHSC_BUYSELL_COMPANY dist: alDist) {
				JObject jCust = new JObject();
				jCust.set("value", dist.getBSID());
				jCust.set("text", dist.getCompanyName());
				jCustOptions.add(jCust);
			}
		}
		return jCustOptions;
	}

	/**
	 * Account options also begin with the blank -1 entry. The account ID serves as both value and
	 * text, so the dropdown shows IDs rather than names.
	 */
	private JArray getAccountOptions(APIContext ctx) throws SQLException {
		JArray jMFGOptions = new JArray();

		JObject jBlank = new JObject();
		jBlank.set("value", -1);
		jBlank.set("text", "");
		jMFGOptions.add(jBlank);
		
		CHSC_ACCOUNT_Factory factory = CHSC_ACCOUNT_Factory.getInstance(); 
		CHSC_ACCOUNT[] alAccounts = factory.getSalesAccounts(ctx.getUserContext(), true);
		if (alAccounts != null) {
			for (CHSC_ACCOUNT account: alAccounts) {
				JObject jMFG = new JObject();
				jMFG.set("value", account.getAccountID());
				jMFG.set("text", account.getAccountID());
				jMFGOptions.add(jMFG);
			}
		}
		return jMFGOptions;
	}

}
