/*
 * Turns one session record of any of four kinds into the eight display values that SessionModel
 * shows. Each constructor fills the name, company, kind, machine and date fields from its record,
 * looking up the user or contact to get names. It then sets the state to "Active" when the end
 * time is within ten minutes of database time, and to "inactive" otherwise. isActive compares
 * against the exact string "Active", so both spellings must stay as they are.
 */
package ingen.oasis.supervisor.software.sessions;

import ingen.oasis.core.preferences.OSW_SESSION_CONTACT;
import ingen.oasis.core.preferences.OSW_SESSION_USER;
import ingen.oasis.core.session.SESSION_ACTIVITY;
import ingen.oasis.p2p.data.O2O_SESSION;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;
import istad.chs.supervisor.CHSC_USERS;

import java.sql.SQLException;
import java.util.Date;

import norian.util.DateUtil;

public class SessionModel_row {
    /**
     * Each field is set once by a constructor, and there are no setters.
     */
    String strFirstName;
    String strLastName;
    String strCompany;
    String strKind;
    String strMachine;
    Date dateStart;
    Date dateEnd;
    String strState;

    public String getFirstName(){ return this.strFirstName; }
    public String getLastName(){ return this.strLastName; }
    public String getCompany(){ return this.strCompany; }
    public String getKind(){ return this.strKind; }
    public String getMachine(){ return this.strMachine; }
    public Date getStart(){ return this.dateStart; }
    public Date getEnd(){ return this.dateEnd; }
    public String getState(){ return this.strState; }
    /**
     * Every constructor sets strState, so this comparison never sees null.
     */
    public boolean isActive(){ return this.strState.equals("Active"); }


    /**
     * When the user is missing, the user ID goes into the last-name column so the row can still be
     * identified. Start is left null, and the last touch time serves as End and drives the state.
     */
    public SessionModel_row(UserContext context, SESSION_ACTIVITY session) throws SQLException {
        CHSC_USERS user = CHSC_USERS.getUser(context,session.getUserID());
        if( user == null ){
            strFirstName = "Not Found";
            strLastName = session.getUserID(); 
            strCompany = "Not Found";
        } else { 
            strFirstName = user.getFirstName();
            strLastName = user.getLastName();
            strCompany = user.getCompanyName();
        }
        // A switch on a String throws NullPointerException if getType returns null. An
        // unrecognised code is shown with its raw value after "Type=".
        switch( session.getType() ){
            case "G": strKind = "Desktop/GUI"; break;
            case "W": strKind = "Pre O4 WEB UI"; break;
            case "B": strKind = "Pre O4 Batch"; break;
            default: strKind = "Pre O4 Type=" + session.getType(); break;
        }
        strMachine = session.getMachine();
        dateStart = null;
        dateEnd = session.getLastTouch();
        if( DateUtil.withinMinutes(10, dateEnd, context.getDBTime()) )
            strState = "Active";
        else
            strState = "inactive";
    }

    /**
     * Builds a row for a user session. When the user is not found, the user ID goes into the
     * last-name column.
     */
    public SessionModel_row(UserContext context, OSW_SESSION_USER session) throws SQLException {
        CHSC_USERS user = CHSC_USERS.getUser(context,session.getUserID());
        if( user == null ){
            strFirstName = "Not Found";
            strLastName = session.getUserID(); 
            strCompany = "Not Found";
        } else { 
            strFirstName = user.getFirstName();
            strLastName = user.getLastName();
            strCompany = user.getCompanyName();
        }
        // the external host may carry a kind prefix such as "API: "
        if( session.getExternalHost().startsWith("API: ") ){
            // substring(5) drops exactly the five characters of the prefix and its space, so "API:
            // srv1" becomes machine "srv1" with kind "O4 API " plus the session ID.
            strMachine = session.getExternalHost().substring(5);
            strKind = "O4 API " + session.getSessionID();
        } else if( session.getExternalHost().startsWith("WEB: ") ){
            strMachine = session.getExternalHost().substring(5);
            strKind = "O4 WEB " + session.getSessionID();
        } else if( session.getExternalHost().startsWith("GUI: ") ){
            strMachine = session.getExternalHost().substring(5);
            strKind = "O4 GUI " + session.getSessionID();
        } else {
            // Without a recognised prefix, the whole host becomes the machine and the kind has no
            // channel word.
            strKind = "O4 " + session.getSessionID();
            strMachine = session.getExternalHost();
        }
        // Start and End come from the create and update dates, and the update date alone decides
        // the state.
        dateStart = session.getCreateDate();
        dateEnd = session.getUpdateDate();
        if( DateUtil.withinMinutes(10, dateEnd, context.getDBTime()) )
            strState = "Active";
        else
            strState = "inactive";

    }

    /**
     * Builds a row for a contact session, finding the contact through the factory by DBID and
     * contact ID. A missing contact is shown as "dbid:id" in the last-name column. The host
     * parsing repeats the user constructor's, so a change to the prefixes must be made in both.
     */
    public SessionModel_row(UserContext context, OSW_SESSION_CONTACT session) throws SQLException {
        CHSC_CONTACTS cnt = CHSC_CONTACTS_Factory.getInstance().getContact(context,session.getContactDBID(),session.getContactID());
        if( cnt == null ){
            strFirstName = "Not Found";
            strLastName = session.getContactDBID() + ":" + session.getContactID();
            strCompany = "Not Found";
        } else { 
            strFirstName = cnt.getFirstName();
            strLastName = cnt.getLastName();
            strCompany = cnt.getCompanyName();
        }
        // the external host may carry a kind prefix such as "API: "
        if( session.getExternalHost().startsWith("API: ") ){
            strMachine = session.getExternalHost().substring(5);
            strKind = "O4 API " + session.getSessionID();
        } else if( session.getExternalHost().startsWith("WEB: ") ){
            strMachine = session.getExternalHost().substring(5);
            strKind = "O4 WEB " + session.getSessionID();
        } else if( session.getExternalHost().startsWith("GUI: ") ){
            strMachine = session.getExternalHost().substring(5);
            strKind = "O4 GUI " + session.getSessionID();
        } else {
            strKind = "O4 " + session.getSessionID();
            strMachine = session.getExternalHost();
        }
        dateStart = session.getCreateDate();
        dateEnd = session.getUpdateDate();
        if( DateUtil.withinMinutes(10, dateEnd, context.getDBTime()) )
            strState = "Active";
        else
            strState = "inactive";
    }

    /**
     * Does no local lookup: the external user becomes the first name, the external DBID becomes
     * the last name, and the company is always "Not Found".
     */
    public SessionModel_row(UserContext context, O2O_SESSION session) throws SQLException {
        strFirstName = session.getExternalUser();
        strLastName = session.getExternalDBID();
        strCompany = "Not Found";
        strKind = "P2P " + session.getSessionID();
        strMachine = session.getExternalHost();
        dateStart = session.getCreateDate();
        dateEnd = session.getUpdateDate();
        if( DateUtil.withinMinutes(10, dateEnd, context.getDBTime()) )
            strState = "Active";
        else
            strState = "inactive";
    }

}
