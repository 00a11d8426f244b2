/*
 * Collects the dated history of one quote, or of all quotes in one project phase, and turns it
 * into an ordered walk of states for analysis. The constructor finds the project, phase and quote,
 * and records which customer column won. createStates then loads create, submittal, snapshot, PO
 * and attachment events into alStates, sorted by date, while checkLastDate tracks the latest
 * activity date. getTransitionStates builds a condensed and cached view of that list, so
 * createStates must run before any transition query.
 */
package ingen.oasis.core.ml.qr2;

import ingen.oasis.core.attachments.AttachmentAttributes;
import ingen.oasis.core.ml.qr2.states.Attachment;
import ingen.oasis.core.ml.qr2.states.Combined;
import ingen.oasis.core.ml.qr2.states.CreateState;
import ingen.oasis.core.ml.qr2.states.Lost;
import ingen.oasis.core.ml.qr2.states.POState;
import ingen.oasis.core.ml.qr2.states.RoundOf;
import ingen.oasis.core.ml.qr2.states.Snapshot;
import ingen.oasis.core.ml.qr2.states.SubmittalState;
import ingen.oasis.interapp.quotes.IPhaseTransactionSet;
import ingen.oasis.interapp.quotes.IProjectTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteCustomerCounts;
import ingen.oasis.interapp.quotes.IQuoteCustomerCustomer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.projects2.ProjectTransactionSet_Factory;
import ingen.oasis.quotes2.QuoteTransactionSet_Factory;
import ingen.oasis.quotes2.data.CHSC_QUOTE_SNAPSHOT;
import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_POLINE;
import istad.chs.orders.CHSC_PO_Factory;
import istad.chs.quotes.CHSC_QUOTE_ATTACHMENTS;
import istad.chs.quotes.CHSC_QUOTE_STATUS;
import istad.chs.submittals.CHSC_SUBMITTAL;
import istad.chs.submittals.CHSC_SUBMITTAL_Factory;
import istad.print.Styles;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import norian.util.DateUtil;
import norian.util.NString;

/**
 * Include as much info regarding a project that will be needed for calculations
 */
public class ProjectModel {
	/**
	 * Supplies the aging thresholds and the no-activity day limit that createStates uses to add an
	 * automatic Lost state.
	 */
	AnalysisSettings settings;
	/**
	 * Every loaded event state; sortData keeps it in ascending event-date order, so its first and
	 * last elements are the earliest and latest events.
	 */
	AbstractList<State> alStates = new ArrayList<State>();
	/**
	 * POs cached under the key "DBID:QuoteID", so that each quote's POStates are added only once,
	 * although getPOs is reached from both loadQuoteStates and getFirstReleaseDate.
	 */
	HashMap<String,CHSC_PO[]> hsPOs = new HashMap<String, CHSC_PO[]>();
	/**
	 * Attributes of every submittal and quote attachment, whatever its file name; the
	 * date-filtered colour and category queries at the end read this list.
	 */
	ArrayList<AttachmentAttributes> alAttachmentAttributes = new ArrayList<AttachmentAttributes>();
	UserContext context;
	IProjectTransactionSet pts;
	IPhaseTransactionSet phts;
	IQuoteTransactionSet qts;
	/**
	 * Column of the customer marked won (getWinLoss of 1); it stays 0 when no column is won.
	 */
	int nQuoteColumn = 0;
	IQuoteCustomerCounts qcCounts;
	/**
	 * Latest date passed to checkLastDate; it stays null until a non-null date arrives.
	 */
	Date dateLastAction;
	/**
	 * Lazy cache for isWinState; null means the status has not been looked up yet.
	 */
	Boolean bIsOrdered;
	/**
	 * Built on the first getTransitionStates call and never rebuilt, so states added to alStates
	 * afterwards do not appear in it.
	 */
	List<State> alTransitions;

