// Stand-in for the istad.chs.orders library: a purchase order, resell or commissioned (table CHSC_PO), with its lines, sales splits and attachments.
package istad.chs.orders;

import ingen.oasis.swing.attachments.IAttachment;
import ingen.oasis.swing.attachments.IAttachmentFactory;
import istad.chs.CHSC_PREFERENCES;
import istad.chs.UserContext;
import istad.chs.data._CHSC_PO;
import istad.chs.dba.HeaderRecord;
import norian.util.Debug;
import norian.util.NString;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class CHSC_PO extends _CHSC_PO implements HeaderRecord, IAttachmentFactory
{
	public CHSC_PO(ResultSet rset) throws SQLException
	{
		super(rset);
	}

	static CHSC_PO[] load(Connection conn, String strWhere, Object... aParams) throws SQLException
	{
		ArrayList<CHSC_PO> al = new ArrayList<CHSC_PO>();
		try (PreparedStatement stmt = conn.prepareStatement("SELECT " + getSelectListS() + " FROM CHSC_PO " + strWhere))
		{
			for (int n = 0; n < aParams.length; n++)
			{
				stmt.setObject(n + 1, aParams[n]);
			}
			try (ResultSet rset = stmt.executeQuery())
			{
				while (rset.next())
				{
					al.add(new CHSC_PO(rset));
				}
			}
		}
		return al.toArray(new CHSC_PO[0]);
	}

	public static final int PARENT_TYPE = 2;

	UserContext context;
	CHSC_POLINE[] aLines;

	public CHSC_PO(UserContext context, ResultSet rset) throws SQLException
	{
		super(rset);
		this.context = context;
	}

	/**
	 * The select list with each column prefixed by the alias ("DBID, POID" with "h" gives
	 * "h.DBID, h.POID").
	 */
	public static String aliasSelectList(String strSelectList, String strAlias)
	{
		StringBuilder sb = new StringBuilder();
		for (String str : strSelectList.split(","))
		{
			if (sb.length() > 0)
			{
				sb.append(", ");
			}
			sb.append(strAlias).append('.').append(str.trim());
		}
		return sb.toString();
	}

	public int getMyType()
	{
		return PARENT_TYPE;
	}

	public int getMyID()
	{
		return nPOID;
	}

	/**
	 * "Y" marks a resell order, "N" a commissioned one.
	 */
	public boolean isSell()
	{
		return "Y".equals(strBuySell);
	}

	public boolean isCommissioned()
	{
		return "N".equals(strBuySell);
	}

	public boolean isCanceledOrder()
	{
		return "C".equals(strUpdateAction);
	}

	public boolean isCloseInvoicing()
	{
		return "Y".equals(strCloseInvoicing);
	}

	/**
	 * The order's own freight term; an order without one follows the RESELL_DEFAULT_FREIGHT
	 * preference ("Y" allowed, "N" pre-paid and add).
	 */
	public boolean isFreightAllowed(UserContext context) throws SQLException
	{
		String str = strFreightAllowed;
		if (!"Y".equals(str) && !"N".equals(str))
		{
			str = CHSC_PREFERENCES.getPreference(context.getAnyConnection(), "RESELL_DEFAULT_FREIGHT", "N");
		}
		return "Y".equals(str);
	}

	/**
	 * "Hold" or "Released" after the ReleaseStatus code (H or R); any other code as it is.
	 */
	public String getReleaseStatusText()
	{
		String str = strReleaseStatus;
		if ("H".equals(str))
		{
			str = "Hold";
		}
		else if ("R".equals(str))
		{
			str = "Released";
		}
		return (str == null) ? "" : str;
	}

	/**
	 * Commission plus overage of the agency on this order.
	 */
	public BigDecimal getAgencyEarnings()
	{
		if (bdAgencyTotalCommission == null && bdAgencyTotalOverage == null)
		{
			return null;
		}
		BigDecimal bd = (bdAgencyTotalCommission == null) ? BigDecimal.ZERO : bdAgencyTotalCommission;
		return (bdAgencyTotalOverage == null) ? bd : bd.add(bdAgencyTotalOverage);
	}

	CHSC_POLINE[] getLines()
	{
		if (aLines == null)
		{
			aLines = new CHSC_POLINE[0];
			if (context != null)
			{
				try
				{
					aLines = CHSC_POLINE.load(context.getAnyConnection(), "WHERE DBID = ? AND POID = ? ORDER BY LineUID", strDBID, nPOID);
					for (CHSC_POLINE line : aLines)
					{
						line.po = this;
					}
				}
				catch (SQLException ex)
				{
					Debug.getInstance().log(ex);
				}
			}
		}
		return aLines;
	}

	public int getRowCount()
	{
		return getLines().length;
	}

	public CHSC_POLINE getLine(int nRow)
	{
		return getLines()[nRow];
	}

	/**
	 * The sell price of all priced lines (not the split copies), or null for an order without any.
	 */
	public BigDecimal getTotalSellPrice()
	{
		return getTotalSellPrice(null);
	}

	/**
	 * As getTotalSellPrice(), counting only the lines of one manufacturer.
	 */
	public BigDecimal getTotalSellPrice(String strManufacturerID)
	{
		BigDecimal bd = null;
		for (CHSC_POLINE line : getLines())
		{
			if (line.isPriced() && (strManufacturerID == null || strManufacturerID.equals(line.getManufacturerID())))
			{
				BigDecimal bdLine = line.getTotalPrice();
				bd = (bd == null) ? bdLine : bd.add(bdLine);
			}
		}
		return bd;
	}

	public boolean hasAgencySplits()
	{
		boolean b = false;
		try
		{
			b = context != null && CHSC_POSPLIT.getAllForPO(context, this).length > 0;
		}
		catch (SQLException ex)
		{
			Debug.getInstance().log(ex);
		}
		return b;
	}

	/**
	 * Replaces the order's sales splits with the given ones.
	 */
	public boolean clearAndSetNewSplitsForPo(UserContext context, CHSC_POSPLIT[] aSplits) throws SQLException
	{
		Connection conn = context.getAnyConnection();
		try (PreparedStatement stmt = conn.prepareStatement("DELETE FROM CHSC_POSPLIT WHERE DBID = ? AND POID = ?"))
		{
			stmt.setString(1, strDBID);
			stmt.setInt(2, nPOID);
			stmt.executeUpdate();
		}
		for (CHSC_POSPLIT split : aSplits)
		{
			split.save(conn);
		}
		context.commit();
		return true;
	}

	public IAttachment newAttachment(UserContext context) throws SQLException
	{
		return new CHSC_PO_ATTACHMENTS(context, this);
	}

	public ArrayList<IAttachment> getAttachments(UserContext context) throws SQLException
	{
		return new ArrayList<IAttachment>(java.util.Arrays.asList(CHSC_PO_ATTACHMENTS.load(context.getAnyConnection(), "WHERE DBID = ? AND POID = ? ORDER BY CreateDate", strDBID, nPOID)));
	}

	public String toString()
	{
		return "PO " + NString.trim(strPONumber);
	}
}
