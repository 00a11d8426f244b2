/*
 * Gathers the attachments that belong to a database record and turns one attachment into a JSON
 * table row for the attachments API. getAllAttachments returns a map from an AttachmentDBObject
 * wrapper of each owning record to that record's attachment list. For a bid package it also walks
 * the project's phases to add the current quote's attachments and those of the quote's submittals.
 * setAttachmentJson is then called once per attachment to fill one value per AttachmentColumn. It
 * reads the page name from the request through getAttachmentQueryParam, and neither method keeps
 * state between calls.
 */
package ingen.oasis.attachments.awi.api;

import ingen.oasis.core.attachments.AttachmentAttributes;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.quotes.IPhaseTransactionSet;
import ingen.oasis.projects2.PhaseTransactionSet;
import ingen.oasis.projects2.ProjectTransactionSet;
import ingen.oasis.projects2.ProjectTransactionSet_Factory;
import ingen.oasis.quotes2.QuoteTransactionSet;
import ingen.oasis.swing.attachments.IAttachment;
import ingen.oasis.swing.attachments.IAttachmentFactory;
import ingen.oasis.swing.attachments.v2.AttachmentDBObject;

import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;
import istad.chs.projects.CHSC_PROJECT;
import istad.chs.projects.CHSC_PROJECTBIDPACKAGE;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE_Factory;
import istad.chs.submittals.CHSC_SUBMITTAL;
import istad.chs.submittals.CHSC_SUBMITTAL_Factory;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.supervisor.CHSC_USERS;
import istad.sql.DBObject;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import norian.json.JObject;
import norian.json.JTableModel;
import norian.util.DateUtil;
import norian.util.Debug;
import norian.util.Internet;
import norian.util.NString;

public class AttachmentUtil 
{
	/**
	 * Query parameter name that setAttachmentJson reads for the page part of each row's PAGE_URI.
	 */
	public static String ATT_URI = "atturi";
	
