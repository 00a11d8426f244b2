/*
 * Builds a project view around one base quote and derives Pipeline report values from it. The
 * constructor gathers every quote sharing the base quote's project-bid parent (or only the base
 * quote), plus each quote's transaction set, filtered attachments, submittals and kept purchase
 * orders; later methods only read these lists. Most count methods reduce a tally to a
 * letter-prefixed code through the Fibonacci or square-sequence helpers. Vertical market,
 * territory, job size, ordered brands and the winning customer are computed on first call and
 * cached in fields, and the winning customer's column sets the level used for the net, sell and
 * earnings totals.
 */
package ingen.oasis.reports.pipeline.pm;

import ingen.oasis.core.attachments.AttachmentAttributes;
import ingen.oasis.core.ml.JobSizer;
import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteCustomerCounts;
import ingen.oasis.interapp.quotes.IQuoteCustomerCustomer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes2.QuoteTransactionSet_Factory;
import ingen.oasis.quotes2.data.QUOTE;
import ingen.oasis.quotes2.data.QUOTE_Factory;
import ingen.oasis.quotes2.data.snapshot.Customer;
import ingen.oasis.quotes2.data.snapshot.Line;
import ingen.oasis.quotes2.data.snapshot.QuoteSnapshot;
import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_POLINE;
import istad.chs.orders.CHSC_PO_Factory;
import istad.chs.projects.CHSC_PROJECTBIDPACKAGE;
import istad.chs.specialization.Specialization;
import istad.chs.submittals.CHSC_SUBMITTAL;
import istad.chs.submittals.CHSC_SUBMITTAL_Factory;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import norian.math.BDMath;
import norian.math.Fibonacci;
import norian.math.SquareSequence;
import norian.util.DateUtil;
import norian.util.NString;
import norian.util.Styles;

/*
Project-level model for Pipeline reports: gathers the related quotes, attachments,
submittals and purchase orders of a project and derives report codes from them.
*/
public class ProjectModel {
	static final Styles styles = Styles.getInstance();
	/**
	 * Transaction set of the base quote itself; stays null if no gathered quote matched the base
	 * quote's ID and DBID.
	 */
	IQuoteTransactionSet qts;
	CHSC_PROJECTBIDPACKAGE pbp;
	/**
	 * One transaction set per gathered quote, in the order the quote lookup returned them;
	 * includes the base quote's set.
	 */
	ArrayList<IQuoteTransactionSet> alQTS = new ArrayList();
	ArrayList<IAttachment> alAttachments = new ArrayList();
	ArrayList<CHSC_SUBMITTAL> alSubmittals = new ArrayList();
	ArrayList<CHSC_PO> alPOs = new ArrayList();
	/**
	 * Shared by all instances: the first constructor call that finds it negative loads it, and
	 * later instances reuse that value.
	 */
	static int nConfiguredLevel = -1;
    IQuoteCustomer qcWin = null;
    /**
     * Starts as the configured level and is replaced by the winning customer's column when
     * getWinningCustomerCounts finds a winner.
     */
    int nLevel; // level of the win
    IQuoteCustomerCounts qcc = null;
    /**
     * Set once the winner search has run, even when nothing won, so the search happens at most
     * once per model.
     */
    boolean bInitCustomerLevel = false;
    /**
     * The fields from here down are lazy caches; null means not yet computed.
     */
    HashSet<String> hsBrands;
    String strVerticalMarket;
    String strTerritoryID;
    String strSize;

/*
A project is ACTIVE if there is activity on the related quotes, or any related document, within the last 6 months
*/
	public boolean hasRecentActivity( UserContext context ) {
		// Initialize to the bid date of the base quote
		Date date = qts.getQuote().getBidDate();
		// The newest bid date among all gathered quotes can replace the base quote's date.
		for ( IQuoteTransactionSet qtsT : alQTS ) {
			if ( isAfter( qtsT.getQuote().getBidDate(), date )) {
				date = qtsT.getQuote().getBidDate();
			}
		}
		// Check if any attachment is newer
		for ( IAttachment att : alAttachments ) {
			// isAfter ignores a null candidate, and a set candidate replaces a null date.
			if ( isAfter( att.getCreateDate(), date )) {
				date = att.getCreateDate();
			}
		}
		// Check if any submittal is newer
		for ( CHSC_SUBMITTAL sub : alSubmittals ) {
			if ( isAfter( sub.getUpdateDate(), date )) {
				date = sub.getUpdateDate();
			}
		}
		// Check if any PO is newer
		for ( CHSC_PO po: alPOs ) {
			if ( isAfter( po.getUpdateDate(), date )) {
				date = po.getUpdateDate();
			}
		}
		// Reached only when no quote, attachment, submittal or PO supplied any date.
		if ( date == null ) {
			return false;
		}
		long nDays = DateUtil.daysBetweenDates( context.getDBTime(), date);
		// 6 * 30 gives a 180-day window.
		return nDays < 6 * 30; // six months * 30 days is roughly the same
	}

/*
Small projects (under $20k) do not require any docs before the order is submittable
Otherwise, the 'pre-order docs' are a submittal plus a breakout attachment
created within the last 45 days.
*/
	public boolean hasRecentPreOrderDocs( UserContext context ) throws Exception {
		// 20 * 1000 = 20000; for example a sell price of 19999.99 needs no documents, while 25000
		// does.
		double dSmallProjectValue = 20 * 1000;
		int nRecentBreakout = 45;

		boolean bHaveDocuments = false;
		// Uses the winning customer's level, so this call may trigger the winner search. A null
		// price leaves the result false.
		BigDecimal bdSell = getTotalSellPrice();
		if ( bdSell != null ) {
			if ( bdSell.doubleValue() < dSmallProjectValue ) {
				// Small project needs no docs
				bHaveDocuments = true;
			} else {
				if ( hasSubmittal()) {
					// Prefix matching is case-insensitive, and the newest matching attachment by
					// create date is chosen.
					IAttachment attBreakout = getLastAttachmentStartingWith( "BREAKOUT:" );
					if ( attBreakout != null ) {
						// Now check if the breakout is recent
						Calendar calR = Calendar.getInstance();
						// Cutoff is 45 days before the local current time. For example, a breakout
						// created 30 days ago passes and one created 50 days ago fails.
						calR.add( Calendar.DAY_OF_YEAR, -1 * nRecentBreakout );
						Date dateR = calR.getTime();
						// Because of !before, a breakout created exactly at the cutoff still
						// counts.
						if ( attBreakout.getCreateDate() != null && !attBreakout.getCreateDate().before( dateR ) ) {
							bHaveDocuments = true;
						}
					}
				}
			}
		}
		return bHaveDocuments;
	}

