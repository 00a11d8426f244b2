// Stand-in for the istad.chs.orders library: a line of a purchase order (table CHSC_POLINE).
package istad.chs.orders;

import istad.chs.UserContext;
import istad.chs.data._CHSC_POLINE;
import istad.chs.dba.LineRecord;
import norian.util.Debug;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class CHSC_POLINE extends _CHSC_POLINE implements LineRecord
{
	public CHSC_POLINE(ResultSet rset) throws SQLException
	{
		super(rset);
	}

	static CHSC_POLINE[] load(Connection conn, String strWhere, Object... aParams) throws SQLException
	{
		ArrayList<CHSC_POLINE> al = new ArrayList<CHSC_POLINE>();
		try (PreparedStatement stmt = conn.prepareStatement("SELECT " + getSelectListS() + " FROM CHSC_POLINE " + strWhere))
		{
			for (int n = 0; n < aParams.length; n++)
			{
				stmt.setObject(n + 1, aParams[n]);
			}
			try (ResultSet rset = stmt.executeQuery())
			{
				while (rset.next())
				{
					al.add(new CHSC_POLINE(rset));
				}
			}
		}
		return al.toArray(new CHSC_POLINE[0]);
	}

	UserContext context;
	CHSC_PO po;

	/**
	 * A line that finds its order through the context it was loaded in.
	 */
	public CHSC_POLINE(UserContext context, ResultSet rset) throws SQLException
	{
		this(rset);
		this.context = context;
	}

	public CHSC_PO getPO()
	{
		if (po == null && context != null)
		{
			try
			{
				po = CHSC_PO_Factory.getInstance().getPO(context, strDBID, nPOID);
			}
			catch (SQLException ex)
			{
				Debug.getInstance().log(ex);
			}
		}
		return po;
	}

	/**
	 * The line's sell price: its stored total, else quantity times net price.
	 */
	public BigDecimal getTotalPrice()
	{
		if (bdTotalPrice != null)
		{
			return bdTotalPrice;
		}
		if (bdQuantity == null || bdNetPrice == null)
		{
			return BigDecimal.ZERO;
		}
		return bdQuantity.multiply(bdNetPrice);
	}

	public boolean isLot()
	{
		return "L".equals(strQuantityCode);
	}

	/**
	 * A line of a part: one with a part number and no quantity code (notes, lots and the other
	 * coded lines carry one).
	 */
	public boolean isPart()
	{
		return strPartNumber != null && strPartNumber.trim().length() > 0 && (strQuantityCode == null || strQuantityCode.trim().length() == 0);
	}

	/**
	 * Lines that count in the order's totals: no split copies and none of the excluded quantity
	 * codes.
	 */
	boolean isPriced()
	{
		return nSplitLineUID == 0 && (strQuantityCode == null || "0NBRI".indexOf(strQuantityCode.trim()) < 0 || strQuantityCode.trim().length() == 0);
	}
}
