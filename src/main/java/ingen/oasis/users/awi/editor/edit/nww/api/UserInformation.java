/*
 * Assembles the JSON that a user-editor screen loads for one user record. process reads the "uri"
 * query parameter through getURI and passes it to getUserInformation. That method resolves the URI
 * to a user row and fills eight sections: general, contact, security, workgroup, notes, covered
 * users, API tokens and support tokens. Small helpers turn stored codes, security bits and
 * connector XML into display values. When the URI is blank or resolves to something other than a
 * user, the sections stay empty objects, but the software version, edit URI and edit flag are
 * still returned.
 */
package ingen.oasis.users.awi.editor.edit.nww.api;

import ingen.oasis.core.awi.nww.login.LoginUtil;
import ingen.oasis.core.preferences.OSW_SESSION_USER;
import ingen.oasis.core.session.UserSecurity;
import ingen.oasis.inbox.connector.Util;
import ingen.oasis.inbox.interapp.EMail;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.ObjectTypeRegistry;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.interapp.supervisor.IPhone;

import istad.chs.UserContext;
import istad.chs.specialization.Specialization;
import istad.chs.supervisor.CHSC_ACCOUNT;
import istad.chs.supervisor.CHSC_ACCOUNT_Factory;
import istad.chs.supervisor.CHSC_PHONE_KINDS;
import istad.chs.supervisor.CHSC_TERRITORY;
import istad.chs.supervisor.CHSC_USERS;
import istad.chs.supervisor.CHSC_USERTERRITORYACCESS;
import istad.chs.supervisor.CHSC_USERTOKENS;
import istad.chs.supervisor.CHSC_USER_COVERING;
import istad.chs.supervisor.CHSC_USER_PHONE;
import istad.sql.DBObject;

import java.io.StringReader;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.DateUtil;
import norian.util.Debug;
import norian.util.NString;
import norian.xml.doc.DocReader;
import norian.xml.doc.IXMLNode;

public class UserInformation extends BaseAxiosApi {

    /**
     * Name of the query parameter that getURI reads to find the record to load.
     */
    private String URI_KEY = "uri";

    /**
     * Entry point for the API call; its result replaces jResponse. Only when getUserInformation
     * throws is the passed-in jResponse returned, with an "error" key added after the exception is
     * logged.
     */
    @Override
    public JObject process ( APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm ) throws Exception {
        try {
            String strURI = getURI ( ctx );
            return getUserInformation ( ctx, strURI );
        } catch ( Exception ex ) {
            Debug.getInstance ().log ( "Error creating user........" );
            Debug.getInstance ().log ( ex );
            jResponse.set ( "error", "Error creating user........" );
        }
        return jResponse;
    }

