/*
 * Runs the advanced user search by loading the search model's values into an advanced-search
 * control and passing that control to UserFind, then optionally narrowing the results. The model's
 * keys become control values in a ControlRegistry bound to the caller's UserContext, and
 * array-valued keys are reduced to comma-joined ids. When the model carries both security and
 * access arrays, each found user must pass evaluateSecurity, which maps section names through
 * getAreaFromString and checks flags with hasAccess, and then evaluateUserType against the USER
 * TYPE token.
 */
package ingen.oasis.users.listing;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.ContentFactory;
import ingen.oasis.core.awi.nww.ControlRegistry;
import ingen.oasis.core.awi.nww.ControlSuppression;
import ingen.oasis.core.awi.nww.IControlNWW;
import ingen.oasis.users.awi.AdvanceSearchContent;
import ingen.oasis.users.awi.UserFind;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_USERS;
import istad.chs.supervisor.CHSC_USERTOKENS;

import java.sql.SQLException;
import java.util.ArrayList;

import norian.json.JArray;
import norian.json.JObject;
import norian.util.NString;

public class AdvancedUserSearch implements IUserListingSearch {

    @Override
    public CHSC_USERS[] getUsers(UserContext context, UserListingSearchModel model) throws Exception {
        IControlNWW ctrlFind = (IControlNWW) new AdvanceSearchContent().getNWWComponent();
        ContentFactory cf = new ContentFactory(new ControlSuppression(context, null), null);
        ControlRegistry cr = new ControlRegistry();
        cr.setUserContext(context);
        ctrlFind.initControl(cf, cr, new OCSS_StyleSet());
        JObject modelJson = model.json();

        // Every key is first written as its string value; keys holding arrays are written again
        // below with the comma-joined value.
        for(String key : modelJson.getKeys()) cr.setControlValue(key, modelJson.getStringForKey(key));

        // Handle array values
        for(String key : modelJson.getKeys()){
            StringBuilder commaDelimitedValue = new StringBuilder();
            // Only keys for which getArrayForKey returns an array are rewritten.
            JArray jsonArr = modelJson.getArrayForKey(key);
            if(jsonArr != null) {
                // Each element is cast to JObject and contributes its "id" string, joined with
                // commas and no spaces: elements with ids "7" and "9" give "7,9", and an empty
                // array gives an empty string.
                for (int idx = 0; idx < jsonArr.getSize(); idx++) {
                    JObject json = (JObject) jsonArr.get(idx);

                    String id = json.getStringForKey("id");
                    if (commaDelimitedValue.length() > 0) commaDelimitedValue.append(",");
                    commaDelimitedValue.append(id);
                }

                cr.setControlValue(key, commaDelimitedValue.toString());
            }
        }

        // do find
        UserFind find = new UserFind(null);
        // A null result skips the filtering below and is returned as is.
        CHSC_USERS[] alFound = find.doSearch(ctrlFind, context);

        if(alFound != null) {
            JArray jSecurityValues = model.getSecurityValues();
            JArray jAccessValues = model.getAccessValues();
            String strType = model.getUserType();

            // Filtering runs only when both arrays are present; otherwise every found user is
            // returned unfiltered.
            if (jSecurityValues != null && jAccessValues != null) {
                ArrayList<CHSC_USERS> alUsers = new ArrayList<>();

                for (CHSC_USERS user : alFound) {
                    if (evaluateSecurity(context, user, jSecurityValues, jAccessValues)) {
                        // A blank user type keeps every user who passed the security check; any
                        // other type also requires a matching USER TYPE token.
                        if (NString.blank(strType) || evaluateUserType(context, user, strType))
                            alUsers.add(user);
                        else if (NString.blank(strType))
                            alUsers.add(user);
                    }
                }

                // Copies the kept users into an array of exactly their count, so when no user
                // passes, the result is an empty array, not null.
                CHSC_USERS[] filteredUsers = new CHSC_USERS[alUsers.size()];
                for (int nIndex = 0; nIndex < filteredUsers.length; nIndex++)
                    filteredUsers[nIndex] = alUsers.get(nIndex);
                return filteredUsers;
            }
        }
        return alFound;
    }