	/**
	 * Returns an empty map when dbo is null, and any owner whose getAttachments returns null gets
	 * no entry. A bid package can yield three kinds of entries: the package itself, the quote of
	 * the matching phase, and each of that quote's submittals that has a non-null list.
	 */
	public static HashMap getAllAttachments(APIContext ctx, DBObject dbo) throws SQLException
	{
		IAttachmentFactory att;
		HashMap<AttachmentDBObject,ArrayList<IAttachment>> alAttachments = new HashMap<AttachmentDBObject,ArrayList<IAttachment>>();
		if(dbo!=null)
		{
			if(dbo instanceof CHSC_PROJECTBIDPACKAGE) 
			{
				CHSC_PROJECTBIDPACKAGE bid = (CHSC_PROJECTBIDPACKAGE) dbo;
				// The project is loaded from the package's DBID and project ID; when it is null,
				// only the package's own attachments are returned.
				CHSC_PROJECT project = CHSC_PROJECT.getProject(ctx.getUserContext(), bid.getDBID(), bid.getProjectID());
				ArrayList<IAttachment>atts = bid.getAttachments(ctx.getUserContext());
				if(atts!=null)
				{
					AttachmentDBObject attDBO = new AttachmentDBObject(dbo);
					alAttachments.put(attDBO, atts);
				}
				if(project!=null)
				{
					// Any failure while loading phases, the quote or submittals is logged and
					// swallowed, so the map keeps the entries put before the failure, including
					// the package's own.
					try
					{
						ProjectTransactionSet pts = (ProjectTransactionSet) ProjectTransactionSet_Factory.getInstance().getTransactionSet(null,ctx.getUserContext(),project);
						if(pts!=null)
						{
							for(IPhaseTransactionSet ph:pts.getPhases())
							{
								PhaseTransactionSet phts = (PhaseTransactionSet)ph;
								// Only the first phase whose package ID matches the bid's is used;
								// the break below ends the search even when that phase has no
								// current quote.
								if(phts.getPhase().getPackageID()==bid.getPackageID())
								{
									phts.loadPhase(false);//load the quote information
									QuoteTransactionSet qts = (QuoteTransactionSet) phts.getCurrentQuoteTransactionSet();
									if(qts!=null)
									{
										
										ArrayList<IAttachment> qAtts = qts.getAttachments(ctx.getUserContext());
										if(qAtts!=null)
										{
											// The quote is read again by DBID and ID so that the
											// map key wraps a CHSC_QUOTE row; if that lookup
											// returns null, the quote's attachments are left out.
											CHSC_QUOTE quote = CHSC_QUOTE_Factory.getInstance().getQuote(ctx.getUserContext(),qts.getQuote().getDBID(),qts.getQuote().getQuoteID());
											if(quote!=null) 
											{
												AttachmentDBObject attDBO = new AttachmentDBObject(quote);
												alAttachments.put(attDBO, qAtts);
											}
										}
										// Submittals are fetched by the quote's DBID and ID even
										// when the quote itself had no attachments, so their
										// entries do not depend on the quote's.
										CHSC_SUBMITTAL[] subs = CHSC_SUBMITTAL_Factory.getInstance().getMatchingSubmittals(ctx.getUserContext(),1,qts.getQuote().getDBID(), qts.getQuote().getQuoteID());
										for(CHSC_SUBMITTAL sub:subs)
										{
											ArrayList<IAttachment> sAtts = sub.getAttachments(ctx.getUserContext());
											if(sAtts!=null)
											{
												AttachmentDBObject attDBO = new AttachmentDBObject(sub);
												alAttachments.put(attDBO, sAtts);
											}
										}
										
									}
									break;
								}
							}
						}
					}
					catch(Exception ex)
					{
				  		Debug.getInstance().log(ex);
					}
				}
				
			}
			else 
			{
				AttachmentDBObject attDBO = new AttachmentDBObject(dbo);
				// Any record other than a bid package must implement IAttachmentFactory; otherwise
				// this cast throws ClassCastException, which reaches the caller because this
				// branch has no catch.
				att = (IAttachmentFactory) dbo;
				ArrayList<IAttachment>atts = att.getAttachments(ctx.getUserContext());
				if(atts!=null)
				{
					alAttachments.put(attDBO, atts);
				}
			
			}
		}	
		return alAttachments;
		
	}
	
	
	/**
	 * Appends one value per AttachmentColumn to row in the enum's declaration order, each with
	 * that column's hidden flag. dbo is the attachment's owner and is used only to build the URI,
	 * and attDBO supplies TRANSACTION and TRANSACTION_TYPE. An exception is logged and not
	 * rethrown, which leaves the row holding only the columns added before it.
	 */
	public static void setAttachmentJson(APIContext ctx, DBObject dbo, JTableModel.JTableModelRow row, AttachmentDBObject attDBO, IAttachment att)
	{
		try
		{
			AttachmentAttributes attributes = new AttachmentAttributes(att);
			// PAGE_URI has the form ?PageID=<decoded atturi value>:<target>, where the target is
			// the shortcut URI for shortcuts, or else the owner-plus-attachment URI built below.
			String strURIPart = "?PageID=" + getAttachmentQueryParam(ctx, ATT_URI)  + ":";
			String strAttID = "";
			if(attributes.isOasisShortcut())
				strURIPart += attributes.getOasisShortcutURI();
			else
			{
				// The URI encodes the owner first and the attachment second, so att must also be a
				// DBObject; the same string becomes ROW_ATT_ID, which stays empty for shortcuts.
				URICreator uc = new URICreator();
				uc.add(dbo);
				uc.add((DBObject) att);
				strAttID = uc.getURI();
				strURIPart += uc.getURI();
			}
			
			for(AttachmentColumn column : AttachmentColumn.values()) 
			{
				Object oValue = null;
				switch(column) 
				{
					case CATEGORY:
						oValue = attributes.getCategoryName(ctx.getUserContext());
						break;
					case COLOR:
						// A color ID of -1 means no color is set: COLOR stays empty and COLOR_RGB
						// falls back to "transparent".
						String strColorName = "";
						if(attributes.getColorID()!=-1)
							strColorName = attributes.getAttachmentColorName(ctx.getUserContext());
						oValue = strColorName;
						break;
					case COLOR_RGB:
						String strColorRGB = "transparent";
						if(attributes.getColorID()!=-1)
							strColorRGB = attributes.getAttachmentColorCode(ctx.getUserContext());
						oValue = strColorRGB;
						break;
					case ROW_ATT_ID:
						oValue = strAttID;
						break;
					case PAGE_URI:
						oValue = strURIPart;
						break;
					case SHOW_ON_WEB:
						oValue = NString.convertBooleanToString(attributes.showOnWeb());
						break;
					case CONTACT:
						JObject jContact = new JObject();
						String strContactDBID = "";
						int nContactID = -1;
						String strContactName = "";
						boolean bContDefault = true;
						// The contact is looked up only when its DBID is non-blank and its ID is
						// not -1. Otherwise, or when no contact is found, the JSON holds ID -1,
						// empty strings and Default true.
						if(!NString.isBlank(att.getContactDBID()) && att.getContactID()!=-1) {
							CHSC_CONTACTS cnt = CHSC_CONTACTS_Factory.getInstance().getContact(ctx.getUserContext(), att.getContactDBID(), att.getContactID());
							if(cnt!=null) {
								strContactDBID = cnt.getDBID();
								nContactID = cnt.getContactID();
								strContactName = cnt.getFullName();
								bContDefault = false;
							}
						}
						jContact.set("ContactID", nContactID);
						jContact.set("ContactDBID", strContactDBID);
						jContact.set("ContactName", strContactName);
						jContact.set("Default", bContDefault);
						oValue = jContact;
						break;
					case CREATE_DATE:
						oValue = DateUtil.getHumanReadableDate(att.getCreateDate(), false);
						break;
					case CREATE_USER:
						oValue = CHSC_USERS.getUserFullName(ctx.getUserContext(), att.getCreateUserID());
						break;
					case CUSTOMER:
						JObject jCustomer = new JObject();
						String strCustomerID = "";
						String strCustCompanyName = "";
						boolean bCustDefault = true;
						// As with the contact, Default stays true with empty fields when the
						// distributor ID is blank or no distributor is found.
						if(!NString.isBlank(att.getDistributorID())) {
							CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(ctx.getUserContext(), att.getDistributorID());
							if(dist!=null) {
								strCustomerID = dist.getDistributorID();
								strCustCompanyName = dist.getDistributorName();
								bCustDefault = false;
							}
						}
						jCustomer.set("CustomerID", strCustomerID);
						jCustomer.set("CompanyName", strCustCompanyName);
						jCustomer.set("Default", bCustDefault);
						oValue = jCustomer;
						break;
					case DESCRIPTION:
						oValue = att.getDescription();
						break;
					case FILE_SIZE:
						oValue = att.getSize(ctx.getUserContext());
						break;
					case FILE_TYPE:
						oValue = att.getType();
						break;
					case MANUFACTURER:
						JObject jManufacturer = new JObject();
						String strManufacturerID = "";
						String strMFGCompanyName = "";
						boolean bManDefault = true;
						// The manufacturer uses the same fallback: an empty ID and name with
						// Default true.
						if(!NString.blank(att.getManufacturerID())) {
							CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(ctx.getUserContext(), att.getManufacturerID());
							if(mfg!=null) {
								strManufacturerID = mfg.getManufacturerID();
								strMFGCompanyName = mfg.getManufacturerName();
								bManDefault = false;
							}
						}
						jManufacturer.set("ManufacturerID", strManufacturerID);
						jManufacturer.set("CompanyName", strMFGCompanyName);
						jManufacturer.set("Default", bManDefault);
						oValue = jManufacturer;
						break;
					case NOTES:
						oValue = att.getNote();
						break;
					case TRANSACTION:
						oValue = attDBO.getDescription();
						break;
					case TRANSACTION_TYPE:
						oValue = attDBO.getType();
						break;
					case UPDATE_DATE:
						oValue = DateUtil.getHumanReadableDate(att.getUpdateDate(), false);
						break;
					case UPDATE_USER:
						oValue = (CHSC_USERS.getUserFullName(ctx.getUserContext(), att.getUpdateUserID()));
						break;
				}
				// A new AttachmentColumn constant needs its own case above, or it is added here
				// with a null value.
				row.addColumnValue(column.getColumnName(), oValue, column.isHidden());
			}
		}
		catch(Exception ex)
		{
	  		Debug.getInstance().log(ex);
		}
	
	}
		

	/**
	 * param key is the key within the query parameters
	 * the url-decoded value of that parameter is returned, or null if it is blank
	 */
	public static String getAttachmentQueryParam(APIContext ctx,String key)
  	{
    	String value = Internet.url_decode(ctx.getQueryStringParsed().getValue(key));
      	if(NString.isBlank(value))
        	return null;
      	return value;
  	}
}
