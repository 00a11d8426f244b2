/*
 * Backs a page for booking a sample on the calendar. setURI loads the SMPL_ITEM that the URI names
 * and, when the URI carries a ':Continue:' segment, keeps the conflict name and the dates picked
 * earlier. getValue gives the page its start and end dates, using those kept dates before defaults
 * built from the SAMPLE_DEFAULT_DAYS preference. When the 'schedule' action fires, scheduleIt
 * reads the form controls and checks resource and user conflicts. It then either saves and commits
 * the booking or sets the page up for a reload that asks the user to continue. The fields errors,
 * bContinue and message carry state between these calls.
 */
package ingen.oasis.samples.awi.samplemobile;

import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.awi.event.ActionListener;
import ingen.oasis.core.awi.swing.controls.Label;
import ingen.oasis.interapp.objects.URIToObject;

import istad.chs.CHSC_PREFERENCES;
import istad.chs.UserContext;
import istad.chs.calendar.SCH_ITEM;
import istad.chs.calendar.SCH_ITEM_FOR;
import istad.chs.calendar.SCH_ITEM_RESOURCE;
import istad.chs.calendar.SCH_RESOURCE;
import istad.chs.samples.SMPL_ITEM;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.supervisor.CHSC_USERS;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import norian.util.DateUtil;
import norian.util.Debug;
import norian.util.NString;

/**
 * Control Data class which will set up the values and
 * commands for scheduling a sample
 *
 */
public class ScheduleSampleControlData implements IControlData, ActionListener {
	UserContext  context;
	String       strURI;
	SMPL_ITEM    sample;
	/**
	 * Label control names for fields that failed validation; scheduleIt refills it on each call
	 * and handleErrors reads it to colour those labels red.
	 */
	private ArrayList<String> errors = new ArrayList<String>();
	public boolean isExclusive=false; // By Default
	/**
	 * Set by setURI when the URI holds 'Continue' and by scheduleIt when it appends a Continue
	 * segment, so a second submit against the same non-exclusive conflict goes through.
	 */
	public boolean bContinue = false;
	/**
	 * Name shown in the conflict prompt, taken from the first field after ':Continue:'.
	 */
	public String message;
	/**
	 * Dates from the Continue segment; when set, getValue returns them in place of the computed
	 * defaults.
	 */
	public Date selectedStartDate;
	public Date selectedEndDate;

    /**
	 * Constructor
	 */
	public ScheduleSampleControlData() {
	}
	
	/**
	 * Sets the UserContext
	 */
	@Override
	public void setContext(UserContext context) {
		this.context=context;
	}
	

	/**
	 * @return the UserContext
	 */
	@Override
	public UserContext getContext() {
		return context;
	}

	/**
	 * Called by drawer class to get the updated Sample object
	 * 
	 * @return the Sample object
	 */
	public SMPL_ITEM getSample() {
		return sample;
	}
	
	/**
	 * @return if the item is exclusive or not
	 */
	public boolean isExclusive() {
		return isExclusive;
	}

	/**
	 * Empty unless a Continue segment was seen, so the prompt text exists only on the reload after
	 * a conflict.
	 */
	public String getContinueMessage(){
		if(bContinue)
				return "Scheduling Conflict for "+message+" would you like to continue?";
		return "";
	}
	/**
	 *  Sets the URI used for the Schedule Sample page
	 *  Must identify a sample to make a valid URI
	 */
	@Override
	public void setURI(String uri) throws Exception {
		this.strURI = uri;
		if(this.strURI.contains("Continue")){
			// Removing this suffix first keeps it out of the tokens parsed below and out of the
			// stored URI.
			this.strURI = this.strURI.replaceAll("&GetFromID=Content", "");
			bContinue = true;

			String[]tokens = this.strURI.split(":Continue:");
			// Only text after the first ':Continue:' is read, and it must split into exactly name,
			// start and end; because split drops trailing empty strings, 'PN::' gives one part and
			// leaves message and dates unchanged while bContinue is still true.
			String[]tok = tokens[1].split(":");
			if(tok.length==3){
				message = tok[0];
				if(!NString.blank(tok[1])){
					selectedStartDate = DateUtil.parseToDatabaseStandard(tok[1]);
				}
				if(!NString.blank(tok[2])){
					selectedEndDate = DateUtil.parseToDatabaseStandard(tok[2]);
				}
			}
		}
		
		// setContext must run first, because the lookup uses this.context; the first transaction
		// object is cast to SMPL_ITEM.
		URIToObject uto = new URIToObject(strURI);
		sample = (SMPL_ITEM) uto.getFirstTransactionDBO(this.context);
		
	}