    /**
     * A user is kept only if every recognized section passes. Within one section, every checked
     * flag must pass.
     */
    public boolean evaluateSecurity(UserContext context, CHSC_USERS user, JArray jSecurityValues, JArray jAccessValues) throws SQLException {
        // Starting at true means an empty security array, or one whose sections are all
        // unrecognized, keeps the user.
        boolean bKeep = true;
        for(int nSec = 0; nSec < jSecurityValues.getSize(); nSec++) {
            JObject jSecure = jSecurityValues.getObject(nSec);
            String strArea = jSecure.getStringForKey("Section");

            // Unrecognized section names give -1 and the entry is skipped; a null name throws
            // NullPointerException from the switch in getAreaFromString.
            int nArea = getAreaFromString(strArea);
            if(nArea != -1) {
                // Each checked flag adds one hasAccess call for this area with its own bit: Create
                // 1, Read 2, Update 4, Delete 8, View All 16, Admin 32, Reports 64. A "Users"
                // entry with Read and Delete checked requires hasAccess(connection, 4, 2) and
                // hasAccess(connection, 4, 8) both to be true.
                if (jSecure.getBooleanForKey("Create"))
                    bKeep &= user.hasAccess(context.getAnyConnection(), nArea, 1);
                if (jSecure.getBooleanForKey("Reports"))
                    bKeep &= user.hasAccess(context.getAnyConnection(), nArea, 64);
                if (jSecure.getBooleanForKey("Read"))
                    bKeep &= user.hasAccess(context.getAnyConnection(), nArea, 2);
                if (jSecure.getBooleanForKey("Update"))
                    bKeep &= user.hasAccess(context.getAnyConnection(), nArea, 4);
                if (jSecure.getBooleanForKey("Delete"))
                    bKeep &= user.hasAccess(context.getAnyConnection(), nArea, 8);
                if (jSecure.getBooleanForKey("View All"))
                    bKeep &= user.hasAccess(context.getAnyConnection(), nArea, 16);
                if (jSecure.getBooleanForKey("Admin"))
                    bKeep &= user.hasAccess(context.getAnyConnection(), nArea, 32);

                // Once bKeep is false no later section can restore it, so the remaining sections
                // are not checked.
                if (!bKeep) return bKeep;
            }
        }

        return bKeep;
    }

    /**
     * Maps a section label to the single-bit area value passed to hasAccess; each recognized label
     * gives a distinct power of two, any other label gives -1, and matching is exact and
     * case-sensitive.
     */
    public int getAreaFromString(String strArea) {
        int nArea = -1;
        switch(strArea) {
            case "OASIS":
                nArea = 1;
                break;
            case "Workgroup":
                nArea = 2;
                break;
            case "Users":
                nArea = 4;
                break;
            case "Software":
                nArea = 8;
                break;
            case "Attachments":
                nArea = 16;
                break;
            case "Contacts":
                nArea = 32;
                break;
            case "Manufacturers":
                nArea = 64;
                break;
            case "Customers":
                nArea = 128;
                break;
            case "Projects":
                nArea = 256;
                break;
            case "Quotes":
                nArea = 512;
                break;
            case "Submittals":
                nArea = 1024;
                break;
            case "PLU":
                nArea = 2048;
                break;
            case "Orders":
                nArea = 8192;
                break;
            case "Payments":
                nArea = 16384;
                break;
            case "Invoices":
                nArea = 1048576;
                break;
            case "Sales Accounts":
                nArea = 2097152;
                break;
            case "Shipments":
                nArea = 32768;
                break;
            case "Reports":
                nArea = 65536;
                break;
            case "Inventory":
                nArea = 131072;
                break;
            case "Calendar":
                nArea = 262144;
                break;
            case "WWW":
                nArea = 524288;
                break;
            case "InBox":
                nArea = 8388608;
                break;
            case "Samples":
                nArea = 4194304;
                break;
            default:
                break;
        }

        return nArea;
    }

    /**
     * Keeps a user only when the USER TYPE token exists and its value equals the code for the
     * requested type. "Legacy Only" and any unrecognized type string both require "LEGACY", so an
     * unknown type filters for legacy users.
     */
    public boolean evaluateUserType(UserContext context, CHSC_USERS user, String strType) throws SQLException {
        boolean bKeep = true;
        CHSC_USERTOKENS tok = user.getToken(context.getAnyConnection(), "USER TYPE");
        if(tok != null) {
            switch (strType) {
                case "O4 Only":
                    if (!NString.equals(tok.getValue(), "O4 ONLY")) bKeep = false;
                    break;
                case "Hybrid (O4 / Legacy)":
                    if (!NString.equals(tok.getValue(), "HYBRID")) bKeep = false;
                    break;
                case "API Access":
                    if (!NString.equals(tok.getValue(), "API")) bKeep = false;
                    break;
                case "OASIS Service":
                    if (!NString.equals(tok.getValue(), "SERVICES")) bKeep = false;
                    break;
                case "Legacy Only":
                default:
                    if (!NString.equals(tok.getValue(), "LEGACY")) bKeep = false;
                    break;
            }
        } else {
            // A user without a USER TYPE token is dropped whatever type was requested.
            bKeep = false;
        }

        return bKeep;
    }
}
