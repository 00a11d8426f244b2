/*
 * Runs a password-change flow picked by the "action" query parameter, keeping its state only in
 * session attributes of the request context. ValidateEmail finds the user whose email row matches
 * the address, checks that the account is unlocked, active and has O4 access, sends a confirmation
 * code through ChangePasswordUtil and maps a new random session code to the user ID. ValidateCode
 * resolves that session code, swaps it for a fresh one and checks the confirmation code; when it
 * passes, it stores a verified marker under the new session code. ChangePassword needs both the
 * session code and its marker to name the same user, then saves the new password, removes both
 * attributes, logs out the user's UI sessions and emails a confirmation. ResendCode swaps the
 * session code and sends the code again, so each call must present the SessionCode returned by the
 * call before it.
 */
package ingen.oasis.core.awi.nww.login.password;

import ingen.oasis.core.SystemIntalizer;
import ingen.oasis.core.awi.nww.login.LoginUtil;
import ingen.oasis.core.preferences.OSW_SESSION_USER;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;
import istad.chs.supervisor.CHSC_USERS;
import istad.sql.DBObject;
import istad.sql.SQL;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;
import norian.util.Random;

/**
 * Has no instance fields; every request's state lives in the APIContext session, so one instance
 * can serve calls from different users.
 */
public class ChangePasswordService extends BaseAxiosApi
{
    /**
     * Minimum length compared with String.length() in ChangePassword, so it counts UTF-16 code
     * units: a 7-character password is rejected and an 8-character one is accepted.
     */
    static int MIN_PASSWORD_LENGTH = 8;

    // Suffix of the session attribute recording that the confirmation code for a session code was accepted
    private static final String CODE_VERIFIED_SUFFIX = ".CodeVerified";

