/*
 * Builds the list of warning notes shown for a company on a phone call, using the compID and
 * compType query parameters. process picks a branch by type. For a customer it adds an alias line,
 * one message per configured tag rule, messages from configured custom classes and a credit hold
 * warning. For a manufacturer it adds only the tag and custom-class messages. Tag rules and class
 * names come from a JSON global preference in the Conversations group with TagList and ClassList
 * arrays, and addCustomMessages appends to the same array that process returns.
 */
package ingen.oasis.conversations.apis.phonecall;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_ATTACHMENT_KEYS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_ALIAS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_DISTRIBUTOR_ATTACHMENTS;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURER_ATTACHMENTS;
import istad.chs.supervisor.CHSC_REPRESENTATIVES;
import istad.sql.DBObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

/**
 * This call can be used to return a list of notes that should be used to "warn" the user that some action should be taken on the Company
 * 
 */
public class GetCompanyMessages extends BaseAxiosApi {
    
    /**
     * Query parameter names read by getComp and getCompType; compType must be exactly Customer or
     * Manufacturer for any lookup to run.
     */
    private final String COMP_KEY = "compID";
    private final String COMPTYPE_KEY = "compType";
    
    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject response, JObject request, MimeMessage mm) throws Exception {
        // Both values come from the query string, not the request body; if either is blank, or the
        // type matches neither case, the response still carries an empty companyMessages array.
        String companyID = getComp(ctx);
        String companyType = getCompType(ctx);
        
        JArray companyMessages = new JArray();
        
        try {

            if (!NString.isBlank(companyID) && !NString.isBlank(companyType)) {
                switch (companyType) {
                    case "Customer" -> {
                        // An unknown customer id adds nothing at all, not even the credit hold
                        // check further down.
                        CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(ctx.getUserContext(), companyID);
                        if (dist != null) {
                            CHSC_DISTRIBUTORS_ALIAS[] aliases = CHSC_DISTRIBUTORS_ALIAS.getDistributorAliasList(ctx.getConnection(), dist.getDistributorID());
                            if (aliases != null && aliases.length > 0) {
                                // Joins alias names with comma separators, e.g. aliases Acme and
                                // Acme West give the text Aliases: Acme, Acme West; no alias
                                // message is added when the lookup returns null or an empty array.
                                String strAliases = "";
                                for (CHSC_DISTRIBUTORS_ALIAS alias : aliases) {
                                    if (!NString.isBlank(strAliases)) {
                                        strAliases += ", ";
                                    }
                                    strAliases += alias.getDistributorName();
                                }
                                
                                // The alias message is fixed black with the reason Customer
                                // Aliases and always comes first in a customer's array, ahead of
                                // the tag messages.
                                JObject jMessage = new JObject();
                                jMessage.set("text", "Aliases: " + strAliases);
                                jMessage.set("color", "black");
                                jMessage.set("reason", "Customer Aliases");

                                companyMessages.add(jMessage);
                            }

                        
                            //Look through the tags and find any that might be useful to note on the phone call
                            
                            String strTagList = ctx.getUserContext().getGlobalPreferences("Conversations").get("PHONECALL_TAGLIST_Customers", "");
                            // The preference holds a JSON object whose TagList entries each carry
                            // tagkey, color, tagcompare, tagmessage, allownull and reason. An
                            // empty preference skips both tag and custom-class messages, while the
                            // credit hold check still runs.
                            if (!NString.blank(strTagList)) {
                                JObject jTagObj = new JObject(strTagList);
                                // The array is used without a null check, so a non-empty
                                // preference must contain a TagList array or the resulting
                                // exception ends processing.
                                JArray jTagList = jTagObj.getArrayForKey("TagList");
                                
                                if (jTagList.getSize() > 0) {
                                    // Every TagList entry appends exactly one message; when no
                                    // rule fires, its text stays empty and only the color and any
                                    // reason are sent.
                                    for (int nTag=0;nTag < jTagList.getSize();nTag++) {
                                        JObject jTag = jTagList.getObject(nTag);
                                
                                        String strTagKey = jTag.getStringForKey("tagkey");
                                        String strColor = jTag.getStringForKey("color");
                                        String strTagCompareValue = jTag.getStringForKey("tagcompare");
                                        String strTagMessage = jTag.getStringForKey("tagmessage");
                                        String strAllowNull = jTag.getStringForKey("allownull");
                                        String strReason = jTag.getStringForKey("reason");
                                        
                                        // Both start empty, so an entry with a blank tagkey still
                                        // yields a message with empty text and empty reason.
                                        String strMessage = "";
                                        String strReasonMessage = "";

                                        if (!NString.blank(strTagKey)) {
                                            // Looks up this customer's attachment for the
                                            // configured tag key; a missing attachment falls
                                            // through to the allownull rule below.
                                            CHSC_DISTRIBUTOR_ATTACHMENTS tag = CHSC_DISTRIBUTOR_ATTACHMENTS.getTagAttachment(ctx.getUserContext(), dist.getDistributorID(), strTagKey);
                                            if (tag != null) {

                                                CHSC_ATTACHMENT_KEYS key = CHSC_ATTACHMENT_KEYS.getKey(ctx.getConnection(), strTagKey);
                                                // A present attachment is compared only when its key
                                                // definition exists; if getKey returns null, the
                                                // text stays empty.
                                                if (key != null) {
                                                    // For a yes/no key with no tagcompare, the expected
                                                    // value defaults to Y, so a stored N, or any other
                                                    // value than Y, raises the message.
                                                    if (key.isYesNo() && NString.blank(strTagCompareValue)) {
                                                        strTagCompareValue = "Y";
                                                    }

                                                    // A message is raised when the stored value differs
                                                    // from the expected one, e.g. tagcompare ACTIVE
                                                    // against stored HOLD. The configured tagmessage
                                                    // wins; otherwise the text is the attachment's key
                                                    // and value joined by a colon, such as KEY: HOLD.
                                                    if (!NString.equals(tag.getTagValue(), strTagCompareValue)) {
                                                        if (!NString.blank(strTagMessage)) {
                                                            strMessage = strTagMessage; 
                                                        } else {
                                                            strMessage = tag.getTagKey() + ": " + tag.getTagValue();
                                                        }
                                                    }
                                                }
                                            } else if (NString.equals(strAllowNull, "N")) {
                                                if (!NString.blank(strTagMessage)) {
                                                    strMessage = strTagMessage; 
                                                } else {
                                                    strMessage = strTagKey + ": No value found";
                                                }
                                            }
                                            
                                            // reason is itself treated as a tag key: when the
                                            // customer has that attachment, its value becomes the
                                            // reason; otherwise the configured string is shown as
                                            // is.
                                            if (! NString.blank(strReason)) {
                                                CHSC_DISTRIBUTOR_ATTACHMENTS reason = CHSC_DISTRIBUTOR_ATTACHMENTS.getTagAttachment(ctx.getUserContext(), dist.getDistributorID(), strReason);
                                                if (reason != null) {
                                                    strReasonMessage = reason.getTagValue();
                                                } else {
                                                    strReasonMessage = strReason;
                                                }
                                            }
                                            
                                        }

                                        JObject jMessage = new JObject();
                                        jMessage.set("text", strMessage);
                                        jMessage.set("color", strColor);
                                        jMessage.set("reason", strReasonMessage);

                                        companyMessages.add(jMessage);
                                    }
                                }
                                
                                // Runs after the tag loop and only when the preference is set, so
                                // custom-class messages follow the tag messages in the array.
                                addCustomMessages(ctx.getUserContext(), jTagObj, companyID, companyType, companyMessages);
                            }
                            
                            // The credit hold warning is appended last, in red, with the order
                            // entry notes as its reason, and does not depend on the tag
                            // preference.
                            if (dist.isCreditHold()) {
                                //Add a message
                                JObject jCreditHold = new JObject();
                                jCreditHold.set("text", "CREDIT HOLD!");
                                jCreditHold.set("color", "red");
                                jCreditHold.set("reason", dist.getOrderEntryNotes());
                                companyMessages.add(jCreditHold);
                            }
                        }

                    }

                    case "Manufacturer" -> {
                        // As with customers, an unknown manufacturer id leaves the array empty.
                        CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(ctx.getUserContext(), companyID);
                        if (mfg != null) {
                            
                            
                            // Manufacturers use their own preference key with the same JSON
                            // layout; the reason field of a tag entry is not read in this branch.
                            String strTagList = ctx.getUserContext().getGlobalPreferences("Conversations").get("PHONECALL_TAGLIST_Manufacturers", "");
                            if (!NString.blank(strTagList)) {
                                JObject jTagObj = new JObject(strTagList);
                                JArray jTagList = jTagObj.getArrayForKey("TagList");
                                
                                if (jTagList.getSize() > 0) {
                                    for (int nTag=0;nTag < jTagList.getSize();nTag++) {
                                        JObject jTag = jTagList.getObject(nTag);
                                
                                        String strTagKey = jTag.getStringForKey("tagkey");
                                        String strColor = jTag.getStringForKey("color");
                                        String strTagCompareValue = jTag.getStringForKey("tagcompare");
                                        String strTagMessage = jTag.getStringForKey("tagmessage");
                                        String strAllowNull = jTag.getStringForKey("allownull");
                                        
                                        String strMessage = "";
                                        if (!NString.blank(strTagKey)) {
                                            // Follows the customer comparison rules: no key
                                            // definition gives no text, yes/no keys default the
                                            // expected value to Y, and allownull N flags a missing
                                            // attachment.
                                            CHSC_MANUFACTURER_ATTACHMENTS tag = CHSC_MANUFACTURER_ATTACHMENTS.getTagAttachment(ctx.getUserContext(), mfg.getManufacturerID(), strTagKey);
                                            if (tag != null) {

                                                CHSC_ATTACHMENT_KEYS key = CHSC_ATTACHMENT_KEYS.getKey(ctx.getConnection(), strTagKey);
                                                if (key != null) {
                                                    if (key.isYesNo() && NString.blank(strTagCompareValue)) {
                                                        strTagCompareValue = "Y";
                                                    }

                                                    if (!NString.equals(tag.getTagValue(), strTagCompareValue)) {
                                                        if (!NString.blank(strTagMessage)) {
                                                            strMessage = strTagMessage; 
                                                        } else {
                                                            strMessage = tag.getTagKey() + ": " + tag.getTagValue();
                                                        }
                                                    }
                                                }
                                            } else if (NString.equals(strAllowNull, "N")) {
                                                if (!NString.blank(strTagMessage)) {
                                                    strMessage = strTagMessage; 
                                                } else {
                                                    strMessage = strTagKey + ": No value found";
                                                }
                                            }
                                        }

                                        

                                        // Manufacturer tag messages carry only text and color,
                                        // with no reason field.
                                        JObject jMessage = new JObject();
                                        jMessage.set("text", strMessage);
                                        jMessage.set("color", strColor);

                                        companyMessages.add(jMessage);
                                    }
                                }
                                
                                addCustomMessages(ctx.getUserContext(), jTagObj, companyID, companyType, companyMessages);
                            }
                            
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // Lookup errors and malformed preference JSON both land here; messages gathered before
            // the failure are still returned next to the error field.
            Debug.getInstance().log("Could not find any company messages");
            Debug.getInstance().log(ex);
            response.set("error", "Could not find any company messages");
        }
            
        response.set("companyMessages", companyMessages);
        return response;
    }
    
    /**
     * Maps a distributor, manufacturer or representative record to name, id, description and type
     * fields; a null or other record gives an empty object.
     */
    private JObject getCompanyJson(UserContext context, DBObject dbo) throws Exception {
        JObject jCompany = new JObject();

        if (dbo != null) {
            if (dbo instanceof CHSC_DISTRIBUTORS customer) {
                jCompany.set("name", customer.getDistributorName());
                jCompany.set("id", customer.getDistributorID());
                jCompany.set("description", "Customer");
                jCompany.set("type", "Customer");

            } else if (dbo instanceof CHSC_MANUFACTURERS manufacturer) {
                jCompany.set("name", manufacturer.getManufacturerName());
                jCompany.set("id", manufacturer.getManufacturerID());
                jCompany.set("description", "Manufacturer");
                jCompany.set("type", "Manufacturer");


            } else if (dbo instanceof CHSC_REPRESENTATIVES representative) {
                jCompany.set("name", representative.getRepresentativeName());
                jCompany.set("id", representative.getRepresentativeID());
                jCompany.set("description", "Representative");
                jCompany.set("type", "Representative");

            }
        }

        return jCompany;
    }
    
    private String getComp(APIContext ctx) {
        return getQueryParam(ctx, COMP_KEY);
    }
    
    private String getCompType(APIContext ctx) {
        return getQueryParam(ctx, COMPTYPE_KEY);
    }
    
    /**
     * For each ClassList entry, loads the named class by reflection and builds it through its
     * public no-argument constructor. An instance implementing CustomMessage whose hasMessage
     * returns true for this company id and type contributes its getCustomMessage object. A missing
     * or empty ClassList adds nothing.
     */
    private void addCustomMessages(UserContext context, JObject jTagObj, String strID, String strType, JArray companyMessages) {
        //Now look through the custom classes for any custom messages we should add
        //These messages depend on implementing the CustomMessage interface and can then use any logic necessary to determine if the CustomMessage should be displayed
        JArray jClassList = jTagObj.getArrayForKey("ClassList");
        if (jClassList != null) {
            if (jClassList.getSize() > 0) {
                for (int nTag=0;nTag<jClassList.getSize();nTag++) {
                    JObject jTag = jClassList.getObject(nTag);
                    String strClass = jTag.getStringForKey("class");
                    
                    try {
                        // getConstructors lists only public constructors, so a class without a
                        // public no-argument one is passed over without any log entry.
                        for (Constructor c : Class.forName(strClass).getConstructors()) {
                            if (c.getParameterCount() == 0) {
                                try {
                                    Object o = c.newInstance();
                                    if (o instanceof CustomMessage) {
                                        CustomMessage cm = (CustomMessage)o;
                                        if (cm.hasMessage(context, strID, strType)) {
                                            companyMessages.add(cm.getCustomMessage());
                                        }
                                    }
                                } catch (InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException ex) {
                                    Debug.getInstance().logStackTrace(ex);
                                }
                            }
                        }
                    } catch (ClassNotFoundException ex) {
                        // An unknown class name is logged and the loop moves on to the next
                        // ClassList entry.
                        Debug.getInstance().logStackTrace(ex);
                    }
                }
            }
        }        
    }
}