	/**
	 * True when d1 is later than d2, or when d1 is set and d2 is null. False whenever d1 is null.
	 */
	boolean isAfter( Date d1, Date d2 ) {
		boolean b = false;
		// Example: d1 set and d2 null gives true, and two equal dates give false because after is
		// strict.
		if ( d1 != null && d2 == null ) {
			b = true;
		} else if ( d1 != null && d2 != null ) {
			b = d1.after( d2 );
		}
		//just leave false if both null or if only the first is null
		return b;
	}

	/**
	 * Collects the distinct manufacturer IDs on the base quote's rows and returns them through the
	 * helper's key sort.
	 */
	public String[] getManufacturerList() {
		HashSet<String> hs = new HashSet();
		for ( IQuoteTransactionSetRow row : qts.getRows()) {
			hs.add( row.getManufacturerID());
		}
		return norian.util.HashSet.getAndSortKeys( hs );
	}
	public String getLineCountCode() {
		int nCount = 0;
		// > a line is a part or any of its components
		for ( IQuoteTransactionSetRow r : qts.getRows()) {
			// The true argument is passed through to the kit-component-or-lamp test, and adders
			// count as lines too.
			if ( r.isPart() || r.isKitComponentOrLamp( true ) || r.isAdder()) {
				nCount++;
			}
		}
		return "S" + SquareSequence.getNearestLessThanEqualTo( nCount ); // Square sequence for line count
	}
	public String getLineCountCode( QuoteSnapshot snapshot ) {
		int nCount = 0;
		for ( Line r : snapshot.getLines() ) {
			// The snapshot variant counts lines that have a part number, a different rule from
			// the row-based variant.
			if ( !NString.blank(r.getPartNumber() ) ) {
				nCount++;
			}
		}
		return "S" + SquareSequence.getNearestLessThanEqualTo( nCount ); // Square sequence for line count
	}
	public String getAttachmentCountCode() {
		return "F" + Fibonacci.getNearestLessThanEqualTo( qts.getRows().size()); // Fibonacci for row count
	}
	public String getBrandCountCode() throws Exception {
		// Counts brands through the transaction set's own manufacturer list rather than
		// getManufacturerList above.
		return "F" + Fibonacci.getNearestLessThanEqualTo( qts.getManufacturerList().size()); // Fibonacci for brand count
	}
	public String[] getBrands( QuoteSnapshot snapshot ) {
		HashSet<String> hs = new HashSet<>();
		for ( Line line : snapshot.getLines() ) {
		    // Blank manufacturer IDs are skipped; duplicates collapse in the set.
		    if ( !NString.blank( line.getManufacturerID())) {
                hs.add(line.getManufacturerID());
            }
		}
		return norian.util.HashSet.getAndSortKeys( hs );
	}
	public String getBrandCountCode( QuoteSnapshot snapshot ) {
		return "F" + Fibonacci.getNearestLessThanEqualTo( getBrands( snapshot ).length); // Fibonacci for brand count
	}
	public String getBidCountCode() throws SQLException {
		if ( alQTS.size() >= 100 ) {
			System.out.println( "WHAT");
		}
		return "F" + SquareSequence.getNearestLessThanEqualTo( alQTS.size()); // Square sequence for bid count
	}
	/**
	 * Counts base-quote rows for which isOptionAny holds.
	 */
	public String getOptionCountCode() throws SQLException {
		int nCount = 0;
		for ( IQuoteTransactionSetRow r : qts.getRows()) {
			if ( r.isOptionAny()) {
				nCount++;
			}
		}
		return "F" + Fibonacci.getNearestLessThanEqualTo( nCount ); // Fibonacci for option count
	}
	  public HashSet<Integer> getAttachmentColorCodesUsed() {
	    	HashSet<Integer> hs = new HashSet<Integer>();
	    	for ( IAttachment att : alAttachments ) {
	    		AttachmentAttributes aa = new AttachmentAttributes( att );
	    		// Zero IDs are left out, so the set holds only non-zero color IDs.
	    		if ( aa.getColorID() != 0 ) {
	    			hs.add( aa.getColorID());
	    		}
	    	}
	    	return hs;
	    }
	  public HashSet<Integer> getAttachmentCategoryCodesUsed() {
	    	HashSet<Integer> hs = new HashSet<Integer>();
	    	for ( IAttachment att : alAttachments ) {
	    		AttachmentAttributes aa = new AttachmentAttributes( att );
	    		// As with colors, zero category IDs are left out.
	    		if ( aa.getCategoryID() != 0 ) {
	    			hs.add( aa.getCategoryID());
	    		}
	    	}
	    	return hs;
	    }
	  public HashSet<String> getAttachmentKeyPairsUsed() {
	    	HashSet<String> hs = new HashSet<>();
	    	for ( IAttachment att : alAttachments ) {
	    		// Both key and value must be non-blank. Each pair is trimmed and joined, so key "
	    		// phase " with value "2" yields "phase=2", and repeated pairs collapse to one
	    		// entry.
	    		if ( !NString.blank( att.getTagKey()) && !NString.blank( att.getTagValue())) {
	    			hs.add( NString.trim( att.getTagKey()) + "=" + NString.trim( att.getTagValue()));
	    		}
	    	}
	    	return hs;
	    }
	  public boolean hasSubmittal() {
		  return !alSubmittals.isEmpty();
	  }
	  public String getSubmittalCountCode() {
			return "S" + SquareSequence.getNearestLessThanEqualTo( alSubmittals.size()); // Square sequence for submittal count
	  }
	  public boolean hasBreakout() {
		  boolean b = false;
		  for ( IAttachment att : alAttachments ) {
			  // Case-insensitive prefix test; the first match ends the loop.
			  if ( att.getFileName() != null && att.getFileName().toUpperCase().startsWith( "BREAKOUT:" )) {
				  b = true;
				  break;
			  }
		  }
		  return b;
	  }
	  /**
	   * Counts every attachment with the same case-insensitive "BREAKOUT:" prefix that hasBreakout
	   * tests.
	   */
	  public String getBreakoutCountCode() {
		  int n = 0;
		  for ( IAttachment att : alAttachments ) {
			  if ( att.getFileName() != null && att.getFileName().toUpperCase().startsWith( "BREAKOUT:" )) {
				  n++;
			  }
		  }
			return "S" + SquareSequence.getNearestLessThanEqualTo( n ); // Square sequence for breakout count
	  }
	  /**
	   * Counts attachments whose file name starts with "QUOTE:" in any letter case.
	   */
	  public String getQuoteCountCode() {
		  int n = 0;
		  for ( IAttachment att : alAttachments ) {
			  if ( att.getFileName() != null && att.getFileName().toUpperCase().startsWith( "QUOTE:" )) {
				  n++;
			  }
		  }
			return "S" + SquareSequence.getNearestLessThanEqualTo( n ); // Square sequence for quote count
	  }
	  /**
	   * Counts attachments whose file name starts with "RFQ:" in any letter case.
	   */
	  public String getRFQCountCode() {
		  int n = 0;
		  for ( IAttachment att : alAttachments ) {
			  if ( att.getFileName() != null && att.getFileName().toUpperCase().startsWith( "RFQ:" )) {
				  n++;
			  }
		  }
			return "S" + SquareSequence.getNearestLessThanEqualTo( n ); // Square sequence for RFQ count
	  }
	  public String getDirectCustomerCountCode( UserContext context ) throws Exception {
		  int n = 0;
		  // The configured role string decides which distributors count as direct customers.
		  String strDirectCustomer = Specialization.getApplication().getDirectCustomerConfigured(context);
		  for ( IQuoteCustomer qc : getQTS().getCustomerList()) {
				// One distributor lookup per quote customer; customers whose distributor is not
				// found are not counted.
				CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor( context, qc.getDistributorID());
				if ( dist != null ) {
					if ( NString.equals( dist.getRole(), strDirectCustomer )) {
						n++;
					}
				}
		  }
		  return "F" + Fibonacci.getNearestLessThanEqualTo( n );
	  }