    /**
     * Builds the whole payload in one pass; a blank or non-user URI skips the inner block and
     * yields empty sections. SQLException from the lookups propagates to process, so a failure
     * part way through produces no partial payload.
     */
    public JObject getUserInformation ( APIContext ctx, String strURI ) throws SQLException {
        JObject jResponse = new JObject ();
        
        JObject jGeneralData = new JObject ();
        JObject jContactData = new JObject ();
        JObject jSecurity = new JObject ();
        JObject jWorkgroup = new JObject ();
        JObject jNotes = new JObject ();
        JObject jAPITokens = new JObject ();
        JObject jSupportTokens = new JObject ();
        JObject jCoverForUserData = new JObject ();
               
        // strEditURI stays empty unless a user was found; bCanEdit is always overwritten below and
        // does not depend on whether a user was found.
        String strEditURI = "";
        boolean bCanEdit = true;
        
        if ( !NString.blank ( strURI ) ) {
            URIToObject uto = new URIToObject ( strURI );
            // Only the first transaction object behind the URI is used, and the instanceof check
            // keeps other object types from being read as users.
            DBObject dbo = uto.getFirstTransactionDBO ( ctx.getUserContext () );
            if ( dbo != null && dbo instanceof CHSC_USERS ) {
                CHSC_USERS user = ( CHSC_USERS ) dbo;
                
                // General Data
                jGeneralData.set ( "UserID", user.getUserID() );
                jGeneralData.set ( "FirstName", user.getFirstName() );
                jGeneralData.set ( "MiddleName", user.getMiddleName() );
                jGeneralData.set ( "LastName", user.getLastName() );
                jGeneralData.set ( "Initials", user.getInitials() );
                jGeneralData.set ( "CSR", user.getCSR() );
                jGeneralData.set ( "Quoter", user.getQuoter() );
                jGeneralData.set ( "NoPassword", user.getNoPassword() );
                jGeneralData.set ( "Sales", user.getOutsideSales() );
                jGeneralData.set ( "EmailReminders", user.getEMailReminders() );
                // AutoAcknowledge carries no stored value of its own here; it is "Y" exactly when
                // EmailReminders equals "Y", and "N" for any other value including null.
                if ( NString.equals ( user.getEMailReminders(), "Y" ) )
                {
                    jGeneralData.set ( "AutoAcknowledge", "Y" );
                }
                else {
                    jGeneralData.set ( "AutoAcknowledge", "N" );
                }
                
                JArray jWorkgroupSelect = new JArray ();
                JArray jWorkgroupAccess = new JArray ();
                // Workgroup ID
                String strTrty = user.getTerritoryID ();
                // Workgroup Select
                CHSC_TERRITORY[] trtys = CHSC_TERRITORY.getAllRows ( ctx.getUserContext() );
                // Every territory is listed, and each is marked Selected if the user's access rows
                // contain its ID. A null access array leaves every territory unselected.
                CHSC_USERTERRITORYACCESS[] alAccess = CHSC_USERTERRITORYACCESS.getUserAccess( ctx.getConnection(), user.getUserID() );
                // Each territory contributes twice: its bare ID to the workgroup dropdown, and an
                // ID/Description/Selected entry to the access checklist, where the description
                // reads like "Main Office (MAIN)".
                for ( CHSC_TERRITORY trty : trtys ) {
                    jWorkgroupSelect.add( trty.getTerritoryID() );
                    
                    JObject jAccess = new JObject ();
                    jAccess.set ( "ID", trty.getTerritoryID() );
                    jAccess.set ( "Description", ( trty.getDescription () + " (" + trty.getTerritoryID() + ")" ) );
                    
                    boolean bSelected = false;
                    // Linear search per territory; the break stops at the first match, so
                    // duplicate access rows for one territory do not matter.
                    if ( alAccess != null ) {
                        for ( CHSC_USERTERRITORYACCESS access : alAccess ) {
                            if ( NString.equals ( access.getTerritoryID(), trty.getTerritoryID() ) ) {
                                bSelected = true;
                                break;
                            }
                        }
                    }
                    
                    jAccess.set ( "Selected", bSelected );
                    jWorkgroupAccess.add ( jAccess );
                }   // for ( CHSC_TERRITORY trty : trtys ) {

                // WorkgroupID is the user's home territory, stored apart from the access list;
                // SelectAll always starts false so the client computes it.
                jGeneralData.set ( "WorkgroupID", strTrty );
                jGeneralData.set ( "WorkgroupSelect", jWorkgroupSelect );
                jWorkgroup.set ( "WorkgroupAccess", jWorkgroupAccess );
                jWorkgroup.set ( "SelectAll", false );
                
                jGeneralData.set ( "Password", user.getPassword() );
                jGeneralData.set ( "Active", user.getActive() );
                // Locked is looked up through LoginUtil for the user ID rather than read from the
                // user row, then converted to a string flag.
                jGeneralData.set ( "Locked", NString.convertBooleanToString ( LoginUtil.getInstance().isUserLocked ( ctx.getConnection(), user.getUserID () ) ) );
                jGeneralData.set ( "TwoFactor", user.isTwoFactor( ctx.getUserContext() ) ? "Y" : "N" );
                jGeneralData.set ( "CanEnableTwoFactor", canEnableTwoFactor ( ctx.getUserContext (), user ) );
                jGeneralData.set ( "GlobalTwoFactor", hasGlobalTwoFactor ( ctx.getUserContext (), user ) );
                // User Type
                CHSC_USERTOKENS tok = user.getToken ( ctx.getConnection(), "USER TYPE" );
                // UserType is omitted entirely when the user has no "USER TYPE" token, so the
                // client must handle a missing key.
                if ( tok != null ) {
                    jGeneralData.set ( "UserType", getUserType ( tok.getValue() ) );
                }
                
                jGeneralData.set ( "DOB", DateUtil.getOasisDateStandard ( user.getDOB() ) );
                jGeneralData.set ( "HireDate", DateUtil.getOasisDateStandard ( user.getHireDate() ) );
                // Terminated is derived from the termination date being present; both the flag and
                // the formatted date are sent.
                jGeneralData.set ( "Terminated", user.getTerminationDate() != null ? "Y" : "N" );
                jGeneralData.set ( "TerminationDate", DateUtil.getOasisDateStandard ( user.getTerminationDate() ) );
                // A null commission percent is sent as zero so the client always gets a number.
                jGeneralData.set ( "QuotePercent", user.getQuoterPercentOfCommission() != null ? user.getQuoterPercentOfCommission() : BigDecimal.ZERO );
                jGeneralData.set ( "EmailConnector", getUserEmailConnector ( ctx.getUserContext (), user.getUserID () ) );
                
                // These labels are exactly the display strings that getUserType can return, so the
                // stored type maps onto one of these choices.
                JArray jUserTypeSelect = new JArray ();
                jUserTypeSelect.add ( "Legacy Only" );
                jUserTypeSelect.add ( "O4 Only" );
                jUserTypeSelect.add ( "Hybrid (O4 / Legacy)" );
                jUserTypeSelect.add ( "API Access" );
                jUserTypeSelect.add ( "OASIS Service" );
                jGeneralData.set ( "UserTypeSelect", jUserTypeSelect );
                
                // Set Comm Account and percent values
                String strAccountID = "";
                BigDecimal bdComm = BigDecimal.ZERO;
                BigDecimal bdOver = BigDecimal.ZERO;
                BigDecimal bdMarg = BigDecimal.ZERO;
                // When the user's account ID does not resolve, CommAccount is sent as empty and
                // all three percentages as zero; a resolved account still has each null percent
                // replaced by zero.
                CHSC_ACCOUNT account = CHSC_ACCOUNT_Factory.getInstance ().getAccountByID( ctx.getUserContext(), user.getAccountID() );
                if ( account != null ) {
                    strAccountID = account.getAccountID();
                    bdComm = ( account.getPercentOfCommission () != null ? account.getPercentOfCommission () : BigDecimal.ZERO );
                    bdOver = ( account.getPercentOfOverage () != null ? account.getPercentOfOverage ()  : BigDecimal.ZERO );
                    bdMarg = ( account.getPercentOfMargin () != null ? account.getPercentOfMargin ()  : BigDecimal.ZERO );
                }
                jGeneralData.set ( "CommAccount", strAccountID );
                jGeneralData.set ( "PercentCommission", bdComm );
                jGeneralData.set ( "PercentOverage", bdOver );
                jGeneralData.set ( "PercentMargin", bdMarg );
                
                JArray jCommAccountSelect = new JArray ();
                // The leading empty entry lets the dropdown show "no commission account", matching
                // the empty CommAccount sent when no account is found.
                jCommAccountSelect.add ( "" );
                CHSC_ACCOUNT[] accounts = CHSC_ACCOUNT_Factory.getInstance ().getSalesAccounts( ctx.getUserContext(), true );
                for ( CHSC_ACCOUNT acc : accounts ) {
                    jCommAccountSelect.add( acc.getAccountID() );
                }
                jGeneralData.set ( "CommAccountSelect", jCommAccountSelect );
                
                // Home Address
                JObject jHomeAddress = new JObject ();
                jHomeAddress.set ( "Line1", user.getHomeLine1 () );
                jHomeAddress.set ( "Line2", user.getHomeLine2 () );
                jHomeAddress.set ( "City", user.getHomeCity () );
                jHomeAddress.set ( "State", user.getHomeState () );
                jHomeAddress.set ( "Zip", user.getHomeZip () );
                jHomeAddress.set ( "Country", user.getHomeCountry() );
                jHomeAddress.set ( "County", user.getHomeCounty() );
                jContactData.set ( "HomeAddress", jHomeAddress );
                
                // Phone Types
                JArray jPhoneTypeSelect = new JArray ();
                String strDefaultPhone = "";
                
                // Phone Numbers
                JArray jPhoneTypes = new JArray ();
                
                // Get phone numbers
                ArrayList< IPhone > userPhones =  CHSC_USER_PHONE.getUserPhoneNumbers ( ctx.getConnection(),  user );

                // The kind string fills ID, PhoneKind.id and PhoneKind.name alike, so the client's
                // select object and the row key always agree.
                if ( !userPhones.isEmpty() ) {
                    for ( IPhone phone : userPhones ) {
                        JObject jPhone = new JObject ();
                        jPhone.set ( "ID", phone.getKind() );
                        JObject jPhoneKind = new JObject ();
                        jPhoneKind.set ( "id", phone.getKind() );
                        jPhoneKind.set ( "name", phone.getKind() );
                        jPhone.set ( "PhoneKind", jPhoneKind );
                        jPhone.set ( "Phone", phone.getPhoneNumber() );
                        jPhone.set ( "Ext", phone.getExtension() );

                        jPhoneTypes.add ( jPhone );
                    }
                }
                jContactData.set ( "PhoneTypes", jPhoneTypes );
                
                // The first phone kind is the default
                CHSC_PHONE_KINDS[] alPhones = CHSC_PHONE_KINDS.getAll( ctx.getConnection() );
                // The first kind returned by getAll becomes DefaultPhoneType; a null or empty
                // result leaves the default as an empty string and the select list empty.
                if ( alPhones != null ) {
                    for ( int nPhone = 0; nPhone < alPhones.length; nPhone++ ) {
                        CHSC_PHONE_KINDS kind = alPhones[ nPhone ];
                        if ( nPhone == 0 ) {
                            strDefaultPhone = kind.getKind ();
                        }
                        jPhoneTypeSelect.add( kind.getKind () );
                    }
                }
                
                jContactData.set ( "DefaultPhoneType", strDefaultPhone );
                jContactData.set ( "PhoneTypeSelect", jPhoneTypeSelect );
                
                // Security Data
                String[] alAccessTypes = { "Section", "Create", "Read", "Update", "Delete", "View All", "Reports", "Admin" };
                // The template rows are all unselected; the list order also fixes the column order
                // of every SecurityValues entry built below.
                JArray jAccessTypes = new JArray ();
                for ( String strType : alAccessTypes ) {
                    JObject jAccess = new JObject ();
                    jAccess.set ( "ID", strType );
                    jAccess.set ( "Selected", false );
                    jAccessTypes.add ( jAccess );
                }
                jSecurity.set ( "AccessTypes", jAccessTypes );
                
                // Each section name here must match a case in getBits; a name with no case gets
                // zero bits and shows every box unchecked.
                String[] alTypes = { "OASIS", "Workgroup", "Users", "Software", "Attachments", "Contacts", "Manufacturers",
                                     "Customers", "Projects", "Quotes", "Submittals", "PLU", "Orders", "Invoices", "Sales Accounts", "Payments", "Shipments", "Reports",
                                     "Inventory", "Calendar", "Samples", "InBox", "WWW"
                                   };
                JArray jSecurityValues = new JArray ();
                for ( String strType : alTypes ) {
                    // One token lookup per section. The same bits are then tested once per access
                    // column, so with nBits 0x13 the row reads Create, Read and View All as true
                    // and the others as false.
                    int nBits = getBits ( ctx, user, strType );
                    JObject jSecure = new JObject ();
                    for ( int nTypes = 0; nTypes < jAccessTypes.getSize (); nTypes++ ) {
                        JObject jAccess = jAccessTypes.getObject ( nTypes );
                        String strAccess = jAccess.getStringForKey ( "ID" );
                        // The "Section" column holds the section name instead of a flag;
                        // getApplicationSecurity has no case for it and would return false.
                        if ( NString.equals ( strAccess, "Section" ) ) {
                            jSecure.set ( strAccess, strType );
                        }
                        else {
                            jSecure.set ( strAccess, getApplicationSecurity ( strAccess, nBits ) );
                        }
                    }
                    jSecurityValues.add ( jSecure );
                }
                jSecurity.set ( "SecurityValues", jSecurityValues );
                
                // Notes Data
                jNotes.set ( "InternalNotes", user.getInternalNotes () );
                
                // Cover for User Data
                JArray jCovers = new JArray ();
                // Every active user except the one being edited is offered as someone this user
                // can cover. Selected is true when a covering row names that user; a null covering
                // array leaves all of them unselected.
                CHSC_USER_COVERING[] covers = CHSC_USER_COVERING.getForUser ( ctx.getConnection(), user.getUserID() );
                CHSC_USERS[] users = CHSC_USERS.getActiveUsers ( ctx.getUserContext() );
                if ( users != null ) {
                    for ( CHSC_USERS us : users ) {
                        if ( !NString.equals ( user.getUserID(), us.getUserID() ) ) {
                            JObject jUser = new JObject ();
                            jUser.set ( "ID", us.getUserID() );
                            jUser.set ( "FullName", us.getFullName () );
                
                            boolean bSelected = false;
                            if ( covers != null ) {
                                for ( CHSC_USER_COVERING cover : covers ) {
                                    if ( NString.equals ( cover.getCoveredUserID(), us.getUserID() ) ) {
                                        bSelected = true;
                                        break;
                                    }
                                }   // for ( CHSC_USER_COVERING cover : covers ) {
                            }   // if ( covers != null ) {
                            jUser.set ( "Selected", bSelected );
                            jCovers.add ( jUser );
                        }   // if ( !NString.equals ( user.getUserID(), us.getUserID() ) ) {
                    }
                }
                jCoverForUserData.set ( "CoveredUsers", jCovers );
                jCoverForUserData.set ( "SelectAll", false );
                
                // The edit URI comes from the type registry for the loaded user object, not from
                // the incoming URI string.
                strEditURI = ObjectTypeRegistry.getInstance ().getURI ( user );
                
                // API Tokens
                JArray jTokens = new JArray ();
                // Only sessions returned as active API sessions are listed. A null token becomes
                // an empty string, the expiry is sent as a date and the creation as date and time.
                ArrayList<OSW_SESSION_USER> alUserSessions = OSW_SESSION_USER.getActiveAPISessions( ctx.getConnection(), user.getUserID() );
                for ( OSW_SESSION_USER session : alUserSessions ) {
                    JObject jToken = new JObject ();
                    jToken.set ( "Name", session.getTokenName() );
                    jToken.set ( "Token", ( session.getToken() != null ? session.getToken() : "" ) );
                    jToken.set ( "ExpirationDate", DateUtil.getOasisDateStandard ( session.getExpirationDate () ) );
                    jToken.set ( "Expired", session.isExpired() );
                    jToken.set ( "CreatedDate", DateUtil.getOasisDateTimeStandard ( session.getCreateDate () ) );
                    jToken.set ( "SessionID", session.getSessionID () );
                    jTokens.add ( jToken );
                }
                jAPITokens.set ( "Tokens", jTokens );
                
                 // Support Tokens
                JArray jSupTokens = new JArray ();
                // Support sessions are built the same way as API tokens but come from a separate
                // query and go to a separate section.
                ArrayList<OSW_SESSION_USER> alSupportSessions = OSW_SESSION_USER.getActiveSupportSessions ( ctx.getConnection(), user.getUserID() );
                for ( OSW_SESSION_USER session : alSupportSessions ) {
                    JObject jToken = new JObject ();
                    jToken.set ( "Name", session.getTokenName() );
                    jToken.set ( "Token", ( session.getToken() != null ? session.getToken() : "" ) );
                    jToken.set ( "ExpirationDate", DateUtil.getOasisDateStandard ( session.getExpirationDate () ) );
                    jToken.set ( "Expired", session.isExpired() );
                    jToken.set ( "CreatedDate", DateUtil.getOasisDateTimeStandard ( session.getCreateDate () ) );
                    jToken.set ( "SessionID", session.getSessionID () );
                    jSupTokens.add ( jToken );
                }
                jSupportTokens.set ( "Tokens", jSupTokens );
                // ExpireHours is a fixed value sent to the client and is not read from any stored
                // setting.
                jSupportTokens.set ( "ExpireHours", 72 );
            }   // if ( dbo != null && dbo instanceof CHSC_USERS ) {
        }   // if ( !NString.blank ( strURI ) ) {
        
        // Users section, update mode
        bCanEdit = ctx.getUserContext ().getUser ().hasAccess ( ctx.getConnection(), 4, 4 );
        
        // All eight sections are attached even when empty, so the client always receives the same
        // top-level keys.
        jResponse.set ( "GeneralData", jGeneralData );
        jResponse.set ( "ContactData", jContactData );
        jResponse.set ( "SecurityData", jSecurity );
        jResponse.set ( "WorkgroupData", jWorkgroup );
        jResponse.set ( "NotesData", jNotes );
        jResponse.set ( "CoverForUserData", jCoverForUserData );
        jResponse.set ( "APITokenData", jAPITokens );
        jResponse.set ( "SupportTokenData", jSupportTokens );
        // The software version and the caller's edit right depend only on the installation and the
        // signed-in user, not on the record loaded. The edit check passes 4 and 4, the values that
        // getBits uses for "Users" and getApplicationSecurity tests for "Update".
        jResponse.set ( "SoftwareVersion", getVersion() );
        jResponse.set ( "UserURI", strEditURI );
        jResponse.set ( "UserCanEdit", bCanEdit );
        
        return jResponse;
    }
    