	/**
	 * @return the URI for the Sample
	 */
	@Override
	public String getURI() {
		return strURI;
	}

	/**
	 * Based on the Key used in the Oasis XML
	 */
	@Override
	public Object getValue(String key, int row) {
		Object value = null;
		
		// Only the two date keys give a value; a null or any other key gives null, and row is not
		// used.
		if(key != null)
		{
			switch (key) {
				case "defaultStart":
					if(selectedStartDate == null)
						value = getDefaultStartDate();
					else
						value = selectedStartDate;
					break;
				case "defaultEnd":
					if(selectedEndDate == null)
						value = getDefaultEndDate();
					else
						value = selectedEndDate;
					break;
				default:
					break;
			}
		}
		return value;
	}

	/**
	 * Not Using Set Value
	 *
	 */
	@Override
	public void setValue(String key, int row, Object value) {
		
		
	}
	
	public SCH_ITEM[] getScheduled(){
		// Returns null, not an empty array, when no sample is loaded or the query fails; the
		// SQLException is only logged.
		if(sample != null)
		{
			try {
				return sample.getUpcommingSchedules(this.context.getAnyConnection());
			} catch (SQLException ex) {
				Debug.getInstance().log(ex);
			}
		}
		return null;
	}
	
	/**
	 * @param item - the SCH_ITEM
	 * @return an ArrayList<String> of the UserNames
	 */
	public ArrayList<String> getScheduledTo(SCH_ITEM item){
		ArrayList<String> alUsers = new ArrayList<String>();
		try {
			String userIDs = item.getWho(context);
			if(!NString.blank(userIDs))
			{
				// IDs are trimmed and kept on first occurrence only, so 'a, b,a' gives [a, b]; a
				// SQL failure gives an empty list.
				String[]tokens = userIDs.split(",");
				for(String tok : tokens){
					if(!alUsers.contains(tok.trim()))
						alUsers.add(tok.trim());
				}
			}
		} catch (SQLException ex) {
			Debug.getInstance().log(ex);
		}
		return alUsers;
	}