	  /**
	   * Same count as above, but over the customers stored in a snapshot instead of the base
	   * transaction set.
	   */
	  public String getDirectCustomerCountCode( UserContext context, QuoteSnapshot snapshot ) throws Exception {
		  int n = 0;
		  String strDirectCustomer = Specialization.getApplication().getDirectCustomerConfigured(context);
		  for ( Customer qc : snapshot.getCustomer() ) {
			  CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor( context, qc.getDistributorID());
			  if ( dist != null ) {
				  if ( NString.equals( dist.getRole(), strDirectCustomer )) {
					  n++;
				  }
			  }
		  }
		  return "F" + Fibonacci.getNearestLessThanEqualTo( n );
	  }

	  public String getQuotingIndirectCustomerCountCode( UserContext context ) throws Exception {
		  int n = 0;
		  // Works like the direct count, compared against the configured indirect-customer role.
		  String strIndirectCustomer = Specialization.getApplication().getIndirectCustomerConfigured(context);
		  for ( IQuoteCustomer qc : getQTS().getCustomerList()) {
			  CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor( context, qc.getDistributorID());
			  if ( dist != null ) {
				  if ( NString.equals( dist.getRole(), strIndirectCustomer )) {
					  n++;
				  }
			  }
		  }
		  return "F" + Fibonacci.getNearestLessThanEqualTo( n );
	  }

