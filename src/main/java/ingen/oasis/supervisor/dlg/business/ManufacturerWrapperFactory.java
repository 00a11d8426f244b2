package ingen.oasis.supervisor.dlg.business;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;

import java.sql.SQLException;
import java.util.ArrayList;

import norian.util.NString;

/**
 * Finds the manufacturers repped at the workgroup (all when none is given). A named search is
 * "Show All" or a product type.
 */
public class ManufacturerWrapperFactory extends WrapperFactory
{
	boolean bActiveOnly;
	boolean bParentsOnly;
	int nRS;

	/**
	 * nRS is the kind of sale the manufacturer is wanted for, as in CustomerWrapperFactory:
	 * resell keeps the buy/sell ones, commissioned leaves out those that are resale only.
	 */
	public ManufacturerWrapperFactory(UserContext context, String strTerritoryID, boolean bActiveOnly, boolean bParentsOnly, int nRS)
	{
		super(context, strTerritoryID);
		this.bActiveOnly = bActiveOnly;
		this.bParentsOnly = bParentsOnly;
		this.nRS = nRS;
	}

	public Wrapper[] searchFor(String strPattern) throws SQLException
	{
		ArrayList<Object> alValues = new ArrayList<Object>();
		// The pattern values go after getWhere's parameters to keep the ? order.
		String strWhere = getWhere(alValues) + " AND (ManufacturerName LIKE ? OR DisplayID LIKE ?)";
		alValues.add(strPattern);
		alValues.add(strPattern);
		return load(strWhere, alValues);
	}

	public Wrapper[] searchAction(String strAction) throws SQLException
	{
		ArrayList<Object> alValues = new ArrayList<Object>();
		String strWhere = getWhere(alValues);
		// Any action but "Show All" is taken as a product type, so an unknown one gives no rows
		// rather than an early empty return.
		if (!NString.equals(strAction, SHOW_ALL))
		{
			strWhere += " AND ProductType = ?";
			alValues.add(strAction);
		}
		return load(strWhere, alValues);
	}

	String getWhere(ArrayList<Object> alValues)
	{
		StringBuilder sb = new StringBuilder("WHERE 1 = 1");
		if (bActiveOnly)
			sb.append(" AND Active = 'Y'");
		if (bParentsOnly)
			sb.append(" AND (ParentCompany IS NULL OR ParentCompany = '')");
		// RS_ALL adds no filter. A null ResaleOnly counts as not resale only.
		if (nRS == CustomerWrapperFactory.RS_RESELL)
			sb.append(" AND BuySellOk = 'Y'");
		else if (nRS == CustomerWrapperFactory.RS_COMMISSIONED)
			sb.append(" AND (ResaleOnly IS NULL OR ResaleOnly <> 'Y')");
		if (!NString.isBlank(strTerritoryID))
		{
			// Only manufacturers repped at the workgroup are kept.
			sb.append(" AND ManufacturerID IN (SELECT ManufacturerID FROM CHSC_MANUFACTURER_REPED_AT WHERE TerritoryID = ?)");
			alValues.add(strTerritoryID);
		}
		return sb.toString();
	}

	Wrapper[] load(String strWhere, ArrayList<Object> alValues) throws SQLException
	{
		return load("SELECT " + CHSC_MANUFACTURERS.getSelectListS() + " FROM CHSC_MANUFACTURERS " + strWhere + " ORDER BY ManufacturerName", alValues,
			rset -> new ManufacturerWrapper(context, new CHSC_MANUFACTURERS(rset), strTerritoryID));
	}
}
