/*
 * Builds the settings payload for an Axios web client: process calls setEmailData,
 * setGlobalSettings, setTags and setAttachments in turn, each filling its own new JObject, and
 * returns one object holding them under EmailData, GlobalData, TagsData and AttachmentsData. The
 * data comes from the user's configured mail connector XML, user phone and preference rows, the
 * settings section singletons, the attachment key, category, color and rule tables, and the
 * attachment source and rule registries. Most list entries carry text and value fields for select
 * controls, and editable rows start with Selected set to false. Apart from the mail factory that
 * setEmailData installs, the methods share nothing but the APIContext they are given, so their
 * order only fixes the order of keys in the result.
 */
package ingen.oasis.software.api;

import ingen.oasis.inbox.connector.ConnectorRegistry;
import ingen.oasis.inbox.connector.IConnector;
import ingen.oasis.inbox.connector.Util;
import ingen.oasis.inbox.connector.exchange.Connector;
import ingen.oasis.inbox.interapp.EMail;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.attachments.IAttachmentSource;
import ingen.oasis.interapp.attachments.Saver;
import ingen.oasis.software.awi.sections.ExtraSection;
import ingen.oasis.software.awi.sections.GeneralSection;
import ingen.oasis.software.awi.sections.HardwareSection;
import ingen.oasis.software.awi.sections.InvoicesSection;
import ingen.oasis.software.awi.sections.OrdersSection;
import ingen.oasis.software.awi.sections.ProjectsSection;
import ingen.oasis.software.awi.sections.ReportsSection;
import ingen.oasis.software.awi.sections.ShipmentsSection;
import ingen.oasis.software.awi.sections.SubmittalsSection;
import ingen.oasis.software.awi.sections.WebSection;
import ingen.oasis.swing.attachments.rules.ActionPair;
import ingen.oasis.swing.attachments.rules.CHSC_ATTACHMENT_RULE;
import ingen.oasis.swing.attachments.rules.IAction;
import ingen.oasis.swing.attachments.rules.ITest;
import ingen.oasis.swing.attachments.rules.Registry;
import ingen.oasis.swing.attachments.rules.RuleSet;
import ingen.oasis.swing.attachments.rules.TestPair;

import istad.chs.CHSC_USERPREFERENCES;
import istad.chs.supervisor.CHSC_ATTACHMENT_CATEGORY;
import istad.chs.supervisor.CHSC_ATTACHMENT_COLORS;
import istad.chs.supervisor.CHSC_ATTACHMENT_KEYS;
import istad.chs.supervisor.CHSC_ATTACHMENT_KEY_VALUES;
import istad.chs.supervisor.CHSC_USERS;
import istad.chs.supervisor.CHSC_USER_PHONE;
import istad.util.Debug;

import java.io.StringReader;
import java.sql.SQLException;
import java.util.ArrayList;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;
import norian.xml.doc.DocReader;
import norian.xml.doc.IXMLNode;

/** The SoftwareIndexAPI object will handle a request from an AXIOS website.
 */

public class SoftwareIndexAPI extends BaseAxiosApi
{
    /**
     * Each section is built into its own new JObject and attached under a fixed key, and the
     * returned object is newly created. An exception from any helper propagates to the caller, so
     * no partial result is returned.
     */
    @Override
    public JObject process( APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm ) throws Exception
    {
        JObject jResp = new JObject();
        JObject jEmailData = new JObject();
        this.setEmailData( ctx, jEmailData );

        JObject jGlobalData = new JObject();
        this.setGlobalSettings( ctx, jGlobalData );

        JObject jTagsData = new JObject();
        this.setTags( ctx, jTagsData );

        JObject jAttachmentsData = new JObject();
        this.setAttachments( ctx, jAttachmentsData );

        jResp.set( "EmailData", jEmailData );
        jResp.set( "GlobalData", jGlobalData );
        jResp.set( "TagsData", jTagsData );
        jResp.set( "AttachmentsData", jAttachmentsData );
        return jResp;
    }