	  public String getQuotingIndirectCustomerCountCode( UserContext context, QuoteSnapshot snapshot ) throws Exception {
		  int n = 0;
		  String strIndirectCustomer = Specialization.getApplication().getIndirectCustomerConfigured(context);
		  for ( Customer qc : snapshot.getCustomer() ) {
			  CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor( context, qc.getDistributorID());
			  if ( dist != null ) {
				  if ( NString.equals( dist.getRole(), strIndirectCustomer )) {
					  n++;
				  }
			  }
		  }
		  return "F" + Fibonacci.getNearestLessThanEqualTo( n );
	  }

	  /**
	   * Counts the distinct distributor IDs of the customers logged under every quote customer, so
	   * an ID logged under two customers counts once.
	   */
	  public String getIndirectCustomerLoggedCode() throws Exception {
			HashSet<String> hs = new HashSet();
			for ( IQuoteCustomer qc : getQTS().getCustomerList()) {
				for ( IQuoteCustomerCustomer qcc : qc.getCustomerList()) {
					hs.add( qcc.getDistributorID());
				}
			}
			return "F" + Fibonacci.getNearestLessThanEqualTo( hs.size());
	  }
	  /**
	   * Same distinct IDs as getIndirectCustomerLoggedCode, returned through the helper's key
	   * sort.
	   */
	  public String[] getIndirectCustomerList() throws Exception {
			HashSet<String> hs = new HashSet();
			for ( IQuoteCustomer qc : getQTS().getCustomerList()) {
				for ( IQuoteCustomerCustomer qcc : qc.getCustomerList()) {
					hs.add( qcc.getDistributorID());
				}
			}
			return norian.util.HashSet.getAndSortKeys( hs );
	  }

