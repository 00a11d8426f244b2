/*
 * Payment version of the topdown report generator. It decides which amount columns a report shows
 * from the checked parameters. It builds SQL over CHSC_PAYMENT from the saved Selection filter
 * plus a rolling twelve-month window on DateReceived. It feeds the result rows into a cube through
 * QueryToCube_Payment. The field list XML, the PaymentURIs field and the ReceivedMonth column tie
 * the cube to payment data.
 */
package ingen.oasis.reports.topdown.awi.payments;

import ingen.oasis.core.awi.FindQuery;
import ingen.oasis.interapp.reports.IField;
import ingen.oasis.payments.grp.AdjustmentAmount;
import ingen.oasis.payments.grp.AppliedAmount;
import ingen.oasis.payments.grp.CheckAmount;
import ingen.oasis.payments.grp.Difference;
import ingen.oasis.payments.grp.PaymentURIs;
import ingen.oasis.payments.grp.ReceivedMonth;
import ingen.oasis.payments.grp.ReconciledAmount;
import ingen.oasis.reports.topdown.awi.ShowingValues;
import ingen.oasis.reports2.srb.cube.Cube;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_PAYMENT;

import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;

import norian.calendar.FromToTimeframe;
import norian.pref.IArea;
import norian.sql.SQL;
import norian.util.Debug;
import norian.util.NString;

public class ReportGenerator extends ingen.oasis.reports.topdown.awi.ReportGenerator
	{
	/**
	 * getCountEstimate windows its count with these two fields rather than with the year and month
	 * that getQuery is given.
	 */
	int nLastYear = 2017;
	String strLastMonth = "12";

	public ReportGenerator(UserContext context,int nInstance) throws Exception
		{
		super(context,nInstance);
		}

	@Override
	public ShowingValues setupShowingFields(ingen.oasis.reports.topdown.awi.ReportParameters rp,boolean bShowLastYear)
		{
		// Each checked amount adds a cube field and its name, in a fixed order. For example, with
		// CheckAmount and Difference checked and bShowLastYear set, the names are CheckAmount,
		// Difference, LYCheckAmount, LYDifference.
		ShowingValues sv = new ShowingValues();

		if (rp.get("CheckAmount", false))
			{
			addShowingField(new CheckAmount());
			sv.add("CheckAmount");
			}

		if (rp.get("ReconciledAmount", false))
			{
			addShowingField(new ReconciledAmount());
			sv.add("ReconciledAmount");
			}

		if (rp.get("AdjustmentAmount", false))
			{
			addShowingField(new AdjustmentAmount());
			sv.add("AdjustmentAmount");
			}

		if (rp.get("Difference", false))
			{
			addShowingField(new Difference());
			sv.add("Difference");
			}

		if (rp.get("AppliedAmount", false))
			{
			addShowingField(new AppliedAmount());
			sv.add("AppliedAmount");
			}

		// The last-year names only add entries to the showing values. No further fields are added
		// for them.
		if (bShowLastYear)
			{
			if (rp.get("CheckAmount", false))
				sv.add("LYCheckAmount");

			if (rp.get("ReconciledAmount", false))
				sv.add("LYReconciledAmount");

			if (rp.get("AdjustmentAmount", false))
				sv.add("LYAdjustmentAmount");

			if (rp.get("Difference", false))
				sv.add("LYDifference");

			if (rp.get("AppliedAmount", false))
				sv.add("LYAppliedAmount");
			}

		return sv;
		}


	@Override
	protected void addURIField(Cube cube)
		{
		ArrayList<IField> al = new ArrayList<IField>();

		al.add(new PaymentURIs());
		cube.addFields(al);
		}

	@Override
	public Cube getCube(String strQuery) throws Exception
		{
		return getCube(new QueryToCube_Payment(this),strQuery);
		}

	/**	Get the count estimate for the row-count in the query.
	*/
	@Override
	public long getCountEstimate() throws SQLException
		{
		// If the query fails, the exception is logged and -1 is returned. QueryToCube_Payment
		// shows progress only when the estimate is above zero.
		int nCount = -1;

		try
			{
			String strQuery = "SELECT COUNT(*) "
							+ " FROM CHSC_PAYMENT p "
							+ " WHERE "+getSelection();
			FromToTimeframe tfField = new FromToTimeframe();

			tfField.setValue(getRolling12mTF(nLastYear,strLastMonth));
			strQuery += " AND "+tfField.getQuery(getContext().getAnyConnection(),"DateReceived",getContext().getDBTime());
			nCount = SQL.getInt(getContext().getAnyConnection(),strQuery);
			}
		catch (Exception ex)
			{
			Debug.getInstance().log(ex);
			}

		return nCount;
		}

	public String getQuery(int nYear) throws Exception
		{
		String strQuery = "SELECT " + CHSC_PAYMENT.getSelectListS()
						+ " FROM CHSC_PAYMENT p "
						+ " WHERE "+getSelection();
		FromToTimeframe tfField = new FromToTimeframe();

		strQuery += " AND "+tfField.getQuery(getContext().getAnyConnection(),"DateReceived",getContext().getDBTime());
		return strQuery;
		}

	public String getSelection() throws Exception
		{
		IArea area = getContext().getSessionPreferences("TOPDOWN2:"+getInstance());
		String strSelectFilter = area.get("Selection",null);
		String strSelect = null;

		// The saved filter is the string that PaymentFindDialog stores. FindQuery rebuilds its
		// WHERE clause against the CHSC_PAYMENT table under alias p.
		if (!NString.isBlank(strSelectFilter))
			{
			FindQuery fq = new FindQuery(getContext().getDBContext(),null,"CHSC_PAYMENT","p");

			fq.loadPreferences(strSelectFilter);

			String strNewSel = " "+fq.getWhere()+" ";

			// The padding spaces don't defeat this check. An empty WHERE gives two spaces, which
			// count as blank, so the default below is used.
			if (!NString.isBlank(strNewSel))
				strSelect = strNewSel;
			}

		// A condition that is always true keeps "WHERE ... AND timeframe" valid when no filter is
		// set.
		if (strSelect == null)
			strSelect = " 1 = 1 ";

		return strSelect;
		}

	@Override
	public String getQuery(int nYear,String strMonth) throws Exception
		{
		String strQuery = "SELECT " + CHSC_PAYMENT.getSelectListS()
						+ " FROM CHSC_PAYMENT p "
						+ " WHERE "+getSelection();
		FromToTimeframe tfField = new FromToTimeframe();

		// For example, a year and month give the twelve months that end with them, applied to
		// DateReceived.
		tfField.setValue(getRolling12mTF(nYear,strMonth));
		strQuery += " AND "+tfField.getQuery(getContext().getAnyConnection(),"DateReceived",getContext().getDBTime());
		return strQuery;
		}

	@Override
	public URL getFieldListXML()
		{
		return getClass().getResource("PaymentSummaryGenerator_FieldList.xml");
		}

	@Override
	public IField getSelectedColumnIField()
		{
		return new ReceivedMonth();
		}
	}
