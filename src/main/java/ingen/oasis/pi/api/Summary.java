/*
 * Tracks the lowest and highest positive price seen, along with the commission that came with
 * each, and writes them into a JSON object under keys prefixed by the given label.
 */
package ingen.oasis.pi.api;

import java.math.BigDecimal;

import norian.json.JObject;

public class Summary 
{
	String strData;
	BigDecimal bdLowPrice;
	BigDecimal bdHighPrice;
	BigDecimal bdLowCommission;
	BigDecimal	bdHighCommission;
	
	public Summary( String str )
	{
		strData = str;
	}
	
	public String getData()
	{
		return strData;
	}
	
	/**
	 * Prices that are null, zero or negative are ignored, and ties keep the first commission
	 * because the comparisons are strict. For example, feeding (10, 1), then (5, null), then (0,
	 * 2) leaves low at 5 with a null commission and high at 10 with commission 1.
	 */
	public void evaluate( BigDecimal bdPrice, BigDecimal bdCommission )
	{
		if( bdPrice != null && bdPrice.compareTo(BigDecimal.ZERO ) > 0 )
		{
			if( bdLowPrice == null || bdPrice.compareTo( bdLowPrice ) < 0 )
			{
				bdLowPrice = bdPrice;
				bdLowCommission = bdCommission;
			}
			if( bdHighPrice == null || bdPrice.compareTo( bdHighPrice ) > 0 )
			{
				bdHighPrice = bdPrice;
				bdHighCommission = bdCommission;
			}
		}
	}
	
	/**
	 * Nothing is written when no price was accepted, and a null commission omits only its own key.
	 */
	public void addValues( JObject joProduct )
	{
		if( bdLowPrice != null )
		{
			joProduct.set( strData + "Low", bdLowPrice );
			if( bdLowCommission != null )
				joProduct.set( strData + "LowCommission", bdLowCommission );
		}
		if( bdHighPrice != null )
		{
			joProduct.set( strData + "High", bdHighPrice );
			if( bdHighCommission != null )
				joProduct.set( strData + "HighCommission", bdHighCommission );
		}
	}
}