	/**
	 * Gathers all project data up front; any lookup failure propagates as an exception and no
	 * model is returned.
	 */
	public ProjectModel( UserContext context, QUOTE baseQuote ) throws Exception {
		if ( nConfiguredLevel < 0 ) {
			nConfiguredLevel = ingen.oasis.reports.pipeline.System.getPipelineQuoteLevel(context);
		}
        nLevel = nConfiguredLevel;
		// Find all quotes
		QUOTE[] quotes;
		// Parent type 12 is a project bid, so all quotes under that bid are loaded; any other
		// parent yields a one-quote project.
		if ( baseQuote.getParentType() == 12 ) { // Parent is a project bid
		 	 quotes = QUOTE_Factory.getInstance().getMatchingQuotes( context, baseQuote.getParentType(),
		 			 baseQuote.getParentDBID(), baseQuote.getParentID(), baseQuote.getParentSubID());
		} else {
			 quotes = new QUOTE[ 1 ];
			 quotes[0] = baseQuote;
		}
		for ( QUOTE q : quotes ) {
			IQuoteTransactionSet qtsThis = QuoteTransactionSet_Factory.getInstance().getTransactionSet( null, context, q );
			alQTS.add( qtsThis );
			// The base quote is identified by both quote ID and DBID, and its transaction set
			// becomes the model's primary one.
			if ( q.getQuoteID() == baseQuote.getQuoteID() && q.getDBID().equals( baseQuote.getDBID())) {
				this.qts = qtsThis;
			}
			// The lookup keys come from the base quote, so every pass fetches the same project bid
			// package.
			this.pbp = CHSC_PROJECTBIDPACKAGE.getProjectBid(context.getAnyConnection(), baseQuote.getParentDBID(), baseQuote.getParentID(), baseQuote.getParentSubID());
			// Keep the attachments that are not notes, reminders or tags
			for ( IAttachment att : q.getAttachments( context ) ) {
				AttachmentAttributes aa = new AttachmentAttributes( att );
				// Notes, reminders and tags are excluded, so attachment counts and activity dates
				// cover only document attachments.
				if ( !aa.isNote() && !aa.isReminder() && !aa.isTag() ) {
					alAttachments.add( att );
				}
			}
			// Handle any submittals
			CHSC_SUBMITTAL[] submittals = CHSC_SUBMITTAL_Factory.getInstance().getMatchingSubmittals( context, 1, q.getDBID(), q.getQuoteID());
			this.alSubmittals.addAll( Arrays.asList( submittals ));
			// Handle any POs
			CHSC_PO[] pos = CHSC_PO_Factory.getInstance().getMatchingRows( context, 1, q.getDBID(), q.getQuoteID());
			for ( CHSC_PO po : pos ) {
				// Because of this filter, every kept PO is non-canceled and either sell or
				// commissioned, which later methods depend on.
				if ( !po.isCanceledOrder() && ( po.isSell() || po.isCommissioned())) { // Only non-canceled sell or commissioned orders
					BigDecimal bd = po.getTotalSellPrice();
					if ( bd != null && bd.doubleValue() > 0.00 ) {
						// Only keep orders with a positive total
						alPOs.add( po );
					}
				}
			}
		}
	 }
	public boolean hasPOs() {
		return !alPOs.isEmpty();
	}
	
	/**
	 * Returns 0 when no project bid package was found.
	 */
	public int getProjectRank() {
		return pbp == null ? 0 : pbp.getProjectRank();
	}
	
