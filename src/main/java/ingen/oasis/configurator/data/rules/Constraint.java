package ingen.oasis.configurator.data.rules;

import ingen.oasis.configurator.data.Series_CatalogNumber;

import java.util.ArrayList;

/**
 * When every constraining option has one of its codes, the other options may only have one of
 * theirs (negated: none of theirs). An option left open or out is not held to it.
 */
public class Constraint implements IRule
{
	String strDescription;
	boolean bNegated;
	ArrayList<Option> alOptions = new ArrayList<Option>();

	public Constraint(String strDescription, boolean bNegated)
	{
		this.strDescription = strDescription;
		this.bNegated = bNegated;
	}

	public String getDescription()
	{
		return strDescription;
	}

	public boolean isNegated()
	{
		return bNegated;
	}

	public ArrayList<Option> getOptions()
	{
		return alOptions;
	}

	public void addOption(Option option)
	{
		alOptions.add(option);
	}

	public boolean isValid(Series_CatalogNumber scn)
	{
		// Any constraining option without one of its codes turns the rule off. A value left open
		// or out is null, and hasValue never matches null.
		for (Option o : alOptions)
		{
			if (o.isConstraining() && !o.hasValue(scn.getValueForUID(o.getOptionUID())))
				return true;
		}
		for (Option o : alOptions)
		{
			String strValue = scn.getValueForUID(o.getOptionUID());
			// With no constraining options, the rule always applies.
			if (!o.isConstraining() && strValue != null && strValue.length() > 0 && o.hasValue(strValue) == bNegated)
				return false;
		}
		return true;
	}
}