	/**
	 * Keeps the maximum date seen and ignores null. For example, if the current value is day 10,
	 * passing day 5 changes nothing and passing day 12 replaces it.
	 */
	final void checkLastDate(Date date){
		if (date != null){
			if (dateLastAction == null){
				dateLastAction = date;
			}else{
				if (dateLastAction.before(date)){
					dateLastAction = date;
				}
			}
		}
	}
	public Date getLastActionDate(){
		return dateLastAction;
	}

	public ProjectModel(UserContext context,AnalysisSettings settings,String strProjectDBID,int nProjectID,int nSubID,String strQuoteDBID,int nQuoteID) throws Exception{
		this.context = context;
		this.settings = settings;
		//find the first matching phase and the starting quote in it
		pts = ProjectTransactionSet_Factory.getInstance().getTransactionSetForProject(null, context, strProjectDBID, nProjectID);
		if (pts != null){
			checkLastDate(pts.getProject().getCreateDate());
			// With a project, take the first phase whose package ID matches nSubID, default to
			// that phase's current quote, then switch to the quote whose ID and DBID both match.
			// Bid and create dates are only counted for the quotes scanned up to the match.
			l1:
			for(IPhaseTransactionSet phtsT : pts.getPhases()){
				// An nSubID of 0 matches any phase, so the first phase is taken.
				if ((phtsT.getPhase().getPackageID() == nSubID || nSubID == 0)){
					phts = phtsT;
					phts.loadPhase(false);
					qts = phts.getCurrentQuoteTransactionSet();

					for(IQuoteTransactionSet qtsT : phtsT.getQuotes()){
						checkLastDate(qtsT.getQuote().getBidDate());
						checkLastDate(qtsT.getQuote().getCreateDate());
						
						
						if (qtsT.getQuote().getQuoteID() == nQuoteID && NString.equals(qtsT.getQuote().getDBID(), strQuoteDBID)){
							qts = qtsT;
							// The labelled break leaves both loops once the requested quote is
							// found.
							break l1;
						}
					}
					// Stops after the first matching phase even when none of its quotes matched,
					// leaving the current quote selected.
					break;
				}
			}
		}else{
			// Without a project, the quote is loaded on its own and phts stays null. That null is
			// what sends createStates and getOriginalBidDate down their single-quote paths.
			qts = QuoteTransactionSet_Factory.getInstance().getTransactionSetForQuote(null, context, strQuoteDBID, nQuoteID);
			checkLastDate(qts.getQuote().getBidDate());
			checkLastDate(qts.getQuote().getCreateDate());
		}
		if (qts != null){
			// For each won column, record its column and counts; a won sub-customer's counts
			// override the column's. If several columns are won, the last one scanned wins.
			for(IQuoteCustomer qc : qts.getCustomerList()){
				checkLastDate(qc.getRevisionDate());
				if (qc.getWinLoss() == 1){
					nQuoteColumn = qc.getColumn();
					qcCounts = qc.getCounts();
					for(IQuoteCustomerCustomer qcc : qc.getCustomerList()){
						if (qcc.getWinLoss() == 1){
							qcCounts = qcc.getCounts();
						}
					}
				}
			}
		}
	}

	public UserContext getContext(){ return context; }

	public int getQuoteColumn(){ return nQuoteColumn; }

	public IQuoteCustomerCounts getQuoteCustomerCounts(){ return qcCounts; }

	public boolean isWinState(){
		// The status is looked up once; an unknown status code gives false.
		if (bIsOrdered == null){
			CHSC_QUOTE_STATUS status = CHSC_QUOTE_STATUS.getByCode(qts.getQuote().getStatus());
			bIsOrdered = status != null && status.isCalculateAsWin();
		}
		return bIsOrdered;
	}

	public void print(){
		System.out.print(qts.getQuote().getProject() + ": ");
		for(State s : alStates){
			System.out.print(s.getState() + "(" + Styles.getInstance().DFormat(s.getEventDate()) + "), ");
		}
		System.out.println();
	}

	public String getWalkSequence(){
		// Produces "STATE(date); " for each state in sorted order.
		StringBuilder sb = new StringBuilder();
		for(State s : alStates){
			sb.append(s.getState() + "(" + Styles.getInstance().DFormat(s.getEventDate()) + "); ");
		}
		return sb.toString();
	}