	/**
	 * @return the CHSC_MANUFACTURERS + " sample: " + SMPL_ITEM
	 */
	public String getDefaultTitle(){
		String title = "";
		// Empty when no sample is loaded or the manufacturer lookup fails.
		if(sample != null)
		{
			try {
				CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, sample.getManufacturerID());
				if(mfg!=null)
					title += mfg.getManufacturerName()+ " sample: " + sample.getPartNumber();
				else
					title += "sample: " + sample.getPartNumber();
			} catch (SQLException ex) {
				Debug.getInstance().log(ex);
			}
		}
		return title;
	}
	
	/**
	 * @param date
	 * @return a string formatted date
	 */
	public String formatDate(final Date date)
	{
		if(date!=null)
			return DateUtil.getStandard(date);
		
		return "";
	}
	
	/**
	 * @param id
	 * @return the full name of the user
	 */
	public String getFullName(final String id)
	{
		String name = "";
		
		if(!NString.blank(id)){
			try {
				CHSC_USERS user = CHSC_USERS.getUser(this.context, id);
				if(user!=null)
					name = user.getFullName();
			} catch (SQLException ex) {
				Debug.getInstance().log(ex);
			}
		}
		
		return name;
	}

	/**
	 * @return a Date SAMPLE_DEFAULT_DAYS days from now
	 */
	public Date getDefaultStartDate(){
		Calendar cal = Calendar.getInstance();
		// The preference defaults to "5", so the result is now plus 5 days, keeping the current
		// time of day; a non-numeric value makes parseInt throw NumberFormatException.
		cal.add(Calendar.DAY_OF_YEAR, Integer.parseInt(CHSC_PREFERENCES.getPreference("SAMPLE_DEFAULT_DAYS", "5")));
		Date date = cal.getTime();
		return date;
	}
	
	/**
	 * @return a Date SAMPLE_DEFAULT_DAYS days from now (+2 days)
	 */
	public Date getDefaultEndDate(){
		Calendar cal = Calendar.getInstance();
		// Reads the same preference as the start date, so with the default of 5 the end is now
		// plus 7 days.
		int days = Integer.parseInt(CHSC_PREFERENCES.getPreference("SAMPLE_DEFAULT_DAYS", "5"));
		// Two days after the default start date
		days+=2; 
		cal.add(Calendar.DAY_OF_YEAR, days);
		Date date = cal.getTime();
		return date;
	}
	
	/**
	 * @return Returns true if current user is an ADMIN else false
	 */
	public boolean isAdmin()
	{
		return context.hasAccess(4194304, 32);
	}

	/**
	 * @return the UserName of current user
	 */
	public String getCurrentUserName() {
		return context.getUserName();
	}

	/**
	 * Method which schedules the Sample
	 * @param cr - Control Registry
	 * @return - true if it can be scheduled, false if it cannot
	 */
	public boolean scheduleIt(IControlRegistry cr)
	{
		boolean complete = false;
		// Cleared first so that handleErrors sees only the failures from this attempt.
		errors.clear();
		try {
			Date startDate = null;
			Date endDate = null;
			// The 'gui' device returns Date values directly; any other device returns text, which
			// is parsed with DateUtil.parseToDatabaseStandard.
			if(cr.getEnvironment().getDevice().equals("gui"))
			{
				startDate = cr.getControlValueDate("startField");
				endDate = cr.getControlValueDate("endField");
			}
			else
			{
				String startDateStr = cr.getControlValueString("startField");
				startDate = DateUtil.parseToDatabaseStandard(startDateStr);
				String endDateStr = cr.getControlValueString("endField");
				endDate = DateUtil.parseToDatabaseStandard(endDateStr);
			}
			
			String title = cr.getControlValueString("titleField");
			String userId = cr.getControlValueString("scheduledToField");
			// The scheduledTo control holds a full name; a name with no matching user leaves user
			// null and fails the check below.
			CHSC_USERS user = CHSC_USERS.getUserByFullName(context, userId);
			String notes = cr.getControlValueString("note");
			
			// All four values are required; if any one is missing, nothing is saved and the
			// matching labels are added to errors further down.
			if(!NString.blank(title)&&startDate!=null&&endDate!=null&&user!=null)
			{
				complete = true;
			// Reuses the sample's calendar resource, or makes a new one of kind SAMPLE.
			SCH_RESOURCE resource = SCH_RESOURCE.getResource(context, sample);
			if(resource==null)
			{
				resource = new SCH_RESOURCE(context, sample);
				resource.setKind("SAMPLE");
			}
			
			// If they edit the name
			resource.setName(title);
			
			SCH_ITEM item = new SCH_ITEM(context);
				item.setStarting(startDate);
				item.setEnding(endDate);
				item.setTitle(title);
				if(notes!=null)
					item.setNote(notes);
				
			SCH_ITEM_RESOURCE itemResource = new SCH_ITEM_RESOURCE(item, resource);

				// An exclusive resource always blocks: it clears the Continue state and strips
				// ':Continue' from the URI. A shared resource blocks only on the first pass,
				// appending ':Continue:<part number>:<start>:<end>' so the reload can ask for
				// confirmation. A repeat submit, with bContinue true, then proceeds.
				if(SCH_ITEM_RESOURCE.hasConflict(context.getAnyConnection(), null, itemResource.getDBID(), itemResource.getResourceID(),startDate, endDate))
				{
					SCH_RESOURCE alResource = itemResource.getResource(context);
					if(alResource.isExclusive())
					{
						cr.getControl("conflictLabel").setCaption("Scheduling Conflict for "+sample.getPartNumber()+" (Item is exclusive)");
						this.setURI(this.getURI().replaceAll(":Continue", ""));
						bContinue=false;
						complete=false;
					}else if(!bContinue)
					{
						cr.getControl("conflictLabel").setCaption(message);
						this.setURI(this.getURI()+":Continue:"+sample.getPartNumber()+":"+DateUtil.getOasisDateStandard(startDate)+":"+DateUtil.getOasisDateStandard(endDate));
						complete = false;
						bContinue=true;
					}					
				}
				
				SCH_ITEM_FOR itemFor = new SCH_ITEM_FOR(item, user);
				// Runs only while the booking is still allowed, and uses the same one-time
				// confirmation, naming the user instead of the part.
				if(complete&&itemFor.hasConflict(context.getAnyConnection()))
				{
					if(!bContinue)
					{
						cr.getControl("conflictLabel").setCaption(message);
						this.setURI(this.getURI()+":Continue:"+user.getFullName()+":"+DateUtil.getOasisDateStandard(startDate)+":"+DateUtil.getOasisDateStandard(endDate));
						complete = false;
						bContinue=true;
					}
				}
			
				if(complete)
				{
					// Saves resource, item, user assignment and resource link in that order, then
					// commits once; an exception on any of them goes to the catch, which rolls
					// back.
					resource.save(this.context.getAnyConnection());
					
					item.save(this.context.getAnyConnection());
					
					itemFor.save(context.getAnyConnection());
					itemResource.save(this.context.getAnyConnection());
					context.commit();
				}
			}
			
			// Missing-field labels are recorded only on failure; a conflict with all fields filled
			// leaves errors empty.
			if(!complete)
			{
				if(NString.blank(title))
					errors.add("titleLabel");
				
				if(startDate==null)
					errors.add("startLabel");
				
				if(endDate==null)
					errors.add("endLabel");
				
				if(user==null)
					errors.add("scheduledToLabel");
			}
			
		} catch (Exception ex) {
			// Any failure, including a date parse error or an exception from setURI, counts as not
			// complete and rolls back uncommitted work.
			complete = false;
			Debug.getInstance().log(ex);
			try {
				context.rollback();
			} catch (SQLException exRollback) {
				Debug.getInstance().log(exRollback);
			}
		}
		
		return complete;
	}

    @Override
	public void actionPerformed(ActionEvent e) {
		if(e!=null)
		{
			String type = null;
			boolean complete = false;
			// Only the 'schedule' command runs scheduleIt; for any other command, type stays null
			// and only a pending bContinue changes the page.
			if (e.getActionCommand().equals("schedule")) {
					type = " Schedule Sample";
					complete = this.scheduleIt(e.getEnvironment().getControlRegistry());
			}
			
			// On success the next page is ScanSample, built from the sample's DBID and kit ID;
			// after a conflict the page reloads the rewritten URI.
			if(complete)
			{	
				e.getEnvironment().setNextPage("ScanSample:samples:"+this.sample.getDBID()+":"+sample.getSampleKitID());
			}
			else if(bContinue){
				e.getEnvironment().setNextPage(this.getURI());
			}
						
			if(errors!=null&&errors.size()>0)
			{
				handleErrors(e.getEnvironment().getControlRegistry(), type);
			}
		}
	}

	/**
	 * Handle Errors when scheduling a sample
	 * @param control - The control registry
	 * @param type - Type of action that failed
	 */
	public void handleErrors(IControlRegistry control, String type)
	{
		boolean showMainError = true;
		for(String error : errors)
		{
			// Labels not present on the page are skipped.
			if(control.getControl(error) != null)
                control.getControl(error).setCaptionColor("red");
		}
		
		if(showMainError&&!NString.blank(type))
		{
			// The error label may be either of two Label classes, and each branch casts to its own
			// one; a control of any other type is left unchanged.
			if(control.getControl("errorLabel") instanceof Label)
			{
				Label lbl = (Label)control.getControl("errorLabel");
					lbl.setVisible(true);
					lbl.setCaption("Cannot " + type+", Ensure Information Is Correct");
			}
			else	if(control.getControl("errorLabel") instanceof ingen.oasis.core.awi.nww.controls.Label)
			{
				ingen.oasis.core.awi.nww.controls.Label lbl = (ingen.oasis.core.awi.nww.controls.Label)control.getControl("errorLabel");
					lbl.setVisible(true);
					lbl.setCaption("Cannot " + type+", Ensure Information Is Correct");
			}	
		}
	}
}