    /**
     * Fills jEmailData with UserEMail, the EmailConnectorOptions select list, the EmailConnector
     * form values and Signature. The form starts from defaults and is overwritten only when the
     * connector named in the user's stored XML is found in the registry.
     */
    public void setEmailData( APIContext ctx, JObject jEmailData ) throws Exception
    {
        // The factory is set on the static EMail class before getInstance so that the instance
        // returned next is the inbox EMail type the cast requires.
        norian.email.EMail.setFactory( new ingen.oasis.inbox.interapp.EMail() );
        ingen.oasis.inbox.interapp.EMail em = ( ingen.oasis.inbox.interapp.EMail ) EMail.getInstance();
        // The current user's connector configuration comes back as an XML string.
        String strXML = em.getConfiguredConnector( ctx.getUserContext(), ctx.getUserContext().getUserID() );
        // A blank reply, or the literal "Email not configured" reply, is turned into an empty
        // string so that message is never fed to the XML parser as if it were XML.
        if ( NString.blank( strXML ) || NString.equals( strXML, "Email not configured" ) )
            strXML = "";

        IXMLNode node = DocReader.getInstance().parse( new StringReader( strXML ) );
        String strName = "";
        // Name is the connector name later compared with each registry connector's name; with no
        // node it stays empty.
        if ( node != null )
            strName = Util.get( node, "Name", "" );

        String strEmail = "";
        // UserEMail comes from the user's phone row of kind EMail, not from the connector XML; an
        // Exchange match below can replace only the form's EmailAddress.
        CHSC_USER_PHONE ph = CHSC_USER_PHONE.getPhoneByKind( ctx.getConnection(), ctx.getUserContext().getUserID(), "EMail" );
        if ( ph != null )
            strEmail = ph.getPhoneNumber();

        jEmailData.set( "UserEMail", strEmail );

        // Defaults for the connector form: the server field holds a fixed default server URL, the
        // address is the phone-row email, and every credential, token and CC field is empty, so a
        // user with no matching connector gets exactly this form.
        JObject jEmailConnector = new JObject();
        jEmailConnector.set( "Connector", strName );
        jEmailConnector.set( "Server", "https://mail.domain.com/EWS/Exchange.asmx" );
        jEmailConnector.set( "EmailAddress", strEmail );
        jEmailConnector.set( "User", "" );
        jEmailConnector.set( "Password", "" );
        jEmailConnector.set( "Domain", "" );
        jEmailConnector.set( "Debug", "N" );
        jEmailConnector.set( "HasToken", false );
        jEmailConnector.set( "Token", "" );
        jEmailConnector.set( "AutoCC", "" );
        jEmailConnector.set( "AutoBCC", "" );
        jEmailConnector.set( "ConnectorMessage", "" );

        // The first option has value "" so that a form whose Connector is "" selects the "Please
        // select" entry.
        JArray jEmailOptions = new JArray();
        JObject jBlankEmail = new JObject();
        jBlankEmail.set( "text", "Please select" );
        jBlankEmail.set( "value", "" );
        jEmailOptions.add( jBlankEmail );

        // Only valid connectors become options. For the one whose name equals strName, the branch
        // chosen by its class copies fields from the XML: the Exchange type reads server, address,
        // credentials, domain, debug and CC fields, while the Office 365 and Gmail types read the
        // token and CC fields.
        for ( IConnector c : ConnectorRegistry.getInstance().getConnectors() )
        {
            if ( c.isValid() )
            {
                JObject jEmail = new JObject();
                jEmail.set( "text", c.getName() );
                jEmail.set( "value", c.getName() );
                jEmailOptions.add( jEmail );

                if ( ( c instanceof Connector ) && ( node != null ) && NString.equals( strName, c.getName() ) )
                {
                    // The server falls back to the same fixed default URL when the XML has no
                    // Server element, and Debug falls back to N.
                    jEmailConnector.set( "Server", Util.get( node, "Server", "https://mail.domain.com/EWS/Exchange.asmx" ) );
                    jEmailConnector.set( "EmailAddress", Util.get( node, "EmailAddress", "" ) );
                    jEmailConnector.set( "User", Util.get( node, "User", "" ) );
                    jEmailConnector.set( "Password", Util.get( node, "Password", "" ) );
                    jEmailConnector.set( "Domain", Util.get( node, "Domain", "" ) );
                    jEmailConnector.set( "Debug", Util.get( node, "Debug", "N" ) );
                    jEmailConnector.set( "AutoCC", Util.get( node, "AutoCC", "" ) );
                    jEmailConnector.set( "AutoBCC", Util.get( node, "AutoBCC", "" ) );
                }

                if ( ( c instanceof ingen.oasis.inbox.connector.office365.Connector ) && ( node != null ) && NString.equals( strName, c.getName() ) )
                {
                    // HasToken is derived from the token text: a token of "abc" gives true, while
                    // an empty or missing token element gives false.
                    String strToken = Util.get( node, "token", "" );
                    boolean bHasToken = !NString.blank( strToken );
                    jEmailConnector.set( "Token", strToken );
                    jEmailConnector.set( "HasToken", bHasToken );
                    jEmailConnector.set( "AutoCC", Util.get( node, "AutoCC", "" ) );
                    jEmailConnector.set( "AutoBCC", Util.get( node, "AutoBCC", "" ) );
                }

                // The Gmail branch sets the same fields, read from the same elements, as the
                // Office 365 branch.
                if ( ( c instanceof ingen.oasis.inbox.connector.gmail.Connector ) && ( node != null ) && NString.equals( strName, c.getName() ) )
                {
                    String strToken = Util.get( node, "token", "" );
                    boolean bHasToken = !NString.blank( strToken );
                    jEmailConnector.set( "Token", strToken );
                    jEmailConnector.set( "HasToken", bHasToken );
                    jEmailConnector.set( "AutoCC", Util.get( node, "AutoCC", "" ) );
                    jEmailConnector.set( "AutoBCC", Util.get( node, "AutoBCC", "" ) );
                }
            }
            else
            {
                // A configured connector that is not valid resets the whole form to its defaults
                // with Connector set to "", since that connector was not added to the options and
                // could not be shown as selected.
                if ( NString.equals( strName, c.getName() ) )
                {
                    jEmailConnector.set( "Connector", "" );
                    jEmailConnector.set( "Server", "https://mail.domain.com/EWS/Exchange.asmx" );
                    jEmailConnector.set( "EmailAddress", strEmail );
                    jEmailConnector.set( "User", "" );
                    jEmailConnector.set( "Password", "" );
                    jEmailConnector.set( "Domain", "" );
                    jEmailConnector.set( "Debug", "N" );
                    jEmailConnector.set( "HasToken", false );
                    jEmailConnector.set( "Token", "" );
                    jEmailConnector.set( "AutoCC", "" );
                    jEmailConnector.set( "AutoBCC", "" );
                    jEmailConnector.set( "ConnectorMessage", "" );
                }
            }
        }

        // Options and form are attached only after the loop, because the loop can still overwrite
        // form fields.
        jEmailData.set( "EmailConnectorOptions", jEmailOptions );
        jEmailData.set( "EmailConnector", jEmailConnector );

        String strSignature = "";
        // The signature is read from the user preference named istad_swing_Message_Signature; with
        // no such row Signature is sent as an empty string.
        CHSC_USERPREFERENCES signature = CHSC_USERPREFERENCES.getPreference( ctx.getConnection(), ctx.getUserContext().getUserID(), "istad_swing_Message_Signature" );
        if ( signature != null )
            strSignature = signature.getVarValue();

        jEmailData.set( "Signature", strSignature );
    }