	public String getTransistionWalkSequence(){
		StringBuilder sb = new StringBuilder();
		// Same format as getWalkSequence, but over the condensed transition list.
		for(State s : getTransitionStates()){
			sb.append(s.getState() + "(" + Styles.getInstance().DFormat(s.getEventDate()) + "); ");
		}
		return sb.toString();
	}


	public Date getOriginalBidDate(){
		// Earliest non-null bid date across the phase's quotes; null on the single-quote path or
		// when no quote has a bid date.
		Date date = null;
		if (phts != null && phts.getQuotes() != null){
			for(IQuoteTransactionSet qts : phts.getQuotes()){
				Date dateQuote = qts.getQuote().getBidDate();
				if (dateQuote != null && (date == null || date.after(dateQuote))){
					date = dateQuote;
				}
			}
		}
		return date;
	}

	public Date getFirstSubmittalDate(){
		Date date = null;
		// Because alStates is sorted, the first SubmittalState found has the earliest event date;
		// the result is null when there is none.
		for(State s : alStates){
			if (s instanceof SubmittalState){
				date = s.getEventDate();
				break;
			}
		}
		return date;
	}
	public Date getLastSubmittalDate(){
		Date date = null;
		// Keeps overwriting, so the result is the last SubmittalState's own last event date.
		for(State s : alStates){
			if (s instanceof SubmittalState){
				date = s.getLastEventDate();
			}
		}
		return date;
	}

	public Date getFirstReleaseDate(IQuoteTransactionSet qts) throws Exception{
		// Earliest released date among the part lines of the quote's POs. It also feeds PO create
		// and transmit dates into the activity date. If the POs were not cached yet, getPOs
		// appends POStates here too.
		Date date = null;
		CHSC_PO[] pos = getPOs(qts);
		if (pos != null){
			for(CHSC_PO po : pos){
				checkLastDate(po.getCreateDate());
				checkLastDate(po.getTransmitDate());
				for(int nRow=0;nRow < po.getRowCount();nRow++){
					CHSC_POLINE line = po.getLine(nRow);
					if (line.isPart()){
						Date datePO = line.getReleasedDate();
						if (datePO != null && (date == null || date.after(datePO))){
							date = datePO;
						}
					}
				}
			}
		}
		return date;
	}

	/**
	 * @return true if we should age this quote out from its first release date
	 */
	public boolean isAgedOutFromFirstReleaseDate(IQuoteTransactionSet qts) throws Exception{
		boolean b = false;
		Date date = getFirstReleaseDate(qts);
		// Null handling of the date is left to the settings.
		return settings.isAgedOutFromFirstReleaseDate(date);
	}
	/**
	 * @param qts
	 * @return true if we are aging it out from this quote date
	 */
	public boolean isAgedOutFromBidDate(IQuoteTransactionSet qts) throws Exception{
		boolean b = false;
		return settings.isAgedOutAfterBidDate(qts.getQuote().getBidDate());
	}
	/**
	 * 
	 * @param context
	 * @param datePATReleaseDate
	 * @return true if we should age this out according to predicted release dates
	 */
	public boolean isAgedOutFromPredictedReleaseDate(UserContext context,Date datePATReleaseDate) throws Exception{
		boolean b = false;
		return settings.isAgedOutFromPredictedReleaseDate(context, datePATReleaseDate);
	}


