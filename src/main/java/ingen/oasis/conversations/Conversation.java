/*
 * Holds one conversation in memory: a header plus participant, attached-record and message lists.
 * Each list is loaded from the database on first use and edited in memory until save writes it
 * back. A conversation is started fresh with newConversation, matched to a stored thread by
 * loadConversation, or opened from a stored header through the constructors. Participants and
 * attached records are added with duplicate checks, and save replaces their stored rows inside one
 * transaction. Sending saves the conversation, builds and saves a Message, optionally hands it to
 * MessageSender with the shared statistics, and then commits the context.
 */
package ingen.oasis.conversations;

import ingen.oasis.conversations.awi.enums.ConversationType;
import ingen.oasis.conversations.data.CONVERSATION_HEADER;
import ingen.oasis.conversations.data.CONVERSATION_HEADER_Factory;
import ingen.oasis.conversations.data.CONVERSATION_MESSAGE;
import ingen.oasis.conversations.data.CONVERSATION_MESSAGE_Factory;
import ingen.oasis.conversations.data.CONVERSATION_PARTICIPANT;
import ingen.oasis.conversations.data.CONVERSATION_PARTICIPANT_Factory;
import ingen.oasis.conversations.data.CONVERSATION_TRANSACTION;
import ingen.oasis.conversations.data.CONVERSATION_TRANSACTION_Factory;
import ingen.oasis.conversations.service.MessageSender;
import ingen.oasis.conversations.service.Statistics;
import ingen.oasis.interapp.conversations.IConversation;
import ingen.oasis.interapp.objects.ObjectTypeRegistry;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;
import istad.chs.data._CONVERSATION_HEADER;
import istad.chs.dba.HeaderRecord;
import istad.chs.projects.CHSC_PROJECTBIDPACKAGE;
import istad.chs.supervisor.CHSC_USERS;
import istad.sql.DBObject;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import norian.sql.Quote;
import norian.util.Debug;
import norian.util.NString;