    /**
     * Collects the field arrays from the settings section singletons for the current user.
     * Projects is split into GeneralTab, MoneyTab and PrintingTab, and Invoices into GeneralTab
     * and ExportsTab; each other section supplies a single SettingsFieldArray. The ten sections
     * are keyed by name in jGlobalData.
     */
    public void setGlobalSettings( APIContext ctx, JObject jGlobalData ) throws Exception
    {
        JObject jGeneral = new JObject();
        jGeneral.set( "SettingsFieldArray", GeneralSection.getInstance().getJArray( ctx.getUserContext() ) );

        JObject jProjects = new JObject();
        jProjects.set( "GeneralTab", ProjectsSection.getInstance().getGeneralJArray( ctx.getUserContext() ) );
        jProjects.set( "MoneyTab", ProjectsSection.getInstance().getMoneyJArray( ctx.getUserContext() ) );
        jProjects.set( "PrintingTab", ProjectsSection.getInstance().getPrintingJArray( ctx.getUserContext() ) );

        JObject jOrders = new JObject();
        jOrders.set( "SettingsFieldArray", OrdersSection.getInstance().getJArray( ctx.getUserContext() ) );

        JObject jSubmittals = new JObject();
        jSubmittals.set( "SettingsFieldArray", SubmittalsSection.getInstance().getJArray( ctx.getUserContext() ) );

        JObject jShipments = new JObject();
        jShipments.set( "SettingsFieldArray", ShipmentsSection.getInstance().getJArray( ctx.getUserContext() ) );

        JObject jInvoices = new JObject();
        jInvoices.set( "GeneralTab", InvoicesSection.getInstance().getGeneralJArray( ctx.getUserContext() ) );
        jInvoices.set( "ExportsTab", InvoicesSection.getInstance().getExportsJArray( ctx.getUserContext() ) );

        JObject jHardware = new JObject();
        jHardware.set( "SettingsFieldArray", HardwareSection.getInstance().getJArray( ctx.getUserContext() ) );

        JObject jWeb = new JObject();
        jWeb.set( "SettingsFieldArray", WebSection.getInstance().getJArray( ctx.getUserContext() ) );

        JObject jReports = new JObject();
        jReports.set( "SettingsFieldArray", ReportsSection.getInstance().getJArray( ctx.getUserContext() ) );

        JObject jExtra = new JObject();
        jExtra.set( "SettingsFieldArray", ExtraSection.getInstance().getJArray( ctx.getUserContext() ) );

        jGlobalData.set( "General", jGeneral );
        jGlobalData.set( "Projects", jProjects );
        jGlobalData.set( "Orders", jOrders );
        jGlobalData.set( "Submittals", jSubmittals );
        jGlobalData.set( "Shipments", jShipments );
        jGlobalData.set( "Invoices", jInvoices );
        jGlobalData.set( "Hardware", jHardware );
        jGlobalData.set( "Web", jWeb );
        jGlobalData.set( "Reports", jReports );
        jGlobalData.set( "Extra", jExtra );
    }

