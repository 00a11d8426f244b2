/*
 * Holds one result line of a part-history query and renders it as a JSON object of cells. The
 * constructor copies the 22 positional columns of the current ResultSet row, so it must be called
 * while the cursor is on a row, and it depends on the query's column order. The first column tells
 * quote rows (Q) from purchase-order rows. getJSON formats numbers, money and dates through the
 * shared Styles instance and wraps each value in its own object.
 */
package ingen.oasis.plu.api;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.util.StringExtras;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import norian.json.JObject;
import norian.util.Styles;

public class PartHistory_row {

	/**
	 * Column selectors stored by setSelectedColumn; a new row starts at COL_NONE, and getJSON does
	 * not read the selection.
	 */
	public static final int COL_NONE 	=	0;
	public static final int COL_SELL 	=	1;
	public static final int COL_LEVEL1 	=	2;
	public static final int COL_LEVEL2 	=	3;
	public static final int COL_LEVEL3 	=	4;

	static final Styles styles = Styles.getInstance();
	UserContext context;

	private String strQP;
	private String strDBID;
	private int nID;

	private String strPart;
	private String strFixtureType;
	private String strDescription;

	private Date dateUpdateDate;
	private String strUpdateUserID;

	private String strDistributorID;

	private java.math.BigDecimal bdCost;
	private java.math.BigDecimal bdMFGOPrice;
	private java.math.BigDecimal bdSell;
	private java.math.BigDecimal bdLevel1;
	private java.math.BigDecimal bdLevel2;
	private java.math.BigDecimal bdLevel3;

	private BigDecimal bdCommission;
	private String strCommissionPD;
	private BigDecimal bdQuantity;
	private String strProject;
	private String strAgencyQuote;
	private String strMFGQuote;
	private String strPONumber;

	private int nSelectedColumn = COL_NONE;

	PartHistory_row(UserContext context, ResultSet res) throws SQLException {
		this.context = context;
		strQP = res.getString(1);
		strDBID = res.getString(2);
		// Column 3 is the quote or PO ID read as an int; a SQL NULL comes back as 0, which
		// getTransactionURL treats as having no link.
		nID = res.getInt(3);
		strPart = res.getString(4);
		strFixtureType = res.getString(5);
		strDescription = res.getString(6);
		dateUpdateDate = res.getDate(7);
		strUpdateUserID = res.getString(8);
		strDistributorID = res.getString(9);
		// Column 10 holds the distributor price for quote rows and the summed net price for order
		// rows.
		bdSell = res.getBigDecimal(10);
		bdLevel1 = res.getBigDecimal(11);
		bdLevel2 = res.getBigDecimal(12);
		bdLevel3 = res.getBigDecimal(13);
		bdCommission = res.getBigDecimal(14);
		strCommissionPD = res.getString(15);
		bdQuantity = res.getBigDecimal(16);
		strProject = res.getString(17);
		strAgencyQuote = res.getString(18);
		strMFGQuote = res.getString(19);
		strPONumber = res.getString(20);
		bdMFGOPrice = res.getBigDecimal(21);
		bdCost = res.getBigDecimal(22);
	}

	public void setSelectedColumn(int n) {
		nSelectedColumn = n;
	}

	public int getSelectedColumn() {
		return nSelectedColumn;
	}

	/**
	 * Resolves the stored distributor ID to its display form; if the lookup throws, the raw ID is
	 * returned instead.
	 */
	public String getDistributorID() {
		try {
			return CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorDisplayID(context, strDistributorID, true);
		} catch (Exception ex) {
			return strDistributorID;
		}
	}

	public BigDecimal getCommission() {
		return bdCommission;
	}

	public String getCommissionPD() {
		return strCommissionPD;
	}

	public BigDecimal getQuantity() {
		return bdQuantity;
	}

	public String getProject() {
		return strProject;
	}

	public String getAgencyQuote() {
		return strAgencyQuote;
	}

	public String getMFGQuote() {
		return strMFGQuote;
	}

	public String getPONumber() {
		return strPONumber;
	}

	public java.math.BigDecimal getCost() {
		return bdCost;
	}
	public java.math.BigDecimal getMFGOPrice() {
		return bdMFGOPrice;
	}

	public java.math.BigDecimal getSell() {
		return bdSell;
	}

	public java.math.BigDecimal getLevel1() {
		return bdLevel1;
	}

	public java.math.BigDecimal getLevel2() {
		return bdLevel2;
	}

	public java.math.BigDecimal getLevel3() {
		return bdLevel3;
	}

	public String getPart() {
		return strPart;
	}

	public String getFixtureType() {
		return strFixtureType;
	}

	public String getDescription() {
		return strDescription;
	}

	public Date getUpdateDate() {
		return dateUpdateDate;
	}

	public String getUpdateUserID() {
		return strUpdateUserID;
	}

	/**
	 * Builds a link from the row kind, database ID and transaction ID: a quote row with DBID A1
	 * and ID 42 gives quote:A1:42, any other row gives po:A1:42, and an ID of 0 gives null.
	 */
	public String getTransactionURL() {

		String strURI = null;
		if (StringExtras.isEqualNULL( strQP, "Q" )) {
			if (nID != 0)
				strURI = "quote:" + strDBID + ":" + nID;

		} else {
			if (nID != 0)
				strURI = "po:" + strDBID + ":" + nID;

		}

		return strURI;
	}

	public JObject getJSON() {

		JObject joItem = new JObject();
		// Cells are keyed by name and include more fields than the eight columns listed in the
		// table layout; Code is always blank.
		addCell( joItem , "Code", "");
		addCell( joItem , "Type", getFixtureType());
		addCell( joItem , "Catalog", getPart());
		addCell( joItem , "Description", getDescription());
		addCell( joItem , "Quantity", styles.NFormat( getQuantity()));
		addCell( joItem , "Sell", styles.CFormat( getSell() ));
		addCell( joItem , "Level1", styles.CFormat( getLevel1() ));
		addCell( joItem , "Level2", styles.CFormat( getLevel2() ));
		addCell( joItem , "Level3", styles.CFormat( getLevel3() ));
		addCell( joItem , "AgencyQuote", getAgencyQuote() );
		addCell( joItem , "MFGOPrice", styles.CFormat( getMFGOPrice()));
		addCell( joItem , "Cost", styles.CFormat( getCost() ));
		addCell( joItem , "Customer", getDistributorID());
		addCell( joItem , "MFGQuote", getMFGQuote() );
		addCell( joItem , "PONumber", getPONumber() );
		addCell( joItem , "Project", getProject());
		addCell( joItem , "URL", getTransactionURL());
		addCell( joItem , "UpdateDate", styles.DFormat( getUpdateDate() ));
		addCell( joItem , "UpdateUserID", getUpdateUserID());
		
		return joItem;
	}

    /**
     * Each value is wrapped in its own object under the value key instead of being stored directly
     * on the row object.
     */
    void addCell( JObject joItem, String strCell, String str) {
    	JObject jo = new JObject();
    	joItem.set( strCell , jo );
    	jo.set( "value" , str );
    }
} // class PartHistory_row
