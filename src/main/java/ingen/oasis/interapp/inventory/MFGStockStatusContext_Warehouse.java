package ingen.oasis.interapp.inventory;

import java.math.BigDecimal;

/**
 * The stock of one part at one manufacturer warehouse, as answered by the manufacturer.
 */
public class MFGStockStatusContext_Warehouse
{
	String strWarehouseCode;
	BigDecimal bdCount;
	/**
	 * Stored exactly as given; nothing here compares it with a territory.
	 */
	boolean bLocal;

	/**
	 * No checks: a null code or count is kept as is.
	 */
	public MFGStockStatusContext_Warehouse(String strWarehouseCode, BigDecimal bdCount, boolean bLocal)
	{
		this.strWarehouseCode = strWarehouseCode;
		this.bdCount = bdCount;
		this.bLocal = bLocal;
	}

	public String getWarehouseCode()
	{
		return strWarehouseCode;
	}

	public BigDecimal getCount()
	{
		return bdCount;
	}

	/**
	 * True for a warehouse that ships to the workgroup's territory.
	 */
	public boolean isLocal()
	{
		return bLocal;
	}
}