    /**
     * Fills jTagsData with Listing (one entry per attachment key, each with its values), the
     * Sources and Types select lists, and an empty SelectedTag. It is static and uses only the
     * context's connection.
     */
    public static void setTags( APIContext ctx, JObject jTagsData ) throws SQLException
    {
        JArray jTagsListing = new JArray();

        CHSC_ATTACHMENT_KEYS[] alKeys = CHSC_ATTACHMENT_KEYS.getAllRows( ctx.getConnection() );
        if ( alKeys != null )
        {
            for ( CHSC_ATTACHMENT_KEYS key : alKeys )
            {
                JObject jKey = new JObject();
                jKey.set( "KeyName", key.getKeyName() );
                jKey.set( "OriginalKeyName", key.getKeyName() );
                // The type string read through get(-1) carries both the source and the field type;
                // getSource and getType each pick out their part of it.
                String strKeyType = key.get( -1 );
                String strKeySource = getSource( strKeyType );
                // Open is the catch-all source and is sent as "", matching the "" value the Open
                // entry gets in Sources.
                jKey.set( "Source", NString.equals( strKeySource, "Open" ) ? "" : strKeySource );
                jKey.set( "Type", getType( strKeyType ) );

                JArray jValues = new JArray();
                // Values are sent twice: as ValuesArray objects whose id and name are both the
                // value, and as ValuesString joined with ", ", so values A, B and C give "A, B,
                // C".
                String strValues = "";

                CHSC_ATTACHMENT_KEY_VALUES[] vAllValues = CHSC_ATTACHMENT_KEY_VALUES.getKeyValues( ctx.getConnection(), key.getKeyName() );
                if ( vAllValues != null )
                {
                    for ( CHSC_ATTACHMENT_KEY_VALUES value : vAllValues )
                    {
                        // The separator is added before a value only once the string is non-blank,
                        // so the first value gets none.
                        if ( !NString.blank( strValues ) )
                            strValues += ", ";

                        strValues += value.getKeyValue();

                        JObject jValue = new JObject();
                        jValue.set( "KeyName", value.getKeyName() );
                        jValue.set( "id", value.getKeyValue() );
                        jValue.set( "name", value.getKeyValue() );

                        jValues.add( jValue );
                    }
                }

                jKey.set( "ValuesArray", jValues );
                jKey.set( "ValuesString", strValues );
                jKey.set( "Selected", false );

                jTagsListing.add( jKey );
            }
        }

        jTagsData.set( "Listing", jTagsListing );

        JArray jSources = new JArray();
        // The seven source labels are the ones getSource can return; the Open entry's value is
        // blank, as in Listing.
        String[] strSources = { "Open", "Quotes", "Orders", "Quotes & Orders", "Customers", "Contacts", "Manufacturers" };
        for( String strSource: strSources )
        {
            JObject jSource = new JObject();
            jSource.set( "text", strSource );

            if ( !NString.equals( strSource, "Open" ) )
                jSource.set( "value", strSource );
            else
                jSource.set( "value", "" );

            jSources.add( jSource );
        }

        jTagsData.set( "Sources", jSources );

        JArray jTypes = new JArray();
        // Type labels use the spelling getType produces, for example Large Text with a space.
        String[] strTypes = { "Y/N", "Date", "Choice", "Text", "Large Text", "Date" };
        for( String strType: strTypes )
        {
            JObject jType = new JObject();
            jType.set( "text", strType );
            jType.set( "value", strType );

            jTypes.add( jType );
        }

        jTagsData.set( "Types", jTypes );

        jTagsData.set( "SelectedTag", "" );
    }