    /**
     * Checks run in order distributor, manufacturer, rep, so the first matching flag wins; none
     * matching gives an empty string.
     */
    public String getVersion () {
        if ( Specialization.getApplication ().isDistributor () ) {
            return "DIST";
        }
        
        if ( Specialization.getApplication ().isManufacturer () ) {
            return "MFG";
        }
        
        if ( Specialization.getApplication ().isRep () ) {
            return "REP";
        }
        
        return "";
    }
    
    /**
     * Maps a stored token value to its display label. An unknown code falls through every case and
     * keeps the "Legacy Only" default, as does "LEGACY".
     */
    public String getUserType ( String strType ) {
        String str = "Legacy Only";
        switch ( strType ) {
            case "LEGACY":
                str = "Legacy Only";
                break;
            case "O4 ONLY":
                str = "O4 Only";
                break;
            case "HYBRID":
                str = "Hybrid (O4 / Legacy)";
                break;
            case "API":
                str = "API Access";
                break;
            case "SERVICES":
                str = "OASIS Service";
                break;
        }
        return str;
    }
    
    /**
     * Returns whatever the query parameter holds, possibly blank; getUserInformation treats blank
     * as no record.
     */
    private String getURI ( APIContext ctx ) {
        return getQueryParam ( ctx, URI_KEY );
    }
    
