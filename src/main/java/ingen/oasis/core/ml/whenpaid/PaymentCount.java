/*
 * Holds one running counter for a combination of manufacturer, distributor, payment type, month
 * and week of month; only the count changes after construction.
 */
package ingen.oasis.core.ml.whenpaid;

public class PaymentCount
{
	String                    strManufacturerID;
	String                    strDistributorID;
	int                       nMonth;
	int                       nWeekOfMonth;
	/**
	 * Starts at zero and each count() adds one, so the first call gives 1.
	 */
	int                       nCount;
	String                    strPaymentType;

	public PaymentCount (String strManufacturerID,String strDistributorID,String strPaymentType,int nMonth,int nWeekOfMonth)
	{
		this.strManufacturerID = strManufacturerID;
		this.strDistributorID = strDistributorID;
		this.strPaymentType = strPaymentType;
		this.nMonth = nMonth;
		this.nWeekOfMonth = nWeekOfMonth;
	}
	public void count()
	{
		nCount++;
	}
	public String getManufacturerID()
	{
		return (strManufacturerID);
	}
	public String getDistributorID()
	{
		return (strDistributorID);
	}
	public String getPaymentType()
	{
		return (strPaymentType);
	}
	public int getMonth()
	{
		return (nMonth);
	}
	public int getWeekOfMonth()
	{
		return (nWeekOfMonth);
	}
	public int getCount()
	{
		return (nCount);
	}
}
