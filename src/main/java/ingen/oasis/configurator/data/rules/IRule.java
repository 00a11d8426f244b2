package ingen.oasis.configurator.data.rules;

import ingen.oasis.configurator.data.Series_CatalogNumber;

/**
 * A rule of a series that its configured parts must keep.
 */
public interface IRule
{
	/**
	 * The text shown when a catalog number breaks the rule.
	 */
	public String getDescription();

	/**
	 * Whether the catalog number keeps the rule.
	 */
	public boolean isValid(Series_CatalogNumber scn);
}