     /**
      * Converts a section name into its application bit, looks up that application's token on the
      * user, and decodes the token into a mode bit mask. For example, "Quotes" gives 512,
      * UserSecurity.getApplication(512) names the token, and getMode turns its value into the
      * mask.
      */
     public int getBits ( APIContext ctx, CHSC_USERS user, String strApplication ) {
        int nBits = 0;
        int nApp = -1;
        
        try {

            // Application bit for each section
            switch (strApplication) {
                case "OASIS":
                    nApp = 1;
                    break;
                case "Workgroup":
                    nApp = 2;
                    break;
                case "Users":
                    nApp = 4;
                    break;
                case "Software":
                    nApp = 8;
                    break;
                case "Attachments":
                    nApp = 16;
                    break;
                case "Contacts":
                    nApp = 32;
                    break;
                case "Manufacturers":
                    nApp = 64;
                    break;
                case "Customers":
                    nApp = 128;
                    break;
                case "Projects":
                    nApp = 256;
                    break;
                case "Quotes":
                    nApp = 512;
                    break;
                case "Submittals":
                    nApp = 1024;
                    break;
                case "PLU":
                    nApp = 2048;
                    break;
                case "Orders":
                    nApp = 8192;
                    break;
                case "Invoices":
                    nApp = 1048576;
                    break;
                case "Sales Accounts":
                    nApp = 2097152;
                    break;
                case "Payments":
                    nApp = 16384;
                    break;
                case "Shipments":
                    nApp = 32768;
                    break;
                case "Reports":
                    nApp = 65536;
                    break;
                case "Inventory":
                    nApp = 131072;
                    break;
                case "Calendar":
                    nApp = 262144;
                    break;
                case "Samples":
                    nApp = 4194304;
                    break;
                case "InBox":
                    nApp = 8388608;
                    break;
                case "WWW":
                    nApp = 524288;
                    break;
            }
            
            // An unmatched section name leaves nApp at -1, so no token is read and the result is
            // 0.
            if ( nApp != -1 ) {
                CHSC_USERTOKENS tok = user.getToken ( ctx.getConnection(), UserSecurity.getApplication ( nApp ) );
                if ( tok != null ) {
                    // A user with no token for the application keeps nBits at 0, which shows every
                    // access box unchecked.
                    nBits = UserSecurity.getMode ( tok.getValue() );
                }
            }            
        }
        catch ( Exception ex ) {
            // Any failure in the lookup is logged and reported as 0 bits, so one bad section does
            // not abort the whole security table.
            Debug.getInstance ().log ( ex );
        }
        
        return nBits;
    }
    
