/*
 * Builds a hierarchy of attachment-bearing records around one starting record and flattens it for
 * display. getTop climbs upward from the starting factory through parent lookups (a pick,
 * submittal or PO up to a PO, quote or project bid package) until no further parent step applies.
 * getChildren goes the other way and queries each kind of child using the parent-type codes that
 * getTop reads. getTopOrderedList joins the two by walking down from the top, depth-first, into a
 * list of levelled Node objects, and getImage picks an icon for any row. The top and the flattened
 * list are both worked out on first request and then kept for the life of the instance.
 */
package ingen.oasis.attachments.awi.tree;

import ingen.oasis.images.oasis4;
import ingen.oasis.swing.attachments.IAttachmentFactory;
import ingen.oasis.swing.attachments.v2.AttachmentDBObject;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.data._CHSC_INVOICE;
import istad.chs.data._CHSC_PO;
import istad.chs.data._CHSC_PROJECTBIDPACKAGE;
import istad.chs.data._CHSC_QUOTE;
import istad.chs.data._CHSC_SUBMITTAL;
import istad.chs.inventory.CHSC_WHSE_PICK;
import istad.chs.messaging.MSG_MESSAGE;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_PO_Factory;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.payments.CHSC_INVOICE_Factory;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.projects.CHSC_PROJECTBIDPACKAGE;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE_Factory;
import istad.chs.reports.CHSC_REPORT;
import istad.chs.shipments.CHSC_SHIPMENT;
import istad.chs.submittals.CHSC_SUBMITTAL;
import istad.chs.submittals.CHSC_SUBMITTAL_Factory;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.ImageIcon;

import norian.swing.images.Icon;