    /**
     * Maps a key type string to a source label by substring tests, and the first match wins.
     * QUOTE-PO is tested before QUOTE- and PO- because a string such as QUOTE-PO-Text contains
     * both and must give "Quotes & Orders". A string that matches none of the tests gives "Open".
     * strType must not be null, since contains is called on it.
     */
    public static String getSource( String strType )
    {
        if ( strType.contains( "QUOTE-PO" ) )
            return "Quotes & Orders";

        if ( strType.contains( "QUOTE-" ) )
            return "Quotes";

        if ( strType.contains( "PO-" ) )
            return "Orders";

        if ( strType.contains( "Manufacturer-" ) )
            return "Manufacturers";

        if ( strType.contains( "Customer-" ) )
            return "Customers";

        if ( strType.contains( "Contact-" ) )
            return "Contacts";

        return "Open";
    }

    /**
     * Maps a key type string to a field type label, and the first match wins. LargeText is tested
     * before Text because it contains Text: Customer-LargeText gives "Large Text" while
     * Customer-Text gives "Text". A string that matches none of the tests gives "".
     */
    public static String getType( String strType )
    {
        if ( strType.contains( "Y/N" ) )
            return "Y/N";

        if ( strType.contains( "Choice" ) )
            return "Choice";

        if ( strType.contains( "LargeText" ) )
            return "Large Text";

        if ( strType.contains( "Text" ) )
            return "Text";

        if ( strType.contains( "Date" ) )
            return "Date";

        return "";
    }

