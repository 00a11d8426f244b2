/*
 * Maps a field name chosen in the UI to a new IField instance, through a registry that is created
 * lazily and shared.
 */
package ingen.oasis.forecast.awi.Reports;

import ingen.oasis.forecast.awi.Reports.orders.fields.CatalogNumber;
import ingen.oasis.forecast.awi.Reports.orders.fields.Customer;
import ingen.oasis.forecast.awi.Reports.orders.fields.EntryDay;
import ingen.oasis.forecast.awi.Reports.orders.fields.EntryMonth;
import ingen.oasis.forecast.awi.Reports.orders.fields.EntryYear;
import ingen.oasis.forecast.awi.Reports.orders.fields.PartSeries;

public class FieldRegistry
	{
	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	static FieldRegistry one;

	public static FieldRegistry getInstance()
		{
		if (one == null) one = new FieldRegistry();
		return one;
		}

	/**
	 * Returns a new instance on each call. A null or unrecognised name gives null, and Generator's
	 * setters then keep their current field, so "Workgroup" leaves the field unchanged.
	 */
	public IField getField(String name)
		{
		IField field = null;
		if (name != null)
			{
			switch (name)
				{
				case "Series":
					{
					field = new PartSeries();
					break;
					}
				case "CatalogNumber":
					{
					field = new CatalogNumber();
					break;
					}
				case "Customer":
					{
					field = new Customer();
					break;
					}
				case "Day":
					{
					field = new EntryDay();
					break;
					}
				case "Year":
					{
					field = new EntryYear();
					break;
					}
				case "Month":
					{
					field = new EntryMonth();
					break;
					}
				default:
					{
					break;
					}
				}
			}
		return field;
		}
	}