     /**
     * Called to check the boolean check boxes against the user security rights
     */
    public boolean getApplicationSecurity ( String strAccess, int nBits ) {
        // Each column tests one bit of the mask: Create 1, Read 2, Update 4, Delete 8, View All
        // 0x10, Admin 0x20, Reports 0x40. Admin and Reports are not in list order, so nBits 0x40
        // checks Reports only. Any other label, "Section" included, returns false.
        boolean bSelected = false;
        switch ( strAccess ) {
            case "Create":
                bSelected = ( ( nBits & 1 ) > 0 ) ? true : false;
                break;
            case "Read":
                bSelected = ( ( nBits & 2 ) > 0 ) ? true : false;
                break;
            case "Update":
                bSelected = ( ( nBits & 4 ) > 0 ) ? true : false;
                break;
            case "Delete":
                bSelected = ( ( nBits & 8 ) > 0 ) ? true : false;
                break;
            case "View All":
                bSelected = ( ( nBits & 0x10 ) > 0 ) ? true : false;
                break;
            case "Reports":
                bSelected = ( ( nBits & 0x40 ) > 0 ) ? true : false;
                break;
            case "Admin":
                bSelected = ( ( nBits & 0x20 ) > 0 ) ? true : false;
                break;
        }
        return bSelected;
    }
    