    /**
     * Fills jAttachmentsData with the Categories, Colors and Rules tables, plus SourceOptions,
     * TestOptions and ActionOptions taken from the attachment Saver and the rule Registry.
     * Category and color names serve as both text and value.
     */
    public void setAttachments( APIContext ctx, JObject jAttachmentsData ) throws SQLException
    {
        JArray jAttachmentsCategories = new JArray();

        CHSC_ATTACHMENT_CATEGORY[] alCategories = CHSC_ATTACHMENT_CATEGORY.getAllRows( ctx.getConnection() );
        if ( alCategories != null )
        {
            for ( CHSC_ATTACHMENT_CATEGORY cat : alCategories )
            {
                JObject jCat = new JObject();
                jCat.set( "CategoryID", cat.getCategoryID() );
                jCat.set( "CategoryName", cat.getCategoryName() );
                jCat.set( "text", cat.getCategoryName() );
                jCat.set( "value", cat.getCategoryName() );
                jCat.set( "Selected", false );

                jAttachmentsCategories.add( jCat );
            }
        }

        // Categories and colors keep the order in which getAllRows returns their rows.
        jAttachmentsData.set( "Categories", jAttachmentsCategories );

        JArray jAttachmentsColors = new JArray();

        CHSC_ATTACHMENT_COLORS[] alColors = CHSC_ATTACHMENT_COLORS.getAllRows( ctx.getConnection() );
        if ( alColors != null )
        {
            for ( CHSC_ATTACHMENT_COLORS color : alColors )
            {
                JObject jColor = new JObject();
                jColor.set( "ColorID", color.getColorID() );
                jColor.set( "ColorName", color.getColorName() );
                jColor.set( "text", color.getColorName() );
                jColor.set( "value", color.getColorName() );
                jColor.set( "Selected", false );

                // HexColor is a #RRGGBB string with two uppercase hex digits per component: R 255,
                // G 128, B 0 gives #FF8000, and 0, 0, 15 gives #00000F.
                String strColor = String.format( "#%02X%02X%02X",
                        color.getColorValueR(),
                        color.getColorValueG(),
                        color.getColorValueB() );
                jColor.set( "HexColor", strColor );

                jAttachmentsColors.add( jColor );
            }
        }

        jAttachmentsData.set( "Colors", jAttachmentsColors );

        JArray jAttachmentsRules = new JArray();

        CHSC_ATTACHMENT_RULE[] alRules = CHSC_ATTACHMENT_RULE.getAllRules( ctx.getConnection() );
        if ( alRules != null )
        {
            for ( CHSC_ATTACHMENT_RULE rule : alRules )
            {
                JObject jRule = new JObject();
                jRule.set( "RuleID", rule.getRuleID() );
                jRule.set( "Description", rule.getDescription() );
                jRule.set( "Source", rule.getSource() );
                jRule.set( "Notes", rule.getNotes() );
                jRule.set( "Selected", false );

                // Actions and Tests start empty and are attached after the try. A rule whose
                // source is unknown, or whose parse or lookup fails, is therefore still listed,
                // with whatever pairs were added before the failure.
                JArray jActions = new JArray();
                JArray jTests = new JArray();

                try
                {
                    // The rule's source name selects the attachment source the RuleSet is built
                    // on; when no such source exists, both lists stay empty.
                    IAttachmentSource source = Saver.getInstance().getSource( rule.getSource() );
                    if ( source != null )
                    {
                        RuleSet rs = new RuleSet( source );
                        rs.parse( rule.getRuleXML() );

                        ArrayList<ActionPair> alActions = rs.getActions();
                        for ( ActionPair pair : alActions )
                        {
                            JObject jPair = new JObject();

                            IAction action = pair.getAction();
                            jPair.set( "ActionName", action.getName() );

                            String strDescription = "";
                            // Each action pair keeps its own XML. The element read for
                            // ActionConfiguration depends on the action: Category for SetCategory,
                            // Color for SetColor, and Pattern for any other action, with
                            // surrounding space trimmed.
                            IXMLNode node = DocReader.getInstance().parse( pair.getXML(), false );

                            if ( NString.equals( action.getName(), "SetCategory" ) )
                                strDescription = node.getNodeValueAtPath( "Category" );
                            else
                                if ( NString.equals( action.getName(), "SetColor" ) )
                                    strDescription = node.getNodeValueAtPath( "Color" );
                                else
                                    strDescription = node.getNodeValueAtPath( "Pattern" );

                            strDescription = NString.trim( strDescription );
                            jPair.set( "ActionConfiguration", strDescription );

                            jActions.add( jPair );
                        }

                        ArrayList<TestPair> alTests = rs.getTests();
                        for ( TestPair pair : alTests )
                        {
                            JObject jPair = new JObject();

                            ITest test = pair.getTest();
                            jPair.set( "TestName", test.getName() );

                            JArray jUserOptions = new JArray();
                            JArray jAllNames = new JArray();

                            // Only the User and FileNameLike tests fill the extra arrays; any
                            // other test sends both arrays empty and relies on TestConfiguration.
                            if ( NString.equals( test.getName(), "User" ) )
                            {
                                if ( pair.getXML() != null )
                                {
                                    IXMLNode node = DocReader.getInstance().parse( pair.getXML(), false );
                                    if ( node.getChildren() != null )
                                    {
                                        for ( IXMLNode n : node.getChildren() )
                                        {
                                            // Each User child holds a user ID that is looked up
                                            // through the user context. It is skipped when no user
                                            // is found, so UserOptions holds only users that
                                            // exist, as name and id pairs.
                                            if ( n.getNodeName().equals( "User" ) )
                                            {
                                                JObject jUser = new JObject();
                                                CHSC_USERS user = CHSC_USERS.getUser( ctx.getUserContext(), n.getNodeValue() );
                                                if ( user != null )
                                                {
                                                    jUser.set( "name", user.getFullName() );
                                                    jUser.set( "id", user.getUserID() );

                                                    jUserOptions.add( jUser );
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            else
                                if ( NString.equals( test.getName(), "FileNameLike" ) )
                                {
                                    if ( pair.getXML() != null )
                                    {
                                        IXMLNode node = DocReader.getInstance().parse( pair.getXML(), false );
                                        if ( node.getChildren() != null )
                                        {
                                            for ( IXMLNode n : node.getChildren() )
                                            {
                                                // Each Pattern child becomes one FileNames entry, so
                                                // two Pattern elements give two Name objects in
                                                // document order.
                                                if ( n.getNodeName().equals( "Pattern" ) )
                                                {
                                                    JObject jName = new JObject();

                                                    jName.set( "Name", n.getNodeValue() );
                                                    jAllNames.add( jName );
                                                }
                                            }
                                        }
                                    }
                                }

                            jPair.set( "FileNames", jAllNames );
                            jPair.set( "UserOptions", jUserOptions );
                            // TestConfiguration is the test's own description of the pair's XML,
                            // and it is sent for every test type.
                            jPair.set( "TestConfiguration", test.getConfigDescription( pair.getXML() ) );

                            jTests.add( jPair );
                        }
                    }
                }
                catch ( Exception ex )
                {
                    // The failure is logged and the loop moves on to the next rule, so one bad
                    // rule does not fail the whole response.
                    Debug.log( ex );
                }

                jRule.set( "Actions", jActions );
                jRule.set( "Tests", jTests );
                jAttachmentsRules.add( jRule );
            }
        }

        jAttachmentsData.set( "Rules", jAttachmentsRules );

        JArray jAlSourceOptions = new JArray();
        // Source options list the names the Saver reports, so a rule's Source can be picked from
        // the same names used by the lookup above.
        for ( String strAction: Saver.getInstance().getAttachmentSourceList() )
        {
            JObject jSource = new JObject();
            jSource.set( "text", strAction );
            jSource.set( "value", strAction );

            jAlSourceOptions.add( jSource );
        }

        jAttachmentsData.set( "SourceOptions", jAlSourceOptions );

        JArray jAlTestOptions = new JArray();
        for ( String strTest: Registry.getFactory().getTestList() )
        {
            // Each registered test name is resolved to its test object, and that object's own name
            // fills both text and value.
            ITest test = Registry.getFactory().getTest( strTest );

            JObject jTest = new JObject();
            jTest.set( "text", test.getName() );
            jTest.set( "value", test.getName() );

            jAlTestOptions.add( jTest );
        }

        jAttachmentsData.set( "TestOptions", jAlTestOptions );

        JArray jAlActionOptions = new JArray();
        for ( String strAction: Registry.getFactory().getActionList() )
        {
            // Action options are built the same way as test options: each registered action name
            // is resolved to its action object, and that object's name fills text and value.
            IAction action = Registry.getFactory().getAction( strAction );

            JObject jAction = new JObject();
            jAction.set( "text", action.getName() );
            jAction.set( "value", action.getName() );

            jAlActionOptions.add( jAction );
        }

        jAttachmentsData.set( "ActionOptions", jAlActionOptions );
    }
}