public class Conversation implements IConversation
	{
	UserContext context;
	CONVERSATION_HEADER hdr;
	/**
	 * A null list means not yet loaded. getParticipants and loadTransactions fill these lists, and
	 * save leaves the stored rows of a null list untouched.
	 */
	ArrayList<CONVERSATION_PARTICIPANT> alParticipants;	// Created on demand
	ArrayList<CONVERSATION_TRANSACTION> alTransactions;	// Created on demand
	/**
	 * Filled by getMessageHeaders on first use and reused by the other message getters.
	 */
	ArrayList<CONVERSATION_MESSAGE> alMessages;	// Created on demand
	
	/**
	 * When false, send saves the message but does not pass it to MessageSender.
	 */
	boolean bTryToSendImmediately = true;
	boolean bAddMe = true;	// Default to add current user to conversation participant list
	
	/**
	 * One Statistics object is passed to MessageSender on every send from this instance.
	 */
	Statistics stats = new Statistics();

	/**
	 * Leaves the header null, so header-backed getters need newConversation or loadConversation
	 * first; until then getParticipants returns an empty list.
	 */
	public Conversation( UserContext context )
		{
		this.context = context;
		}

	/**
	 * Starts a new header of the given type and attaches dbo; a dbo of an unrecognized kind
	 * attaches nothing.
	 */
	public Conversation( UserContext context, ConversationType ct, DBObject dbo )
		{
		this.context = context;
		newConversation( ct );
		addTransaction( dbo );
		}
	
	/**
	 * Creates a fresh header and moves any participants and transactions already in memory onto
	 * its DBID and ConversationID, so they can be added before or after this call. A header
	 * failure is logged and not thrown, which leaves hdr as it was.
	 */
	public final void newConversation( ConversationType ct )
		{
		try
			{
			hdr = new CONVERSATION_HEADER( context );
			hdr.setConversationType( ct.getDBCode() );
			
			if ( alParticipants != null )
				{
				for ( CONVERSATION_PARTICIPANT p : alParticipants )
					{
					p.setDBID( hdr.getDBID() );
					p.setConversationID( hdr.getConversationID() );
					}
				}
			if ( alTransactions != null )
				{
				for ( CONVERSATION_TRANSACTION t : alTransactions )
					{
					t.setDBID( hdr.getDBID() );
					t.setConversationID( hdr.getConversationID() );
					}
				}
			}
		catch ( SQLException ex ) {
			Debug.getInstance().log( ex );
		}
		}
	
	/**
	 * Searches for the newest stored conversation of type ct whose attached records include every
	 * transaction in memory and whose participants are exactly the ones in memory. Each user
	 * participant, or each contact participant matched by DBID and ID, must appear once, and the
	 * stored participant count must equal the list size. For example, with users A and B in the
	 * list, a thread holding A, B and C fails the count test. Anonymous participants add no match
	 * clause but still count toward the total.
	 */
	public boolean loadConversation( ConversationType ct ) throws SQLException
		{
		// Cleared first so that a failed search reports false through foundConversation.
		hdr = null;
		// This will only find a thread that refers to the same transaction and the same users.
		if ( ( alTransactions != null ) && ( !alTransactions.isEmpty() ) )
			{
			Quote q = Quote.getInstance( context.getAnyConnection() );
			String strQuery;
			strQuery = "SELECT " + _CONVERSATION_HEADER.getSelectListS() + " FROM CONVERSATION_HEADER  WHERE CONVERSATION_HEADER.ConversationType = " + q.quote( ct.getDBCode() );
			for ( CONVERSATION_TRANSACTION t : alTransactions )
				strQuery += " AND (SELECT COUNT(*) FROM CONVERSATION_TRANSACTION  WHERE CONVERSATION_HEADER.DBID = CONVERSATION_TRANSACTION.DBID  "
						+ "AND CONVERSATION_HEADER.ConversationID = CONVERSATION_TRANSACTION.ConversationID  "
						+ "AND CONVERSATION_TRANSACTION.ParentType = " + t.getParentType() + " "
						+ "AND CONVERSATION_TRANSACTION.ParentDBID = " + q.quote( t.getParentDBID() ) + " "
						+ "AND CONVERSATION_TRANSACTION.ParentID = " + t.getParentID() + " "
						+ "AND CONVERSATION_TRANSACTION.ParentSubID = " + t.getParentSubID()
						+ " ) > 0 ";
			// Without a participant list no query runs and the result is false, even when
			// transactions are present.
			if ( alParticipants != null )
				{
				for ( CONVERSATION_PARTICIPANT p : alParticipants )
					{
					if ( !NString.isBlank( p.getUserID() ) )
						strQuery += " AND (SELECT COUNT(*) FROM CONVERSATION_PARTICIPANT  WHERE CONVERSATION_HEADER.DBID = CONVERSATION_PARTICIPANT.DBID  "
								+ "AND CONVERSATION_HEADER.ConversationID = CONVERSATION_PARTICIPANT.ConversationID  "
								+ "AND CONVERSATION_PARTICIPANT.UserID = " + q.quote( p.getUserID() )
								+ " ) = 1 ";
					else if ( !NString.isBlank( p.getContactDBID() ) )
						strQuery += " AND (SELECT COUNT(*) FROM CONVERSATION_PARTICIPANT  WHERE CONVERSATION_HEADER.DBID = CONVERSATION_PARTICIPANT.DBID  "
								+ "AND CONVERSATION_HEADER.ConversationID = CONVERSATION_PARTICIPANT.ConversationID  "
								+ "AND CONVERSATION_PARTICIPANT.ContactDBID = " + q.quote( p.getContactDBID() ) + " "
								+ "AND CONVERSATION_PARTICIPANT.ContactID = " + p.getContactID()
								+ " ) = 1 ";
					}
				strQuery += " AND (SELECT COUNT(*) FROM CONVERSATION_PARTICIPANT  WHERE CONVERSATION_HEADER.DBID = CONVERSATION_PARTICIPANT.DBID  "
						+ "AND CONVERSATION_HEADER.ConversationID = CONVERSATION_PARTICIPANT.ConversationID  "
						+ ") =  " + alParticipants.size();
				// Newest first, so get(0) below picks the most recent match.
				strQuery += " ORDER BY CreateDate DESC ";
				ArrayList<CONVERSATION_HEADER> al = CONVERSATION_HEADER_Factory.getInstance().loadObjects( context, strQuery );
				if ( !al.isEmpty() )
					{
					hdr = al.get( 0 );
					// Participants and transactions are reloaded from the found conversation on demand.
					alParticipants = null;
					alTransactions = null;
					}
				}
			}
		return ( hdr != null );
		}
	
	public Conversation( UserContext context, String strDBID, int nConversationID ) throws SQLException
		{
		this.context = context;
		hdr = CONVERSATION_HEADER_Factory.getInstance().getConversation( context, strDBID, nConversationID );
		}
	
	public Conversation( UserContext context, CONVERSATION_HEADER hdr ) throws SQLException
		{
		this.context = context;
		this.hdr = hdr;
		}
	
	public boolean foundConversation()
		{
		return ( hdr != null );
		}
	
	public UserContext getContext()
		{
		return ( context );
		}
	
	public CONVERSATION_HEADER getHeader()
		{
		return ( hdr );
		}

	@Override
	public String getDBID()
		{
		return ( hdr.getDBID() );
		}

	@Override
	public int getConversationID()
		{
		return ( hdr.getConversationID() );
		}

	@Override
	public String getConversationType()
		{
		return ( hdr.getConversationType() );
		}

	@Override
	public void setSubject( String subject )
		{
		hdr.setSubject( subject );
		}

	@Override
	public String getSubject()
		{
		return ( hdr.getSubject() );
		}
	
	@Override
	public void setNote( String note )
		{
		hdr.setNote( note );
		}

	@Override
	public String getNote()
		{
		return ( hdr.getNote() );
		}
	
	public String getParticipantAtList() throws SQLException
		{
		String atList = null;
		for ( CONVERSATION_PARTICIPANT p : getParticipants() )
			{
			if ( !NString.isBlank( p.getUserID() ) )
				{
				CHSC_USERS user = CHSC_USERS.getUser( context, p.getUserID() );
				if ( user != null )
					{
					if ( atList == null )
						atList = "";
					else
						atList += " ";
					atList += "@" + user.getFullName();
					}
				}
			}
		if ( atList == null )
			atList = "";
		return ( atList );
		}
	
	/**
	 * Splits the text on "@" and looks up each token first as a user ID and then as a full name.
	 * Users that are found are added, and user participants not named are then dropped; contact
	 * and anonymous participants are kept. A null argument changes nothing, and a token that
	 * matches no user is ignored.
	 */
	public void setParticipantList( String participantNames ) throws SQLException
		{
		if ( participantNames != null )
			{
			HashSet<String> hsIDs = new HashSet<String>();
			for ( String strName : NString.tokenize( participantNames, "@" ) )
				{
				CHSC_USERS user = CHSC_USERS.getUser( context, strName );
				if ( user == null )
					user = CHSC_USERS.getUserByFullName( context, strName );
				if ( user != null )
					{
					hsIDs.add( user.getUserID() );
					addParticipant( user );
					}
				}
			// Removals are collected first and applied after the loop, so the list is not changed
			// while it is being iterated.
			AbstractList<CONVERSATION_PARTICIPANT> alRemove = new ArrayList<CONVERSATION_PARTICIPANT>();
			for ( CONVERSATION_PARTICIPANT p : getParticipants() )
				{
				if ( !NString.isBlank( p.getUserID() ) )
					if ( !hsIDs.contains( p.getUserID() ) )
						alRemove.add( p );
				}
			for ( CONVERSATION_PARTICIPANT p : alRemove )
				alParticipants.remove( p );
			}
		}

	/**
	 * Loads the participants once; with no header there is nothing stored, so an empty list is
	 * used. Callers get the live list, and save writes whatever changes it holds.
	 */
	public ArrayList<CONVERSATION_PARTICIPANT> getParticipants() throws SQLException
		{
		if ( alParticipants == null )
			{
			if ( hdr == null )
				alParticipants = new ArrayList<CONVERSATION_PARTICIPANT>();
			else
				alParticipants = CONVERSATION_PARTICIPANT_Factory.getInstance().getAllForConversation( context, hdr.getDBID(), hdr.getConversationID() );
			}
		return ( alParticipants );
		}

	/**
	 * Joins display names with ", ": the user's full name, else the contact's full name, else the
	 * anonymous name. Blank or unresolved names are skipped, and the result is an empty string
	 * when there are no names.
	 */
	public String getParticipantListString() throws SQLException
		{
		String list = null;
		for ( CONVERSATION_PARTICIPANT p : getParticipants() )
			{
			String strName = null;
			if ( !NString.isBlank( p.getUserID() ) )
				strName = CHSC_USERS.getUserFullName( getContext(), p.getUserID() );
			else if ( !NString.isBlank( p.getContactDBID() ) )
				{
				CHSC_CONTACTS cnt;
				cnt = CHSC_CONTACTS_Factory.getInstance().getContact( getContext(), p.getContactDBID(), p.getContactID() );
				if ( cnt != null )
					strName = cnt.getFullName();
				}
			else
				strName = p.getAnonymousFullName();

			if ( !NString.isBlank( strName ) )
				{
				if ( list == null )
					list = strName;
				else
					list += ", " + strName;
				}
			}
		if ( list == null )
			list = "";
		return ( list );
		}

	/**
	 * Follows the same lazy rule as getParticipants; every transaction method calls this before
	 * reading alTransactions.
	 */
	void loadTransactions() throws SQLException
		{
		if ( alTransactions == null )
			{
			if ( hdr == null )
				alTransactions = new ArrayList<CONVERSATION_TRANSACTION>();
			else
				alTransactions = CONVERSATION_TRANSACTION_Factory.getInstance().getAllForConversation( context, hdr.getDBID(), hdr.getConversationID() );
			}
		}
	
	/**
	 * Matches an existing participant by contact DBID and contact ID, so adding the same contact
	 * twice keeps one entry.
	 */
	@Override
	public void addParticipant( CHSC_CONTACTS cnt ) throws SQLException
		{
		getParticipants();
		boolean bFound = false;
		for ( CONVERSATION_PARTICIPANT p : alParticipants )
			{
			if ( !NString.isBlank( p.getContactDBID() ) )
				if ( NString.equals( cnt.getDBID(), p.getContactDBID() ) )
					if ( cnt.getContactID() == p.getContactID() )
						bFound = true;
			}
		if ( !bFound )
			{
			CONVERSATION_PARTICIPANT p = new CONVERSATION_PARTICIPANT( context, hdr );
			p.setContact( cnt );
			alParticipants.add( p );
			}
		}
	
	public void addSomeParticipants( List<CHSC_USERS> users ) throws SQLException
		{
		for ( CHSC_USERS user : users )
			addParticipant( user );
		}
	
	@Override
	public void addParticipant( CHSC_USERS user ) throws SQLException
		{
		addParticipantUserID( user.getUserID() );
		}	

	/**
	 * Blank IDs are ignored, and a user already listed under the same ID is not added again.
	 */
	public void addParticipantUserID( String strUserID ) throws SQLException
		{
		if ( !NString.isBlank( strUserID ) )
			{
			getParticipants();
			boolean bFound = false;
			for ( CONVERSATION_PARTICIPANT p : alParticipants )
				{
				if ( !NString.isBlank( p.getUserID() ) )
					if ( NString.equals( strUserID, p.getUserID() ) )
						bFound = true;
				}
			if ( !bFound )
				{
				CONVERSATION_PARTICIPANT p = new CONVERSATION_PARTICIPANT( context, hdr );
				p.setUserID( strUserID );
				alParticipants.add( p );
				}
			}
		}	

	/**
	 * There is no duplicate check, so each call adds a new entry.
	 */
	@Override
	public void addAnonymousParticipant( String strName, String strPhone, String strEmail, String strNote ) throws SQLException
		{
		getParticipants();
		CONVERSATION_PARTICIPANT p = new CONVERSATION_PARTICIPANT( context, hdr );
		p.setAnonymous( strName, strPhone, strEmail, strNote );
		alParticipants.add( p );
		}

	/**
	 * Attaches the record with sub-ID 0.
	 */
	public final void addTransaction( int nTransactionType, String strTransactionDBID, int nTransactionID ) throws Exception
		{
		addTransaction( nTransactionType, strTransactionDBID, nTransactionID, 0 );
		}
	
	/**
	 * Types of zero or less are ignored. isTransactionAttached also loads the transaction list,
	 * which is why alTransactions is not null when the record is added.
	 */
	public final void addTransaction( int nTransactionType, String strTransactionDBID, int nTransactionID, int nSubID ) throws Exception
		{
		if ( nTransactionType > 0 )
			if ( !isTransactionAttached( nTransactionType, strTransactionDBID, nTransactionID, nSubID ) )
				{
				CONVERSATION_TRANSACTION t = new CONVERSATION_TRANSACTION( hdr, nTransactionType, strTransactionDBID, nTransactionID, nSubID );
				alTransactions.add( t );
				}
		}

	/**
	 * Maps dbo to a type, DBID, ID and sub-ID. A HeaderRecord supplies its own type and ID, and a
	 * project bid package uses type 12 with its project ID and package ID. Any other object keeps
	 * type -1 and is not attached. Load errors are logged, not thrown.
	 */
	@Override
	public final void addTransaction( DBObject dbo )
		{
		try
			{
			int nType = -1;
			String strDBID = null;
			int nID = 0;
			int nSubID = 0;

			if ( dbo instanceof HeaderRecord )
				{
				HeaderRecord h = (HeaderRecord)dbo;
				nType = h.getMyType();
				strDBID = h.getDBID();
				nID = h.getMyID();
				}

			// Checked after HeaderRecord, so these values win for an object that is both.
			if ( dbo instanceof CHSC_PROJECTBIDPACKAGE )
				{
				CHSC_PROJECTBIDPACKAGE p = (CHSC_PROJECTBIDPACKAGE)dbo;
				nType = 12;	// Project bid package object type
				strDBID = p.getDBID();
				nID = p.getProjectID();
				nSubID = p.getPackageID();					
				}
				
			// The type test comes first, so an unrecognized object never triggers the transaction
			// load.
			if ( ( nType > 0 ) && ( !isTransactionAttached( nType, strDBID, nID, nSubID ) ) )
				{
				CONVERSATION_TRANSACTION t = new CONVERSATION_TRANSACTION( hdr, nType, strDBID, nID, nSubID );
				alTransactions.add( t );
				}
			}
		catch ( SQLException ex ) {
			Debug.getInstance().log( ex );
			}
		}
	
	/**
	 * Uses the same mapping as addTransaction(DBObject); an unrecognized object is looked up with
	 * type -1 and only matches a stored row of that type.
	 */
	@Override
	public boolean isTransactionAttached( DBObject dbo ) throws SQLException
		{
		loadTransactions();

		int nType = -1;
		String strDBID = null;
		int nID = 0;
		int nSubID = 0;

		if ( dbo instanceof HeaderRecord )
			{
			HeaderRecord h = (HeaderRecord)dbo;
			nType = h.getMyType();
			strDBID = h.getDBID();
			nID = h.getMyID();
			}

		if ( dbo instanceof CHSC_PROJECTBIDPACKAGE )
			{
			CHSC_PROJECTBIDPACKAGE p = (CHSC_PROJECTBIDPACKAGE)dbo;
			nType = 12;	// Project bid package object type
			strDBID = p.getDBID();
			nID = p.getProjectID();
			nSubID = p.getPackageID();					
			}

		return ( isTransactionAttached( nType, strDBID, nID, nSubID ) );
		}
	
	/**
	 * Returns true when an attached record matches all four keys; the DBID is compared with
	 * NString.equals and the numbers exactly.
	 */
	public boolean isTransactionAttached( int nType, String strDBID, int nID, int nSubID ) throws SQLException
		{
		loadTransactions();

		boolean bFound = false;
		for ( CONVERSATION_TRANSACTION t : alTransactions )
			if ( t.getParentType() == nType )
				if ( NString.equals( t.getParentDBID(), strDBID ) )
					if ( t.getParentID() == nID )
						if ( t.getParentSubID() == nSubID )
							bFound = true;
		
		return ( bFound );
		}
	
	/**
	 * Child rows are replaced by a delete followed by a reinsert, and only for lists that were
	 * loaded or changed; an unloaded list keeps its stored rows. Participants are renumbered from
	 * 1 in list order. Failures are logged and then thrown to the caller as an SQLException.
	 */
	public void save() throws SQLException
		{
		try ( UserContext newContext = context.startTransaction() )
			{
			Connection conn = newContext.getAnyConnection();
			Quote q = Quote.getInstance( conn );
			// The header is saved first, and its DBID and ConversationID key the child deletes and
			// inserts below.
			hdr.save( conn );
			
			if ( alParticipants != null )
				{
				try ( Statement stmt = conn.createStatement() )
					{
					stmt.execute( "DELETE FROM CONVERSATION_PARTICIPANT  WHERE DBID = " + q.quote( hdr.getDBID() ) + " AND ConversationID = " + hdr.getConversationID() );
					}
				int nSequence = 1;
				for ( CONVERSATION_PARTICIPANT p : alParticipants )
					{
					p.setSequenceID( nSequence++ );
					p.insert( conn );
					}
				}

			if ( alTransactions != null )
				{
				try ( Statement stmt = conn.createStatement() )
					{
					stmt.execute( "DELETE FROM CONVERSATION_TRANSACTION  WHERE DBID = " + q.quote( hdr.getDBID() ) + " AND ConversationID = " + hdr.getConversationID() );
					}
				for ( CONVERSATION_TRANSACTION t : alTransactions )
					t.insert( conn );
				}
			}
		catch ( Exception ex ) {
			Debug.getInstance().log( ex );
			if ( ex instanceof SQLException )
				throw (SQLException)ex;
			throw new SQLException( ex );
			}
		}
	
	/**
	 * Adds the logged-in user when there is one, else the logged-in contact; with neither, nothing
	 * is added.
	 */
	public void addMe() throws Exception
		{
		if ( context.getUser() != null )
			addParticipant( context.getUser() );
		else if ( context.getContact() != null )
			addParticipant( context.getContact() );
		}
	
	/**
	 * Saves the conversation before building the Message from it. For a MESSAGE conversation with
	 * more than one recipient, the sender given by newContext is removed, so the sender does not
	 * receive their own message. A single recipient is kept even when it is the sender.
	 */
	public Message newMessage( UserContext newContext ) throws Exception
		{
		if ( bAddMe )
			addMe();
		save();
		Message msg = new Message( this );

		if ( ( msg.getRecipientCount() > 1 )  && ( NString.equals( hdr.getConversationType(), ConversationType.MESSAGE.getDBCode() ) ) )
			if ( newContext.getUser() != null )
				msg.removeRecipientByUserID( newContext.getUserID() );
			else if ( newContext.getContact() != null )
				msg.removeRecipientByContact( newContext.getContactDBID(), newContext.getContactID() );

		return ( msg );
		}

	public void setTryToSendImmediately( boolean enabled )
		{
		bTryToSendImmediately = enabled;
		}

	/**
	 * The message is saved before any send attempt, and the context is committed last, so the
	 * commit is skipped whenever an earlier step throws.
	 */
	@Override
	public void send( String strHTML ) throws Exception
		{
		save();

		Message msg = newMessage( context );
		msg.setMessageText( strHTML );
		msg.save();
		if ( bTryToSendImmediately )
			MessageSender.getInstance().send( context, msg, stats );
		context.commit();
		}

	/**
	 * Follows the same order as send(String), with the file attached to the message before it is
	 * saved.
	 */
	@Override
	public void send( String strHTML, String strFileName, File file ) throws Exception
		{
		save();

		Message msg = newMessage( context );
		msg.setMessageText( strHTML );
		msg.setMessageFile( strFileName, file );
		msg.save();
		if ( bTryToSendImmediately )
			MessageSender.getInstance().send( context, msg, stats );
		context.commit();
		}
	
	/**
	 * Loaded on the first call and cached in alMessages.
	 */
	public ArrayList<CONVERSATION_MESSAGE> getMessageHeaders() throws SQLException
		{
		if ( alMessages == null )
			alMessages = CONVERSATION_MESSAGE_Factory.getInstance().getAllForConversation( context, hdr.getDBID(), hdr.getConversationID() );
		return ( alMessages );
		}
	
	public ArrayList<Message> getMessages() throws SQLException
		{
		getMessageHeaders();
		ArrayList<Message> al = new ArrayList<Message>();
		for ( CONVERSATION_MESSAGE m : alMessages )
			al.add( new Message( this, m ) );
		return ( al );
		}
	
	public int getMessageCount() throws SQLException
		{
		getMessageHeaders();
		return ( alMessages.size() );
		}
	
	/**
	 * Wraps the first header in the list, in the order the factory returns them; returns null when
	 * the conversation has no messages.
	 */
	public Message getLastMessage() throws SQLException
		{
		getMessageHeaders();
		Message mR = null;
		Iterator iterator = alMessages.iterator();
		if ( iterator.hasNext() )
			{
			CONVERSATION_MESSAGE m = (CONVERSATION_MESSAGE)iterator.next();
			mR = new Message( this, m );
			}
		return ( mR );
		}

	/**
	 * Resolves each attached record through the type registry. Records it cannot resolve are
	 * skipped, so the result can be shorter than the attached list.
	 */
	public ArrayList<DBObject> getTransactions() throws SQLException
		{
		loadTransactions();
		ArrayList<DBObject> al = new ArrayList<DBObject>();
		for ( CONVERSATION_TRANSACTION t : alTransactions )
			{
			DBObject dbo = ObjectTypeRegistry.getInstance().getDBO( context, t.getParentType(), t.getParentDBID(), t.getParentID(), t.getParentSubID() );
			if ( dbo != null )
				al.add( dbo );
			}
		return ( al );
		}
	
	/**
	 * Calls markShown on every message, because |= does not short-circuit, and returns true if any
	 * of those calls returned true.
	 */
	public boolean markShown() throws Exception
		{
		boolean shown = false;
		for ( Message m : getMessages() )
			shown |= m.markShown();
		return ( shown );
		}

	public void setAddMe( boolean add )
		{
		bAddMe = add;
		}

	/**
	 * Adds an anonymous participant tagged PARTICIPANT_CC in the manufacturer ID field, with no
	 * duplicate check.
	 */
	public void addCCParticipant( String strName, String strPhone, String strEmail, String strNote ) throws SQLException
		{
		getParticipants();
		CONVERSATION_PARTICIPANT p = new CONVERSATION_PARTICIPANT( context, hdr );
		p.setAnonymous( strName, strPhone, strEmail, strNote );
		p.setManufacturerID( "PARTICIPANT_CC" );
		alParticipants.add( p );
		}

	/**
	 * Works like addCCParticipant but tags the entry PARTICIPANT_BCC.
	 */
	public void addBCCParticipant( String strName, String strPhone, String strEmail, String strNote ) throws SQLException
		{
		getParticipants();
		CONVERSATION_PARTICIPANT p = new CONVERSATION_PARTICIPANT( context, hdr );
		p.setAnonymous( strName, strPhone, strEmail, strNote );
		p.setManufacturerID( "PARTICIPANT_BCC" );
		alParticipants.add( p );
		}

	}