	/**
	 * call this to create all of the states for this project (Quote/Win/Loss etc)
	 * @throws Exception
	 */
	public void createStates() throws Exception{
		// Phase path: the CreateState uses the earliest create date among all phase quotes. Each
		// quote's submittals, snapshots and POs are loaded along the way.
		if (phts != null){
			Date date = null;
			for(IQuoteTransactionSet qts : phts.getQuotes()){
				Date dateQuote = qts.getQuote().getCreateDate();
				if (dateQuote != null){
					if (date == null){
						date = dateQuote;
					}else{
						if (date.after(dateQuote)){
							date = dateQuote;
						}
					}
				}
				loadQuoteStates(qts);
			}
			if (date != null){
				alStates.add(new CreateState(this,date));
			}
		}else{
			if (qts != null){
				alStates.add(new CreateState(this,qts.getQuote().getCreateDate()));
				loadQuoteStates(qts);
			}
		}
		// List.sort on an ArrayList is stable, so events sharing a date keep their load order.
		sortData();

		if (phts != null){
			for(IQuoteTransactionSet qts : phts.getQuotes()){
				loadQuoteAttachments(qts);
			}
		}else{
			if (qts != null){
				loadQuoteAttachments(qts);
			}
		}
		// Sorted again because attachment states were appended after the first sort.
		sortData();

		// Every loader has updated dateLastAction by now, so the gap measures idleness across all
		// loaded events.
		long nDays = DateUtil.daysBetweenDates(context.getDBTime(), getLastActionDate());
		if (nDays > settings.getAutoLostWithNoActivityAfterDays()){
			//no activity for too long auto sets Lost
			if (phts != null){
				// Lost is appended after sorting, so it becomes getLastState regardless of its
				// date.
				alStates.add(new Lost(this,phts.getCurrentQuoteTransactionSet()));
			}else{
				if (qts != null){
					alStates.add(new Lost(this,qts));
				}
			}
		}
	}
	void loadSubmittals(IQuoteTransactionSet qts) throws Exception{
		// Each matching submittal becomes a SubmittalState, and its attachments are recorded as
		// well.
		CHSC_SUBMITTAL[] subs = CHSC_SUBMITTAL_Factory.getInstance().getMatchingSubmittals(context, 1, qts.getQuote().getDBID(), qts.getQuote().getQuoteID());
		for(CHSC_SUBMITTAL sub : subs){
			alStates.add(new SubmittalState(this,sub));
			loadSubmittalAttachments(sub);
		}
	}
	/**
	 * load the attachments associated with a submittal
	 * @param sub
	 * @throws Exception
	 */
	void loadSubmittalAttachments(CHSC_SUBMITTAL sub) throws Exception{
		// Every attachment is recorded, but only those with a file name count as activity.
		ArrayList<IAttachment> al = sub.getAttachments(context);
		for(IAttachment att : al){
			alAttachmentAttributes.add(new AttachmentAttributes(att));
			if (!NString.blank(att.getFileName())){
				//attachments are a good sign of activity
				checkLastDate(att.getCreateDate());
				checkLastDate(att.getUpdateDate());
			}
		}
	}
	void sortData(){
		// Ascending by event date; how null dates compare is left to DateUtil.compareTo.
		alStates.sort(new Comparator<State>(){
			@Override
			public int compare(State o1, State o2) {
				return DateUtil.compareTo(o1.getEventDate(), o2.getEventDate());
			}
		});
	}
	void loadQuoteStates(IQuoteTransactionSet qts) throws Exception{
		// The getPOs call is made for its side effects: caching the POs and adding their POStates.
		loadSubmittals(qts);
		for(CHSC_QUOTE_SNAPSHOT s : CHSC_QUOTE_SNAPSHOT.getForQuote(context,qts.getQuote().getDBID(),qts.getQuote().getQuoteID())){
			checkLastDate(s.getSnapshotDate());
			alStates.add(new Snapshot(s));
		}
		getPOs(qts);
	}
	CHSC_PO[] getPOs(IQuoteTransactionSet qts) throws Exception{
		CHSC_PO[] pos = null;
		if (qts != null){
			// For example, DBID "A" with quote ID 42 gives the key "A:42".
			String strKey = qts.getQuote().getDBID() + ":" + qts.getQuote().getQuoteID();
			pos = hsPOs.get(strKey);
			// Only a missing entry triggers a load; an empty array is cached like any other
			// result.
			if (pos == null){
				pos = CHSC_PO_Factory.getInstance().getMatchingRows(context, 1, qts.getQuote().getDBID(), qts.getQuote().getQuoteID());
				for(CHSC_PO po : pos){
					//po's are a valid check of activity
					checkLastDate(po.getCreateDate());
					checkLastDate(po.getTransmitDate());
					alStates.add(new POState(this,po));
				}
				hsPOs.put(strKey,pos);
			}
		}
		return pos;
	}
	void loadQuoteAttachments(IQuoteTransactionSet qts) throws Exception{
		// Unlike submittal attachments, every quote attachment counts as activity. Only file names
		// starting with "Quote: " or "Breakout: " also become QUOTE or BREAKOUT states.
		ArrayList<IAttachment> al = CHSC_QUOTE_ATTACHMENTS.getQuoteAttachments(context, qts.getQuote().getDBID(), qts.getQuote().getQuoteID());
		for(IAttachment att : al){
			checkLastDate(att.getCreateDate());
			checkLastDate(att.getUpdateDate());
			alAttachmentAttributes.add(new AttachmentAttributes(att));
			if (!NString.blank(att.getFileName())){
				if (att.getFileName().startsWith("Quote: ")){
					alStates.add(new Attachment(this,att,"QUOTE"));
				}else if (att.getFileName().startsWith("Breakout: ")){
					alStates.add(new Attachment(this,att,"BREAKOUT"));
				}
			}
		}
	}
	public State getLastState(){
		// Returns null when no states are loaded.
		State state = null;
		if (alStates.isEmpty() == false){
			state = alStates.get(alStates.size() - 1);
		}
		return state;
	}
	/**
	 * @param stateNow
	 * @return state before this state
	 */
	public State getPreviousTransitionState(State stateNow){
		// Matching is by identity, so stateNow must come from getTransitionStates, since Combined
		// and RoundOf wrap the original states. The result is null when stateNow is first or not
		// present.
		State state = null;
		boolean bFound = false;
		for(State stateT : getTransitionStates()){
			if (stateT == stateNow){
				bFound = true;
				break;
			}else{
				state = stateT;
			}
		}
		return bFound ? state : null;
	}
	/**
	 * 
	 * @param stateNow
	 * @return next state transition after this state
	 */
	public State getNextTransitionState(State stateNow){
		// Returns null when stateNow is last or not present.
		State state = null;
		boolean bFound = false;
		for(State stateT : getTransitionStates()){
			if (stateT == stateNow){
				bFound = true;
			}else if (bFound){
				state = stateT;
				break;
			}
		}
		return state;
	}
	/**
	 * 
	 * @returns al a list of states that represent a transition from the current state to another state
	 */
	public List<State> getTransitionStates(){
		if (alTransitions == null){
			//we only want to add states that represent change NOT just loop backs
			List<State> al = mergeDuplicates(alStates);

			al = removePattern(al,"SNAP-0");
			
			CHSC_QUOTE_STATUS statusQ = CHSC_QUOTE_STATUS.getOnQuote();
			if (statusQ != null){
				al = removePattern(al,"SNAP-" + statusQ.getQuoteStatusID());
			}
			
			// Counts repeats per state name. For example, A, B, A, CREATEPO, B becomes A, B,
			// RoundOf(A,false,2), CREATEPO, RoundOf(B,true,1).
			HashMap<String,Integer> hm = new HashMap<String, Integer>();
			boolean bHavePO = false;
			List<State> al2 = new ArrayList<State>();
			for(State s : al){
				// Every state whose name contains CREATEPO is kept as is, but only the first one
				// clears the repeat counts.
				if (s.getState().contains("CREATEPO")){
					al2.add(s);
					if (!bHavePO){
						//clear history when we go to PO
						bHavePO = true;
						hm.clear();
					}
				}else{
					Integer i = hm.get(s.getState());
					if (i == null){
						i = 1;
						if (!bHavePO){
							al2.add(s);
						}else{
							al2.add(new RoundOf(s,bHavePO,i));
						}
						hm.put(s.getState(), i);
					}else{
						i++;
						al2.add(new RoundOf(s,bHavePO,i));
						hm.put(s.getState(), i);
					}
				}
			}
			alTransitions = al2;
		}
		return alTransitions;
	}
	/**
	 * @param al
	 * @param str
	 * @returns a new list that preserves the sequence but strips out all states with str as their state name.
	 */
	List<State> removePattern(List<State> al,String str){
		// Drops states whose name equals str exactly and keeps the others in order.
		List<State> alReturn = new ArrayList<State>();
		for(State s : al){
			if (!s.getState().equals(str)){
				alReturn.add(s);
			}
		}
		return alReturn;
	}
	/**
	 * @param al
	 * @returns a new list that groups duplicate states together
	 */
	List<State> mergeDuplicates(List<State> al){
		// Merges only consecutive runs. A, A, A becomes Combined(Combined(A,A),A), while A, B, A
		// stays as three states.
		List<State> alReturn = new ArrayList<State>();
		State stateLast = null;
		for(State s : al){
			if (stateLast == null){
				stateLast = s;
			}else{
				if (s.getState().equals(stateLast.getState())){
					stateLast = new Combined(stateLast,s);
				}else{
					alReturn.add(stateLast);
					stateLast = s;
				}
			}
		}
		if (stateLast != null){
			alReturn.add(stateLast);
		}
		return alReturn;
	}
	/**
	 * @param al
	 * @param str1
	 * @param str2
	 * @return list of states where we combine str1,str2 if we see them in sequence
	 */
	List<State> combinePattern2(List<State> al,String str1,String str2){
		// Wraps a state named str1 with the state right after it when that one is named str2; any
		// other pair is kept as is.
		List<State> alReturn = new ArrayList<State>();
		State stateLast = null;
		for(State s : al){
			if (stateLast == null){
				stateLast = s;
			}else{
				if (stateLast.getState().equals(str1) && s.getState().equals(str2)){
					stateLast = new Combined(stateLast,s);
				}else{
					alReturn.add(stateLast);
					stateLast = s;
				}
			}
		}
		if (stateLast != null){
			alReturn.add(stateLast);
		}
		return alReturn;
	}