    /**
     * Two-factor can be offered only to an active user whose email is non-blank and valid and who
     * has any O4 access. Any exception during these checks is logged and treated as not allowed.
     */
    public boolean canEnableTwoFactor ( UserContext context, CHSC_USERS user ) {
        try {
            // The cheap field checks run before hasAnyO4, which needs a connection.
            if ( NString.blank ( user.getEMail() ) || !user.isValidEmailAddress() || !user.isActive() ) {
                return false;
            }
            if ( !user.hasAnyO4 ( context.getAnyConnection() ) ) {
                return false;
            }
            return true;
        } catch ( Exception ex ) {
          Debug.getInstance().log ( ex );
        }
        return false;
    }
    
    /**
     * A null user or context gives false instead of calling into the user object.
     */
    public boolean hasGlobalTwoFactor ( UserContext context, CHSC_USERS user ) {
        if ( user != null && context != null ) {
            return user.isGlobalTwoFactor ( context );
        }
        return false;
    }
  
    /**
     * Returns the configured email connector's name for the user, read from the "Name" element of
     * the connector XML. A blank result, the "Email not configured" text, a null parse result or
     * any exception all give an empty string.
     */
    private String getUserEmailConnector ( UserContext userContext, String userID ) {
        try {
            // The factory is set before getInstance on every call, so the instance returned is the
            // inbox EMail type the cast below expects.
            norian.email.EMail.setFactory ( new EMail () );
            EMail em = (EMail) EMail.getInstance ();
            
            String strXML = em.getConfiguredConnector ( userContext, userID );
            // The "not configured" message is not XML, so it is reduced to empty text before
            // parsing.
            if ( NString.blank ( strXML ) || NString.equals ( strXML, "Email not configured"  ) ) {
                strXML = "";
            }
            
            IXMLNode node = DocReader.getInstance ().parse ( new StringReader ( strXML ) );
            String strName = "";
            if ( node != null ) {
                // A missing Name element falls back to an empty string through the default
                // argument.
                strName = Util.get ( node, "Name", "" );
            }
            return strName;            
        }
        catch ( Exception ex ) { Debug.getInstance ().log ( ex ); }
        return "";
    }
}
