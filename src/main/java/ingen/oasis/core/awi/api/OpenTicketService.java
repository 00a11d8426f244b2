/*
 * Serves a support-ticket dialog for the logged-in user, choosing its work by the action query
 * parameter. GetInitialData puts the user's e-mail address and phone number into the response.
 * OpenTicket reads the ticketData object from the request body and answers with an Error entry if
 * any of its four fields is blank. Otherwise it builds a plain-text message from the user's full
 * name, the given contact details, the body and the uri query parameter, opens a ticket through
 * OpenTicket, and reports Created and TicketNumber. Any other action returns the response
 * unchanged.
 */
package ingen.oasis.core.awi.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.support.OpenTicket;
import ingen.support.UserIdentity;

import istad.chs.supervisor.CHSC_USERS;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class OpenTicketService extends BaseAxiosApi {
    /**
     * Query-string parameter names read at the start of process.
     */
    private static String ACTION_KEY = "action";
    private static String URI_KEY = "uri";

    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject response, JObject request, MimeMessage mm) throws Exception {

        // Get the query parameters
        String strAction = getQueryParam( ctx, ACTION_KEY );
        // The URI is not used in the switch; it only ends up as the last section of the ticket
        // message.
        String strURI = getQueryParam( ctx, URI_KEY );

        // Get the current logged in user
        CHSC_USERS user = ctx.getUserContext().getUser();
        // The user record gets the current context before its e-mail, phone or name are read.
        user.setContext( ctx.getUserContext() );

        // The action parameter must be present, because a switch on a null String throws
        // NullPointerException.
        switch( strAction ) {

            case "GetInitialData":

                response.set( "EmailAddress", user.getEMail() );
                response.set( "PhoneNumber", user.getPhoneNumber() );

                break;

            case "OpenTicket":

                // Variables
                boolean bCreated = false;
                // A value of -1 stands for "no ticket"; it is replaced by whatever openTicket
                // returns.
                int nTicket = -1;

                // Get the relevant data
                JObject jData = getRequest( request );
                JObject jOpenTicket = jData.getObjectForKey( "ticketData" );
                String strEmailAddress = jOpenTicket.getStringForKey( "emailAddress" );
                String strPhoneNumber = jOpenTicket.getStringForKey( "phoneNumber" );
                String strSubject = jOpenTicket.getStringForKey( "subject" );
                String strBody = jOpenTicket.getStringForKey( "body" );

                // Make sure that there is a value in everything
                if( NString.isBlank( strEmailAddress ) || NString.isBlank( strPhoneNumber ) || NString.isBlank( strSubject ) || NString.isBlank( strBody ) ) {
                    // If any field is blank, nothing is committed and no ticket is opened.
                    response.set( "Error", "Must fill out all required criteria for open ticket" );

                    // Return to dialog
                    return response;
                }

                // Build the email
                String strEmailMessage = "User: " + user.getFullName() + "\n" +
                    "EMail: " + strEmailAddress + "\n" +
                    "Phone: " + strPhoneNumber + "\n\n\n" + 
                    strBody + "\n\n\n" + 
                    "-- OASIS ONLINE URI --\n" +
                    strURI + "\n";

                // Create a UserIdentity
                UserIdentity ui = new UserIdentity( ctx.getUserContext() );

                // Commit the changes to the database
                ctx.getUserContext().commit();

                // Create the ticket
                nTicket = OpenTicket.openTicket( ui, strSubject, strEmailMessage );

                // Was the ticket created?
                if( nTicket > -1 ) bCreated = true;

                // Let the client know the results
                response.set( "Created", bCreated );
                // For example, a return of 0 gives Created true and TicketNumber 0, while -1 gives
                // Created false and TicketNumber -1.
                response.set( "TicketNumber", nTicket );

                break;

            default:
                break;
        }

        return response;
        }
    }