	public IQuoteTransactionSet getQTS() {
		return qts;
	}
	public String getPOCustomer() {
		String str = null;
		for ( CHSC_PO po : alPOs ) {
			// Since every kept PO passes this test, the result is the distributor of the first
			// kept PO, or null when there are none.
			if ( po.isSell() || po.isCommissioned() ) {
				str = po.getDistributorID();
				break;
			}
		}
		return str;
	}
	/**
	 * Returns the earliest non-null released date across all lines of the kept POs, or null if no
	 * line was released.
	 */
	public Date getFirstReleaseDate() {
		Date dateFirstRelease = null;
		BigDecimal bd = null;
		for ( CHSC_PO po : alPOs ) {
			if ( po.isSell() || po.isCommissioned()) {
				for ( int nRow=0; nRow < po.getRowCount(); nRow++ ) {
					CHSC_POLINE line = po.getLine( nRow );
					if ( line.getReleasedDate() != null ) {
						if ( dateFirstRelease == null || dateFirstRelease.compareTo( line.getReleasedDate()) > 0 ) {
							dateFirstRelease = line.getReleasedDate();
						}
					}
				}
			}
		}
		return dateFirstRelease;
	}
	/**
	 * Built on first call from part and lot lines of the kept POs, then the same set object is
	 * returned on every call.
	 */
	public Set<String> getOrderedBrands() {
		if ( hsBrands == null ) {
			hsBrands = new HashSet<>();
			for ( CHSC_PO po : alPOs ) {
				if ( po.isSell() || po.isCommissioned()) {
					for ( int nRow=0; nRow < po.getRowCount(); nRow++ ) {
						CHSC_POLINE line = po.getLine( nRow );
						if ( line.isPart() || line.isLot() ) {
							hsBrands.add( line.getManufacturerID());
						}
					}
				}
			}
		}
		return hsBrands;
	}
	/**
	 * Compares isSell to bResell, so true sums sell POs and false sums the kept non-sell POs,
	 * which are the commissioned ones. Returns null when no PO matches.
	 */
	public BigDecimal getPOTotalSell( String strManufacturerID, boolean bResell ) {
		BigDecimal bd = null;
		for ( CHSC_PO po : alPOs ) {
			if ( po.isSell() == bResell ) {
				bd = BDMath.add( bd, po.getTotalSellPrice( strManufacturerID ));
			}
		}
		return bd;
	}
	/**
	 * Sums the sell price of all kept POs; null when there are none.
	 */
	public BigDecimal getPOTotalSell() {
		BigDecimal bd = null;
		for ( CHSC_PO po : alPOs ) {
			if ( po.isSell() || po.isCommissioned())  {
				bd = BDMath.add( bd, po.getTotalSellPrice());
			}
		}
		return bd;
	}
	/* Any Purchase Order
	*/
	public CHSC_PO getPOForManufacturer( String strManufacturerID ) {
		CHSC_PO poR = null;
		for ( CHSC_PO po : alPOs ) {
			// Matches on the PO header's manufacturer first, then on its lines.
			if ( NString.equals( strManufacturerID, po.getManufacturerID())) {
				poR = po;
				break;
			}
			// Else, iterate lines
			for ( int nRow=0; nRow < po.getRowCount(); nRow++ ) {
				if ( NString.equals( strManufacturerID, po.getLine( nRow ).getManufacturerID())) {
					poR = po;
					break;
				}
			}
		}
		return poR;
	}
	/**
	 * Read from the first gathered quote, which is not necessarily the base quote.
	 */
	public String getVertical() {
		if ( strVerticalMarket == null ) {
			// The blank default is non-null, so the lookup runs only once even when no market was
			// keyed.
			strVerticalMarket = ""; // Initialize to blank
			// Get exactly what was keyed in - blank is OK
			if ( alQTS.size() > 0 && !NString.blank( alQTS.get(0).getQuote().getVerticalMarket())) {
				strVerticalMarket = alQTS.get(0).getQuote().getVerticalMarket();
			}
		}
		return strVerticalMarket;
	}
	public int getSquareFoot() {
		return pbp == null ? 0 : pbp.getSquareFootage();
	}
	public String getGeneralContractorID() {
		return pbp == null ? null : pbp.getGCContactDBID();
	}
	public String getTerritoryID() {
		if ( strTerritoryID == null ) {
			// As with the vertical, the non-null default keeps this from being recomputed.
			strTerritoryID = "(Unknown)"; // Initialize to '(Unknown)
			if ( alQTS.size() > 0 && !NString.blank( alQTS.get( 0 ).getQuote().getCreateTerritoryID())) {
				strTerritoryID = alQTS.get(0).getQuote().getCreateTerritoryID();
			}
		}
		return strTerritoryID;
	}
	/**
	 * Uses the largest total sell price at the configured level across all quotes; for example
	 * totals of 10000, 25000 and 18000 size the job from 25000.
	 */
	public String getJobSize() throws SQLException {
		if ( strSize == null ) {
			strSize = "(Unknown)";
			BigDecimal bd = null;
			for ( IQuoteTransactionSet qtsT : alQTS ) {
				BigDecimal bdThis = qtsT.getTotals().getTotalSellPrice( nConfiguredLevel );
				if ( bd == null || bd.compareTo( bdThis ) < 0 ) {
					bd = bdThis;
				}
			}
			if ( bd != null ) {
				strSize = JobSizer.getInstance().getJobSize( bd );
			}
		}
		return strSize;
	}
	public IAttachment getLastAttachmentStartingWith( String strFile ) {
		// Uppercasing both prefix and file names makes the match case-insensitive.
		strFile = strFile.toUpperCase();
		IAttachment att = null;
		for ( IAttachment attThis : alAttachments ) {
			String strFileName = attThis.getFileName();
			if ( strFileName != null && strFileName.toUpperCase().startsWith( strFile )) {
				// Strict after keeps the earlier-listed attachment when create dates tie.
				if ( att == null || attThis.getCreateDate().after( att.getCreateDate())) {
					att = attThis;
				}
			}
		}
		return att;
	}
		/**
		 * The local qts shadows the field; if several sets match, the last one's total at the
		 * configured level is returned, and null if none match.
		 */
		BigDecimal getValueForQuote( String strDBID, int nQuoteID ) throws SQLException {
			BigDecimal bd = null;
			for ( IQuoteTransactionSet qts : alQTS ) {
				if ( NString.equals( qts.getQuote().getDBID(), strDBID ) && qts.getQuote().getQuoteID() == nQuoteID ) {
					bd = qts.getTotals().getTotalSellPrice( nConfiguredLevel );
				}
			}
			return bd;
		}
	/**
	 * Returns the earliest bid date across the gathered quotes.
	 */
	public Date getOriginalBidDate() throws SQLException {
		Date dateOBD = null;
		for ( IQuoteTransactionSet qts : alQTS ) {
			if ( dateOBD == null ) {
				dateOBD = qts.getQuote().getBidDate();
			} else if (qts.getQuote().getBidDate() != null && qts.getQuote().getBidDate().before( dateOBD )) {
				dateOBD = qts.getQuote().getBidDate();
			}
		}
		return dateOBD;
	}
	