public class Tree_model
	{
	/**
	 * Session used for every parent lookup and child query, and handed to each Node.
	 */
	UserContext
		context;
	/**
	 * The record the tree was opened for; isSelected and isTopSelected compare against it by
	 * reference.
	 */
	IAttachmentFactory
		fThis;
	/**
	 * Cached result of getTop(); null until it is first asked for.
	 */
	IAttachmentFactory
		fTop;
	
	/**
	 * Cached flattened tree; null until getTopOrderedList first runs.
	 */
	ArrayList<Node>
		alOrderedList;
		
	/*--------------------------------------------------------------------------------*/
	public Tree_model (UserContext context, IAttachmentFactory f)
		{
		super ();
		
		this.context = context;
		this.fThis = f;
		}
	
	public boolean isSelected (Node node)
		{
		// Compares by reference, not by any record key.
		return node.getFactory () == fThis;
		}
		
	public boolean isTopSelected ()
		throws SQLException
		{
		// True when no parent step in getTop applied to the starting record, so the record is its
		// own top.
		return getTop () == this.fThis;
		}
	
	public IAttachmentFactory getTop ()
		throws SQLException
		{
		// Resolved once only; later changes to the records' parents are not seen by this instance.
		if (fTop == null)
			fTop = getTop (this.fThis);
		
		return fTop;
		}
		
	public IAttachmentFactory getTop (IAttachmentFactory f)
		throws SQLException
		{
		// Starts as f, so any type or parent code not handled below, and any parent lookup that
		// returns null, leaves f as its own top.
		Object
			result = f;
			
		if (f instanceof CHSC_QUOTE)
			{
			/*------------------------------------------------------------------*/
			/* We are interested in all the Quotes for a given Project package  */
			/*------------------------------------------------------------------*/
			CHSC_QUOTE
				quote = (CHSC_QUOTE) f;
			
			// A quote under a project bid package stops at the package without recursing, since no
			// branch below handles a package.
			if (quote.getParentType () == 12)
				{
				CHSC_PROJECTBIDPACKAGE
					proj = CHSC_PROJECTBIDPACKAGE.getProjectBid (context.getAnyConnection (), quote.getParentDBID (), quote.getParentID (), quote.getParentSubID ());
				if (proj != null)
					result = proj;
				}
			}
			
		else
		if (f instanceof CHSC_SUBMITTAL)
			{
			/*------------------------------------------------------------*/
			/* We are interested in all the Submittals for a given Quote  */
			/*------------------------------------------------------------*/
			CHSC_SUBMITTAL
				sub = (CHSC_SUBMITTAL) f;
			
			// Parent types 1, 2 and 3 send the submittal to its quote, PO or parent submittal, and
			// that record is then climbed in turn. For example, a submittal under a submittal
			// under a quote whose parent type is 12 ends at that quote's project bid package.
			if (sub.getParentType () == 1)
				{
				CHSC_QUOTE
					quote = (CHSC_QUOTE_Factory.getInstance ()).getQuote (context, sub.getParentDBID (), sub.getParentID ());
				if (quote != null)
					result = getTop (quote);
				}
				
			else
			if (sub.getParentType () == 2)
				{
				/*------------------------------------------------------------*/
				/* We are interested in all the Submittals for a given PO     */
				/*------------------------------------------------------------*/
				CHSC_PO
					poParent = (CHSC_PO_Factory.getInstance ()).getPO (context, sub.getParentDBID (), sub.getParentID ());
				if (poParent != null)
					result = getTop (poParent);
				}
				
			else
			if (sub.getParentType () == 3)
				{
				/*----------------------------------------------------------------*/
				/* We are interested in all the Submittals for a given Submittal  */
				/*----------------------------------------------------------------*/
				CHSC_SUBMITTAL
					subParent = (CHSC_SUBMITTAL_Factory.getInstance ()).getSubmittal (context, sub.getParentDBID (), sub.getParentID ());
				if (subParent != null)
					result = getTop (subParent);
				}
			}
			
		else
		if (f instanceof CHSC_PO)
			{
			CHSC_PO
				po = (CHSC_PO) f;
			
			// A PO under a quote is its own top: the climb stops at the PO and does not go up to
			// the quote.
			if (po.getParentType () == 1)
				/*-----------------------------------------------*/
				/* We are interested in all the PO's for a Quote */
				/*-----------------------------------------------*/
				result = f;
				
			else
			if (po.getParentType () == 2)
				{
				/*--------------------------------------------------*/
				/* We are interested in all the PO's for a given PO */
				/*--------------------------------------------------*/
				CHSC_PO
					poParent = (CHSC_PO_Factory.getInstance ()).getPO (context, po.getParentDBID (), po.getParentID ());
				if (poParent != null)
					result = getTop (poParent);
				}
				
			}
			
		else
		if (f instanceof CHSC_WHSE_PICK)
			{
			/*------------------------------------------------------*/
			/* We are interested in all the WHSE_PICK for a given PO */
			/*------------------------------------------------------*/
			CHSC_WHSE_PICK
				pick = (CHSC_WHSE_PICK) f;
			
			// Only a pick under a PO climbs; the PO it finds is then climbed like any other PO.
			if (pick.getParentType () == 2)
				{
				CHSC_PO
					poParent = (CHSC_PO_Factory.getInstance ()).getPO (context, pick.getParentDBID (), pick.getParentID ());
				if (poParent != null)
					result = getTop (poParent);
				}
			}
		
		return (IAttachmentFactory) result;
		}
		
	public ArrayList<Node> getTopOrderedList ()
		throws SQLException
		{
		// Built only on the first call; later calls return the same list object, so all callers
		// share it.
		if (alOrderedList == null)
			{
			ArrayList<Node>
				al = new ArrayList<Node> ();
			
			IAttachmentFactory
				fact = getTop ();
				
			// The top sits at level 0, and each child is one level deeper than its parent.
			getTopOrderedList (0, al, fact);
			
			this.alOrderedList = al;
			}
			
		return alOrderedList;
		}
	
	void getTopOrderedList (int nLevel, ArrayList<Node> al, IAttachmentFactory fact)
		throws SQLException
		{
		// Each node is added before its children, so the list is in pre-order. For example: a
		// package at level 0, a quote at 1, that quote's submittals at 2 with their own children
		// at 3, then the quote's POs at 2, and only then the next quote at 1.
		al.add (new Node (context, nLevel, fact));
		
		// Incremented once before the loop, so all children of one node share the same level.
		++nLevel;
		
		// Children are queried again for every node, so building the list costs one set of queries
		// per node.
		for (IAttachmentFactory f : getChildren (fact))
			getTopOrderedList (nLevel, al, f);
		}

	public ArrayList<IAttachmentFactory> getChildren (IAttachmentFactory f)
		throws SQLException
		{
		ArrayList<IAttachmentFactory>
			al = new ArrayList<IAttachmentFactory> ();
		
		// Quotes are matched on the package's database ID, project ID and package ID, the same
		// three keys getTop passes back to getProjectBid.
		if (f instanceof _CHSC_PROJECTBIDPACKAGE)
			{
			_CHSC_PROJECTBIDPACKAGE
				t = (_CHSC_PROJECTBIDPACKAGE) f;
			
			// The numeric codes passed here (12, 1, 2, 3) are the parent types that getTop checks on
			// the way up.
			CHSC_QUOTE[]
				quotes = CHSC_QUOTE_Factory.getInstance ().getMatchingQuotes (context, 12, t.getDBID (), t.getProjectID (), t.getPackageID ());
			
			al.addAll (Arrays.asList (quotes));
			}
			
		else
		if (f instanceof _CHSC_QUOTE)
			{
			_CHSC_QUOTE
				t = (_CHSC_QUOTE) f;
			
			CHSC_SUBMITTAL[]
				submittals = CHSC_SUBMITTAL_Factory.getInstance ().getMatchingSubmittals (context, 1, t.getDBID (), t.getQuoteID ());
			
			// Submittals are added before POs, which fixes their order under a quote in the
			// flattened list.
			al.addAll (Arrays.asList (submittals));
			
			CHSC_PO[]
				pos = CHSC_PO_Factory.getInstance ().getMatchingRows (context, 1, t.getDBID (), t.getQuoteID ());
			
			al.addAll (Arrays.asList (pos));
			}
			
		else
		if (f instanceof _CHSC_PO)
			{
			_CHSC_PO
				t = (_CHSC_PO) f;
			
			// Under a PO, the child POs, picks, invoices and submittals are added in that order.
			CHSC_PO[]
				pos = CHSC_PO_Factory.getInstance ().getMatchingRows (context, 2, t.getDBID (), t.getPOID ());
			al.addAll (Arrays.asList (pos));
			
			CHSC_WHSE_PICK[]
				picks = CHSC_WHSE_PICK.getMatchingRows (context, 2, t.getDBID (), t.getPOID ());
			al.addAll (Arrays.asList (picks));
			
			CHSC_INVOICE[]
				invoices = CHSC_INVOICE_Factory.getInstance ().getMatchingInvoices (context, 2, t.getDBID (), t.getPOID ());
			al.addAll (Arrays.asList (invoices));
			
			CHSC_SUBMITTAL[]
				submittals = CHSC_SUBMITTAL_Factory.getInstance ().getMatchingSubmittals (context, 2, t.getDBID (), t.getPOID ());
			
			al.addAll (Arrays.asList (submittals));
			}
			
		else
		if (f instanceof _CHSC_SUBMITTAL)
			{
			_CHSC_SUBMITTAL
				t = (_CHSC_SUBMITTAL) f;
			
			CHSC_SUBMITTAL[]
				submittals = CHSC_SUBMITTAL_Factory.getInstance ().getMatchingSubmittals (context, 3, t.getDBID (), t.getSubmittalID ());
			al.addAll (Arrays.asList (submittals));
			}
		
		// This test is not part of the else-if chain above, so it runs whatever f's type; an
		// invoice's payments are appended after anything an earlier branch added.
		if (f instanceof _CHSC_INVOICE)
			{
			_CHSC_INVOICE
				t = (_CHSC_INVOICE) f;
			
			CHSC_PAYMENT[]
				payments = CHSC_PAYMENT.getPaymentsWithInvoice (context, t.getDBID (), t.getInvoiceID ());
			al.addAll (Arrays.asList (payments));
			}
			
		// Empty when f is of none of the handled types, which makes that node a leaf.
		return al;
		}

	public ImageIcon getImage(Object obj,int nSize)
		{
		ImageIcon
			icon = null;
		
		/*---------------------------------------------------*/
		/* Strip the attachment canister off the front if it */
		/* has one                                           */
		/*---------------------------------------------------*/
		if (obj instanceof AttachmentDBObject)
			{
			AttachmentDBObject
				dbo = (AttachmentDBObject) obj;
			// The wrapped record then picks the icon. A null obj fails every instanceof test and
			// falls through to the default icon.
			obj = dbo.getObject ();
			}
		
		// The first matching type wins. Quotes and project bid packages share one icon, as do
		// shipments and warehouse picks.
		if (obj instanceof CHSC_CONTACTS)
			icon = oasis4.getIcon (nSize, "CONTACTS");
		else
		
		if (obj instanceof CHSC_PO)
			icon = oasis4.getIcon(nSize,"ORDERS");
		else
		
		if (obj instanceof CHSC_QUOTE)
			icon = oasis4.getIcon(nSize,"PROJECTS");
		else
		
		if (obj instanceof CHSC_SHIPMENT)
			icon = oasis4.getIcon(nSize,"INVENTORY");
		else
		
		if (obj instanceof CHSC_SUBMITTAL)
			icon = oasis4.getIcon(nSize,"SUBMITTALS");
		else
		
		if (obj instanceof CHSC_PAYMENT)
			icon = oasis4.getIcon(nSize,"PAYMENTS");
		else
		
		if (obj instanceof CHSC_REPORT)
			icon = oasis4.getIcon(nSize,"REPORTS");
		else
		
		if (obj instanceof CHSC_PROJECTBIDPACKAGE)
			icon = oasis4.getIcon(nSize,"PROJECTS");
		else
		
		if (obj instanceof CHSC_WHSE_PICK)
			icon = oasis4.getIcon(nSize,"INVENTORY");
		else
		
		if (obj instanceof MSG_MESSAGE)
			icon = oasis4.getIcon(nSize,"NOTIFICATIONS");
		else
			{
			// The fallback for null and unhandled types comes from the generic Icon set, not from
			// oasis4.
			icon = Icon.getIcon(nSize,"configuration");
			}
		
		return icon;
		}
	}