    /**
     * Fills and returns the response object it was given. Keys such as Message, Valid, HardStop,
     * SessionCode, EmailSent, Updated and ResentCode appear only in the branches that set them.
     * Exceptions from the SQL lookups, lock checks and user loads are not caught here and reach
     * the caller.
     */
    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject response, JObject request, MimeMessage mm) throws Exception
    {
        //Checking the action passed by the frontend
        String strAction = getQueryParam(ctx, "action");
        // A blank action skips every branch, and an action that matches no case falls through the
        // switch; either way the response comes back unchanged.
        if(NString.isBlank(strAction) == false)
        {
            switch(strAction)
            {
                // First step: turns an email address into a session code that stands for the user.
                case "ValidateEmail":
                {
                    // We are validating the email address 
                    boolean bValidEmail = false;
                    String strEmailAddress = getQueryParam(ctx, "emailAddress");
                    if(NString.isBlank(strEmailAddress) == false)
                    {
                        // Email addresses are kept in the PhoneNumber column with KIND 'EMail'.
                        // The address is passed through DBObject.quote before it is joined into
                        // the query. A blank result sends control to the portal-contact check
                        // below.
                        String strUserID = SQL.getString(ctx.getConnection(), "SELECT UserID FROM CHSC_USER_PHONE  WHERE PhoneNumber = " + DBObject.quote(ctx.getConnection(), strEmailAddress) + " AND KIND='EMail' ");                        
                        if(NString.isBlank(strUserID) == false)
                        {
                            // The lock check runs before the user is loaded. HardStop tells the
                            // frontend to end the flow instead of offering a retry.
                            if(LoginUtil.getInstance().isUserLocked(ctx.getConnection(), strUserID))
                            {
                                response.set("Message", "User account is locked. Contact an OASIS admin to unlock your account or contact OASIS Support for assistance at 555-010-0100.");
                                response.set("HardStop", true); // we prevent the process
                            }
                            else
                            {
                                // When getUser returns null, no Message is set and the response
                                // carries only Valid false.
                                CHSC_USERS user = CHSC_USERS.getUser(ctx.getUserContext(), strUserID);
                                if(user != null)
                                {
                                    // The checks run in order and the first one that fails sets
                                    // the only Message. An inactive user never reaches the O4
                                    // access check.
                                    if(user.isActive() == false)
                                    {
                                        response.set("Message", "User account is not active.");
                                        
                                    }
                                    else if(user.hasO4UIAccess(ctx.getConnection()) == false)
                                    {
                                        response.set("Message", "User does not have access to O4.");
                                    }
                                    else
                                    {
                                        // if we pass all the checks, this is valid
                                        bValidEmail = true;

                                        // Send the confirmation code email
                                        boolean bEmailSent = false;
                                        try 
                                        {
                                            // The code goes to the address the user typed, which
                                            // matched one of their EMail rows. Valid is already
                                            // true here, so a failed send still reports Valid true
                                            // with EmailSent false.
                                            bEmailSent = ChangePasswordUtil.getInstance().sendChangePasswordEmail(ctx, user.getUserID(), strEmailAddress, user.getFullName());
                                        }
                                        catch (Exception ex) 
                                        {
                                            Debug.getInstance().log(ex);
                                            // A failure whose message contains "400 - Bad Request"
                                            // gets a fixed text. Any other failure sends the
                                            // exception message itself back to the client.
                                            if(NString.contains(ex.getMessage(), "400 - Bad Request"))
                                            {
                                                response.set("Message", "Failed to send confirmation code.\n\nContact an OASIS admin or contact OASIS Support for assistance at 555-010-0100.");
                                            }
                                            else
                                            {
                                                response.set("Message", ex.getMessage());
                                            }
                                        }

                                        // After the email is sent, now we set a session for the user
                                        if(bEmailSent)
                                        {
                                            // The 10-character random string is the key of a
                                            // session attribute whose value is the user ID. Later
                                            // steps find the user only through this key, so the
                                            // client never sends a user ID back.
                                            String strSessionCode = Random.getRandomStringOfLength(10);
                                            ctx.setSessionAttribute(strSessionCode, user.getUserID()); 
                                            response.set("SessionCode", strSessionCode);
                                            response.set("Message", "Confirmation code sent.\n\nThe confirmation code will be valid for 5 minutes.");
                                        }
                                        // EmailSent is false, and no SessionCode is returned, when
                                        // the send returned false or threw.
                                        response.set("EmailSent", bEmailSent);
                                    }
                                }
                            }
                        }
                        else
                        {
                            // Check whether this email belongs to a portal contact
                            CHSC_CONTACTS contact = CHSC_CONTACTS_Factory.getInstance().getContactLoginAtom(ctx.getConnection(), strEmailAddress);
                            // An address unknown as a user email but known as a portal contact
                            // login gets a message naming the licensee. Any other address gets the
                            // generic invalid message.
                            if(contact != null)
                            {
                                response.set("Message", "This feature is currently not available for customer portal logins.\n\nPlease contact " + SystemIntalizer.getLicensedTo() + " for assistance in changing your password.");
                            }
                            else
                            {
                                response.set("Message", "Invalid email address.");
                            }
                        }
                        // Set only when emailAddress was given; a blank address returns a response
                        // without Valid.
                        response.set("Valid", bValidEmail);
                    }
                }
                break;
                // Second step: checks the confirmation code typed by the user against the user
                // tied to the session code.
                case "ValidateCode":
                {
                    // Session variables to be used
                    boolean bValidAuthCode = false;
                    String strSessionCode = getQueryParam(ctx, "sessionCode");
                    String strAuthCode = getQueryParam(ctx, "authCode");
                    // A blank sessionCode sets nothing. An unknown or removed code resolves to a
                    // blank user ID and yields only Valid false, with no Message.
                    if(NString.isBlank(strSessionCode) == false)
                    {
                        String strUserID = ctx.getSessionAttribute(strSessionCode);
                        if(NString.isBlank(strUserID) == false)
                        {
                            if(LoginUtil.getInstance().isUserLocked(ctx.getConnection(), strUserID))
                            {
                                response.set("Message", "User account is locked.\n\nContact an OASIS admin to unlock your account or contact OASIS Support for assistance at 555-010-0100.");
                                response.set("HardStop", true); // we prevent the process
                            }
                            else
                            {
                                CHSC_USERS user = CHSC_USERS.getUser(ctx.getUserContext(), strUserID);
                                if(user != null)
                                {
                                    // The code the client sent is removed and replaced before any
                                    // other check. Every attempt that reaches this point, even a
                                    // rejected one, makes the old code unusable, and the client
                                    // must send the returned SessionCode next time. This only
                                    // happens when the user exists and is not locked.
                                    ctx.removeSessionAttribute(strSessionCode);
                                    strSessionCode = Random.getRandomStringOfLength(10);
                                    ctx.setSessionAttribute(strSessionCode, user.getUserID());                                    
                                    response.set("SessionCode", strSessionCode); // send the new code to the interface

                                    if(user.isActive() == false)
                                    {
                                        response.set("Message", "User account is not active.");
                                    }
                                    else if(user.hasO4UIAccess(ctx.getConnection()) == false)
                                    {
                                        response.set("Message", "User does not have access to O4.");
                                    }
                                    else if(NString.isBlank(strAuthCode) == true)
                                    {
                                        response.set("Message", "Invalid confirmation code.");
                                    }
                                    else
                                    {
                                        // Verification of the authorization code
                                        String strResult = ChangePasswordUtil.getInstance().validateToken(strAuthCode, ctx, user.getUserID());

                                        switch(strResult)
                                        {
                                            // The account is locked and HardStop set before the
                                            // failure email is sent. If that email throws, the
                                            // exception is only logged, so HardStop stays true but
                                            // no Message is set.
                                            case "CHANGE_PASSWORD_RESET":
                                            {
                                                // Too many code attempts, lock their account
                                                LoginUtil.getInstance().lockUser(ctx.getConnection(), user.getUserID());
                                                response.set("HardStop", true);
                                                try 
                                                {
                                                    ChangePasswordUtil.getInstance().sendFailedChangePassword(ctx, user.getUserID(), user.getEMail(), user.getFullName());
                                                    response.set("Message", "Maximum number of attempts reached.\n\nContact an OASIS admin to unlock your account or contact OASIS Support for assistance at 555-010-0100.");
                                                }
                                                catch (Exception ex) 
                                                {
                                                    Debug.getInstance().log(ex);
                                                }
                                            }
                                            break;                                         
                                            case "CHANGE_PASSWORD_TIMEFAIL":
                                            {
                                                // The number of minutes has passed to enter in the confirmation code
                                                response.set("Message", "Maximum time limit to enter in your confirmation code has been reached.");
                                            }
                                            break;                                          
                                            case "CHANGE_PASSWORD_TRYAGAIN":
                                            {
                                                // Send the remaining number of attempts to try
                                                String strAttemptsRemaining = ChangePasswordUtil.getInstance().getNumberOfRemainingAttempts(ctx, strUserID);
                                                response.set("Message", "The code that you have entered is incorrect.\n\n" + strAttemptsRemaining);
                                            }
                                            break;                                    
                                            case "CHANGE_PASSWORD_SUCCESS":
                                            {
                                                // Code is correct
                                                bValidAuthCode = true;
                                                // The marker is keyed by the rotated session code
                                                // plus the suffix, and its value is the user ID. For
                                                // a code "abc" for user U1, the session then holds
                                                // "abc" → U1 and "abc.CodeVerified" → U1, which is
                                                // what ChangePassword requires.
                                                ctx.setSessionAttribute(strSessionCode + CODE_VERIFIED_SUFFIX, user.getUserID());
                                            }
                                            break;     
                                            case "CHANGE_PASSWORD_USED":
                                            {
                                                // The code has been used already
                                                response.set("Message", "This code has already been used to change your password.");
                                            }
                                            break;     
                                            case "CHANGE_PASSWORD_FAIL":
                                            {
                                                response.set("Message", "An error occured why attempting to verify confirmation code");
                                            }
                                            break;                                           
                                        }
                                    }
                                }
                            }
                        }
                        // Present whenever sessionCode was given, whether or not the user was
                        // found.
                        response.set("Valid", bValidAuthCode);
                    }
                }                
                break;
                // Final step: sets the new password for the user behind a verified session code.
                case "ChangePassword":
                {
                    String strASessionCode = getQueryParam(ctx, "sessionCode");
                    String strPassword = getQueryParam(ctx, "newPassword");
                    boolean bUpdatedPassword = false;
                    // A blank password is rejected before the session is read, so the session code
                    // and marker remain for another try.
                    if(NString.isBlank(strPassword))
                    {
                        response.set("Message", "Password cannot be left blank.");
                    }
                    else if(NString.isBlank(strASessionCode) == false)
                    {
                        String strUserID = ctx.getSessionAttribute(strASessionCode);
                        // Both attributes must resolve to the same non-blank user ID. A code from
                        // ValidateEmail or ResendCode that never passed ValidateCode has no
                        // marker, so it fails here with Updated false and no Message.
                        if(NString.isBlank(strUserID) == false && strUserID.equals(ctx.getSessionAttribute(strASessionCode + CODE_VERIFIED_SUFFIX)))
                        {
                            if(LoginUtil.getInstance().isUserLocked(ctx.getConnection(), strUserID))
                            {
                                response.set("Message", "User account is locked.\n\nContact an OASIS admin to unlock your account or contact OASIS Support for assistance at 555-010-0100.");                                
                                response.set("HardStop", true); // we prevent the process
                            }
                            else
                            {
                                CHSC_USERS user = CHSC_USERS.getUser(ctx.getUserContext(), strUserID);
                                if(user != null)
                                {
                                    if(user.isActive() == false)
                                    {
                                        response.set("Message", "User account is not active.");
                                    }
                                    else if(user.hasO4UIAccess(ctx.getConnection()) == false)
                                    {
                                        response.set("Message", "User does not have access to O4.");
                                    }
                                    else if(NString.isBlank(strPassword) == true)
                                    {
                                        response.set("Message", "Password cannot be blank.");
                                    }
                                    else if(strPassword.length() < ChangePasswordService.MIN_PASSWORD_LENGTH)
                                    {
                                        // With the limit at 8, for example, the text reads
                                        // "Password must be at least 8 characters in length."
                                        response.set("Message", "Password must be at least " + ChangePasswordService.MIN_PASSWORD_LENGTH + " characters in length.");
                                    }
                                    else
                                    {
                                        try 
                                        {
                                            // The order is set, save on the request connection,
                                            // then commit on the user context. The session
                                            // attributes are removed only after the commit, so a
                                            // failed save or commit leaves the session code and
                                            // marker in place for another try.
                                            user.setPassword(strPassword); // we directly change passwords
                                            
                                            user.save(ctx.getConnection());                                            
                                            ctx.getUserContext().commit();     
                                            // Removing the session code and its marker together
                                            // makes a verified code usable for one change only.
                                            ctx.removeSessionAttribute(strASessionCode);
                                            ctx.removeSessionAttribute(strASessionCode + CODE_VERIFIED_SUFFIX);
                                            
                                            // We are now changed so let us notify them
                                            bUpdatedPassword = true;
                                            
                                            // We wish to logout all its sessions, so they must relogin in
                                            OSW_SESSION_USER.logoutOfAllUISessions(ctx.getConnection(), user.getUserID());
                                            
                                            // Sending the email that the password was successfully changed
                                            ChangePasswordUtil.getInstance().sendSuccessfulChangePassword(ctx, user.getUserID(), user.getEMail(), user.getFullName());
                                        }
                                        catch (Exception ex) 
                                        {
                                            // If the save or commit throws, Updated stays false
                                            // and no Message is set. The flag is set after the
                                            // commit and before the logout and success email, so a
                                            // failure in either of those is only logged and
                                            // Updated is still true.
                                            Debug.getInstance().log(ex);
                                        }
                                    }
                                }
                            }
                        }                        
                    }
                    // Present in every outcome of this action, unlike Valid in the other steps.
                    response.set("Updated", bUpdatedPassword);
                }
                break;
                // Sends the confirmation code again for a session that already has a session code.
                case "ResendCode":
                {
                    boolean bResentCode = false;
                    String strRSessionCode = getQueryParam(ctx, "sessionCode");
                    
                    // We are validating the session code 
                    if(NString.isBlank(strRSessionCode) == false)
                    {
                        // As in ValidateCode, a blank or unknown code gives only ResentCode false.
                        String strUserID = ctx.getSessionAttribute(strRSessionCode);
                        if(NString.isBlank(strUserID) == false)
                        {
                            if(LoginUtil.getInstance().isUserLocked(ctx.getConnection(), strUserID))
                            {
                                response.set("Message", "User account is locked.\n\nContact an OASIS admin to unlock your account or contact OASIS Support for assistance at 555-010-0100.");
                                response.set("HardStop", true); // we prevent the process
                            }
                            else
                            {
                                CHSC_USERS user = CHSC_USERS.getUser(ctx.getUserContext(), strUserID);
                                if(user != null)
                                {
                                    // The code the client sent is swapped before the active and
                                    // access checks, so even a refused resend returns a new
                                    // SessionCode that the client must use next.
                                    ctx.removeSessionAttribute(strRSessionCode);
                                    strRSessionCode = Random.getRandomStringOfLength(10);
                                    ctx.setSessionAttribute(strRSessionCode, user.getUserID());                                    
                                    response.set("SessionCode", strRSessionCode); // send the new code to the interface
                                    
                                    if (user.isActive() == false) 
                                    {
                                        response.set("Message", "User account is not active.");
                                    } 
                                    else if (user.hasO4UIAccess(ctx.getConnection()) == false) 
                                    {
                                        response.set("Message", "User does not have access to O4.");
                                    } 
                                    else 
                                    {
                                        // Resending the confirmation code email
                                        try
                                        {
                                            // This send goes to the address on the user record,
                                            // not to the one typed at ValidateEmail, and reports
                                            // success as a boolean.
                                            bResentCode = ChangePasswordUtil.getInstance().resendChangePasswordEmail(ctx, user.getUserID(), user.getEMail(), user.getFullName());
                                        }       
                                        catch (Exception ex) 
                                        {
                                            Debug.getInstance().log(ex);
                                            // The same error mapping as in ValidateEmail: a fixed
                                            // text for "400 - Bad Request", otherwise the
                                            // exception message.
                                            if(NString.contains(ex.getMessage(), "400 - Bad Request"))
                                            {
                                                response.set("Message", "Failed to resend confirmation code.\n\nContact an OASIS admin or contact OASIS Support for assistance at 555-010-0100.");
                                            }
                                            else
                                            {
                                                response.set("Message", ex.getMessage());
                                            }
                                        }
                            
                                        // After the email is sent, now we set a session for the user
                                        if(bResentCode)
                                        {
                                            // A successful resend issues yet another code, which
                                            // replaces the one put in the response above. Both
                                            // codes stay mapped to the user in the session, and
                                            // the client should keep only the SessionCode from
                                            // this response.
                                            strRSessionCode = Random.getRandomStringOfLength(10);
                                            ctx.setSessionAttribute(strRSessionCode, user.getUserID()); 
                                            response.set("SessionCode", strRSessionCode);
                                            response.set("Message", "Confirmation code resent.\n\nThe confirmation code will be valid for 5 minutes.");
                                        }
                                        // EmailSent carries the same value that ResentCode reports
                                        // below.
                                        response.set("EmailSent", bResentCode);
                                    }
                                }
                            }
                        }
                        // Present whenever sessionCode was given, even when the user is missing or
                        // locked.
                        response.set("ResentCode", bResentCode);
                    }
                }
                break;                                
            }
        }        
        // The same object passed in is returned, changed only by the branch that ran.
        return response;
    }
}