    /**
     * The three totals come from the base quote at the winning customer's level, falling back to
     * the configured level when nothing won.
     */
    public BigDecimal getTotalNetPrice() throws Exception {
        return getQTS().getTotals().getTotalNet( getWinningCustomerLevel() );
    }

    public BigDecimal getTotalSellPrice() throws Exception {
        return getQTS().getTotals().getTotalSellPrice( getWinningCustomerLevel() );
    }

    public BigDecimal getTotalEarnings() throws Exception {
        return getQTS().getTotals().getTotalEarnings( getWinningCustomerLevel() );
    }

    public int getWinningCustomerLevel() throws Exception 
    {
        getWinningCustomerCounts();
        return nLevel;
    }

    /**
     * The first quote customer with win/loss 1 supplies the winner, its column level and its
     * counts. Within it, the last won sub-customer with non-null counts overrides those counts.
     * When no customer won, the winner and counts stay null.
     */
    public IQuoteCustomerCounts getWinningCustomerCounts() throws Exception
    {
        if ( !bInitCustomerLevel )
        {
            Iterator itq = getQTS().getCustomerList().iterator();
            while ( itq.hasNext() )
            {
                IQuoteCustomer qc = (IQuoteCustomer)itq.next();
                if ( qc.getWinLoss() == 1 ) // won
                {
                    qcWin = qc;
                    nLevel = qc.getColumn();
                    qcc = qc.getCounts();
                    Iterator itqc = qc.getCustomerList().iterator();
                    while ( itqc.hasNext() )
                    {
                        IQuoteCustomerCustomer qctr = (IQuoteCustomerCustomer)itqc.next();
                        if ( qctr.getWinLoss() == 1
                            && qctr.getCounts() != null )
                        {
                            qcc = qctr.getCounts();
                        }
                    }
                    break;
                }
            }
            bInitCustomerLevel = true;
        }
        return qcc;
    }
    /**
     * Triggers the one-time winner search if needed; null when no customer won.
     */
    public IQuoteCustomer getWinningCustomer() throws Exception {
    	getWinningCustomerCounts();
    	return qcWin;
    }
}
