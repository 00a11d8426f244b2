package ingen.oasis.configurator.data;

import ingen.oasis.configurator.data.rules.IRule;
import ingen.oasis.configurator.data.rules.RuleSet;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;

import norian.util.NString;

/**
 * A part that the configurator makes of a series' catalog number. It is made to order from its
 * codes: its prices are those of its configuration when the manufacturer priced it as a whole,
 * else the sum of what its codes add (a series estimate). It has none of the price list's other
 * data (warehouse, UPC, stock, commissions, price levels): those are null.
 */
public class Part implements ingen.oasis.interapp.plu.Part
{
	/**
	 * When not null, strPartNumber and strDescription take the place of the values derived from
	 * the catalog number.
	 */
	Series_CatalogNumber scn;
	CFG_SERIES_CONFIGURATION config;
	String strPartNumber;
	String strDescription;

	public Part(Series_CatalogNumber scn, CFG_SERIES_CONFIGURATION config, String strPartNumber, String strDescription)
	{
		this.scn = scn;
		this.config = config;
		this.strPartNumber = strPartNumber;
		this.strDescription = strDescription;
	}

	public Series_CatalogNumber getSeriesCatalogNumber()
	{
		return scn;
	}

	public boolean hasConfiguration()
	{
		return config != null;
	}

	public CFG_SERIES_CONFIGURATION getConfiguration()
	{
		return config;
	}

	/**
	 * Why the part can't be made: the required options left open, values of the wrong length and
	 * the rules of the series it breaks; null when it can.
	 */
	public String getInvalidExplaination()
	{
		// Every problem is gathered rather than stopping at the first one, joined by "; ".
		StringBuilder sb = new StringBuilder();
		try
		{
			Series series = scn.getSeries();
			for (CFG_SERIES_OPTION o : series.getAllOptions())
			{
				// A delimiter is only ever accepted with its own text, so it has nothing to check.
				if (o.getDelimiter() != null)
					continue;
				int n = scn.getOptionIndex(o);
				// An option the number leaves out gets a null value here, the same as a position
				// left open with "*".
				String strValue = (n < 0) ? null : scn.getValueAt(n);
				if (NString.isBlank(strValue))
				{
					if (o.isRequired())
						append(sb, NString.trim(o.getDescription()) + " is required");
				}
				else if ((o.isNumericOption() || o.isAlphaNumericOption())
					&& (strValue.length() < o.getMinLength() || (o.getMaxLength() > 0 && strValue.length() > o.getMaxLength())))
					append(sb, NString.trim(o.getDescription()) + " has the wrong length");
			}
			// The rules are read from the series' XML again on every call.
			for (IRule rule : new RuleSet(series.getSeries().getGenericRules()).getRules())
			{
				if (!rule.isValid(scn))
					append(sb, rule.getDescription());
			}
		}
		catch (Exception ex)
		{
			// Any failure becomes part of the explanation, so the part counts as invalid rather
			// than throwing.
			append(sb, ex.getMessage());
		}
		return (sb.length() == 0) ? null : sb.toString();
	}

	static void append(StringBuilder sb, String str)
	{
		if (sb.length() > 0)
			sb.append("; ");
		sb.append(str);
	}

	public boolean isValid()
	{
		return getInvalidExplaination() == null;
	}

	/**
	 * The sum of what the picked codes give for a price.
	 */
	BigDecimal sum(int nPrice)
	{
		BigDecimal bd = BigDecimal.ZERO;
		for (int n = 0; n < scn.getSize(); n++)
		{
			CFG_SERIES_OPTIONLIST item = scn.getItemAt(n);
			BigDecimal bdItem = (item == null) ? null : (nPrice == 0) ? item.getBaseCost() : (nPrice == 1) ? item.getBaseSell() : item.getOverageableSell();
			if (bdItem != null)
				bd = bd.add(bdItem);
		}
		return bd;
	}