	/**
	 * @return territory
	 */
	public String getWorkgroup(){
		// Null when no quote was found.
		String str = null;
		if (qts != null){
			str = qts.getQuote().getCreateTerritoryID();
		}
		return str;
	}
	public IQuoteTransactionSet getQuoteTransactionSet(){ return qts; }

	/**
	 * @param date
	 * @return list of attachments created before this date
	 */
	List<AttachmentAttributes> getAttachmentsAfter(Date date){
		// Returns attachments created strictly before the date; those with no create date are
		// skipped, and a null date gives an empty list.
		List<AttachmentAttributes> al = new ArrayList<AttachmentAttributes>();
		if (date != null){
			for(AttachmentAttributes aa : alAttachmentAttributes){
				if (aa.getAttachment().getCreateDate() != null && date.after(aa.getAttachment().getCreateDate())){
					al.add(aa);
				}
			}
		}
		return al;
	}
	/**
	 * @param date
	 * @return colors assigned to attachments created before this date
	 */
	public HashSet<Integer> getAttachmentColors(Date date){
		// Only positive colour IDs are kept, and the set removes repeats.
		HashSet<Integer> al = new HashSet<Integer>();
		for(AttachmentAttributes aa : getAttachmentsAfter(date)){
			if (aa.getColorID() > 0){
				al.add(aa.getColorID());
			}
		}
		return al;
	}
	/**
	 * @param date
	 * @return categories assigned to attachments created before this date
	 */
	public HashSet<Integer> getAttachmentCategories(Date date){
		// Only positive category IDs are kept, and the set removes repeats.
		HashSet<Integer> al = new HashSet<Integer>();
		for(AttachmentAttributes aa : getAttachmentsAfter(date)){
			if (aa.getCategoryID() > 0){
				al.add(aa.getCategoryID());
			}
		}
		return al;
	}
}
