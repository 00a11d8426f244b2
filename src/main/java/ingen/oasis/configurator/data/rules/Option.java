package ingen.oasis.configurator.data.rules;

import java.util.ArrayList;

/**
 * An option of a constraint (by its UID) with the codes the constraint names for it. A
 * constraining option's codes say when the constraint applies, the other options' codes what it
 * then allows (or, negated, forbids).
 */
public class Option
{
	int nOptionUID;
	boolean bConstraining;
	ArrayList<String> alValues = new ArrayList<String>();

	public Option(int nOptionUID, boolean bConstraining)
	{
		this.nOptionUID = nOptionUID;
		this.bConstraining = bConstraining;
	}

	public int getOptionUID()
	{
		return nOptionUID;
	}

	public boolean isConstraining()
	{
		return bConstraining;
	}

	public ArrayList<String> getValues()
	{
		return alValues;
	}

	public void addValue(String strValue)
	{
		alValues.add(strValue);
	}

	/**
	 * Whether the value is one of the codes (any case).
	 */
	public boolean hasValue(String strValue)
	{
		// Null codes are skipped, and a null value never matches.
		for (String str : alValues)
		{
			if (str != null && str.equalsIgnoreCase(strValue))
				return true;
		}
		return false;
	}
}