	public String getPartNumber()
	{
		// The catalog number shows open positions as "*".
		return (strPartNumber == null) ? scn.getCatalogNumber() : strPartNumber;
	}

	/**
	 * The series' description followed by the descriptions of the picked codes.
	 */
	public String getDescription()
	{
		if (strDescription != null)
			return strDescription;
		// The codes' descriptions are trimmed and joined with ", ". A comma goes in only when text
		// stands before it.
		StringBuilder sb = new StringBuilder(NString.trim(scn.getSeries().getSeries().getDescription()));
		for (int n = 0; n < scn.getSize(); n++)
		{
			CFG_SERIES_OPTIONLIST item = scn.getItemAt(n);
			if (item != null && !NString.isBlank(item.getDescription()))
				sb.append(sb.length() > 0 ? ", " : "").append(item.getDescription().trim());
		}
		return sb.toString();
	}

	public String getMFGPart()
	{
		return scn.getCatalogNumber();
	}

	public String getMFGWarehouse()
	{
		return null;
	}

	public String getUPC()
	{
		return null;
	}

	public String getProgram()
	{
		return null;
	}

	public String getLeadTime()
	{
		return null;
	}

	public String getStock()
	{
		return null;
	}

	public String getUnitQuantity()
	{
		return null;
	}

	public String getPartQuantity()
	{
		return null;
	}

	public String getStandardCarton()
	{
		return null;
	}

	public String getUnitWeight()
	{
		return null;
	}

	public String getAdderCodes()
	{
		return null;
	}

	public String getSubstitutionNotes()
	{
		return null;
	}

	public String getQPricingNotes()
	{
		return null;
	}

	public String getOPricingNotes()
	{
		return null;
	}

	public Date getEffectiveEnd()
	{
		return (config == null) ? null : config.getEffectiveEnd();
	}

	public BigDecimal getBookPrice()
	{
		return getBasePrice();
	}

	public BigDecimal getBookComm()
	{
		return null;
	}

	public BigDecimal getBasePrice()
	{
		// When there is a configuration, its price is used even if that column is null; the codes
		// are not summed.
		return (config == null) ? sum(1) : config.getBaseSell();
	}

	public BigDecimal getBaseCommission()
	{
		return null;
	}

	public BigDecimal getBaseCost()
	{
		return (config == null) ? sum(0) : config.getBaseCost();
	}

	public BigDecimal getCost()
	{
		return getBaseCost();
	}

	public BigDecimal getQPrice()
	{
		return null;
	}

	public BigDecimal getQCommission()
	{
		return null;
	}

	public BigDecimal getOverageablePrice()
	{
		return (config == null) ? sum(2) : config.getOverageableSell();
	}

	public BigDecimal getOverageableCommission()
	{
		return null;
	}

	public BigDecimal getOverageSplit()
	{
		return null;
	}

	public BigDecimal getExceptionPrice()
	{
		return null;
	}

	public BigDecimal getExceptionCommission()
	{
		return null;
	}

	public BigDecimal getOPrice()
	{
		return null;
	}

	public BigDecimal getOPriceCost()
	{
		return null;
	}

	public BigDecimal getOCommission()
	{
		return null;
	}

	public BigDecimal getAALPrice()
	{
		return null;
	}

	public BigDecimal getAALCommission()
	{
		return null;
	}

	public BigDecimal getPriceAtLevel(int nLevel)
	{
		return null;
	}

	public BigDecimal getCommissionAtLevel(int nLevel)
	{
		return null;
	}

	public BigDecimal getCostAtLevel(int nLevel)
	{
		return null;
	}

	public BigDecimal getCountOnHand(UserContext context) throws SQLException
	{
		return null;
	}

	/**
	 * True when the configuration's prices have ended.
	 */
	public boolean isOutOfDate(Connection conn) throws SQLException
	{
		// Compared with the database's clock. A part with no end date, including every series
		// estimate, is never out of date.
		return getEffectiveEnd() != null && getEffectiveEnd().before(DBObject.getDBTime(conn));
	}
}
