/*
 * Defines the abstract base for a timestamped step in a quote's history. Each step holds an event
 * date and a state label, and subclasses supply the quoter, the vertical market, and the brand,
 * specifier, direct customer and sales account ID sets that apply at that step.
 */
package ingen.oasis.core.ml.qr2;

import istad.chs.specialization.Specialization;

import java.util.Date;
import java.util.Set;

import norian.util.NString;

public abstract class State
{
	public static final String STATE_CREATE = "CREATED";
	public static final String STATE_NEW_BID = "NEWBID";
	public static final String STATE_CREATE_PO = "CREATEPO";
	public static final String STATE_CUSTOMER_QUOTE = "QUOTE";
	public static final String STATE_BREAKOUT = "BREAKOUT";
	public static final String STATE_CREATE_SUBMITTAL = "CRATE_SUBMITTAL";
	public static final String STATE_SUBMITTAL = "SUBMITTAL";
	public static final String STATE_LOST = "LOST";
	public static final String STATE_INIT = "INIT";
	public static final String STATE_RFQ = "RFQ";
	public static final String STATE_QUOTE_CUSTOMER = "QUOTE";
	public static final String STATE_SPEC_REG = "SPEC_REG";
	/**
	 * Used as a prefix: Snapshot appends the quote header status to it to form labels.
	 */
	public static final String STATE_SNAPSHOT = "SNAP-";

	Date		dateEvent;
	String	strState;

	public State(Date date, String strState)
	{
		dateEvent = date;
		this.strState = strState;
	}

	public Date getEventDate()
	{
		return dateEvent;
	}

	/**
	 * Returns the same date as getEventDate here; Combined overrides it to report its second
	 * state's date.
	 */
	public Date getLastEventDate()
	{
		return dateEvent;
	}

	public void setState(String state)
	{
		strState = state;
	}

	public String getState()
	{
		return strState;
	}

	public abstract String getQuoterUserID();

	public abstract String getVerticalMarket();

	public abstract Set<String> getBrands();

	public abstract Set<String> getSpecifiers() throws Exception;

	public abstract Set<String> getDirectCustomers() throws Exception;

	public abstract Set<String> getSalesAccounts() throws Exception;

	/**
	 * True only for a non-blank role that matches neither the application's direct nor indirect
	 * customer role, so customer roles never count as specifiers.
	 */
	protected boolean isSpecifier(String strRole)
	{
		return !NString.blank(strRole) && !NString.equals(strRole, Specialization.getApplication().getDirectCustomer()) &&
		!NString.equals(strRole, Specialization.getApplication().getIndirectCustomer());
	}
}
