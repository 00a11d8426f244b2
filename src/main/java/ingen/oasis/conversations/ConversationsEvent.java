/*
 * Runs on each timer tick and turns unsent conversation messages into desktop notifications, for
 * the logged-in user and for every user that user covers. tick opens a context on a new connection
 * and calls rescan once per user. rescan walks that user's new conversations of type EOD_MESSAGE.
 * For each message whose recipient row for the user is not yet sent, it raises an Event with
 * subject, text and link, shows a tray popup, and marks the recipient row so the message is not
 * raised again.
 */
package ingen.oasis.conversations;

import ingen.oasis.conversations.data.CONVERSATION_HEADER;
import ingen.oasis.conversations.data.CONVERSATION_HEADER_Factory;
import ingen.oasis.conversations.data.CONVERSATION_MESSAGE;
import ingen.oasis.conversations.data.CONVERSATION_MESSAGE_Factory;
import ingen.oasis.conversations.data.CONVERSATION_MESSAGE_RECIPIENT;
import ingen.oasis.conversations.data.CONVERSATION_MESSAGE_RECIPIENT_Factory;
import ingen.oasis.interapp.web.URLMaker;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.messaging.Event;
import istad.chs.messaging.Notification;
import istad.chs.oasis.OASISTray;
import istad.chs.supervisor.CHSC_USER_COVERING;
import istad.timer.TimerEvent;
import istad.util.Debug;

import java.util.Calendar;
import java.util.List;

import norian.util.NString;

public class ConversationsEvent implements TimerEvent
	{
	@Override
	public void tick( Calendar calendar, int intervalCount )
		{
		// Any failure is logged and ends this tick, so the remaining covered users wait for the
		// next tick.
		try ( UserContext context = UserLogin.getContext().cloneNewConnection() )
			{
			rescan( context, context.getUserID() );
			CHSC_USER_COVERING[] covers = CHSC_USER_COVERING.getForUser( context.getAnyConnection(), context.getUserID() );
			for ( int nIndex = 0; nIndex < covers.length; nIndex++ )
				rescan( context, covers[ nIndex ].getCoveredUserID() );
			context.commit();
			}
		catch ( Exception ex )
			{
			Debug.log( ex );
			}
		}

	void rescan( UserContext context, String strUserID ) throws Exception
		{
		// Loop through the conversations this user is part of.
		List<CONVERSATION_HEADER> alCH = CONVERSATION_HEADER_Factory.getInstance().getNewForUser( context, strUserID );
		// Only EOD_MESSAGE conversations raise notifications; other types are skipped.
		for ( CONVERSATION_HEADER ch : alCH )
			if ( NString.equals( ch.getConversationType(), "EOD_MESSAGE" ) )
				{
				// Find any new messages for this user.
				List<CONVERSATION_MESSAGE> alCM = CONVERSATION_MESSAGE_Factory.getInstance().getAllForConversation( context, ch.getDBID(), ch.getConversationID() );
				for ( CONVERSATION_MESSAGE cm : alCM )
					{
					CONVERSATION_MESSAGE_RECIPIENT r;
					r = CONVERSATION_MESSAGE_RECIPIENT_Factory.getInstance().getByUserId( context, cm.getDBID(), cm.getMessageID(), cm.getConversationID(), strUserID );
					if ( ( r != null ) && ( r.isNotSent() ) )
						{
						// Create an OASIS message if we haven't already.
						Event e = new Event();
						// Uses the message subject and falls back to the conversation subject when
						// that is blank.
						if ( NString.isBlank( cm.getSubject() ) )
							e.setHeader( ch.getSubject() );
						else
							e.setHeader( cm.getSubject() );
						e.setMessage( cm.getMessagePlainText() );
						
						// The DBID is trimmed, so DBID "AB  " with ID 7 gives the fragment
						// #/user/conversations/AB:7.
						String strPage = "?PageID=ConversationsHomeIndex#/user/conversations/" + ch.getDBID().trim() + ":" + ch.getConversationID();
						String strBase = URLMaker.getInstance().getBaseURL( context );
						e.setURL( strBase + strPage );
						Notification.activate( e );
						OASISTray.showInformation( "Conversation!", ch.getSubject() );
						
						// Don't notify again.
						r.setWasInternalOASIS( context.getDBContext() );
						r.save(  context.getAnyConnection() );
						// Committed once per recipient, so each mark survives a failure on a later
						// message.
						context.commit();
						}
					}
				}
		}
	}
