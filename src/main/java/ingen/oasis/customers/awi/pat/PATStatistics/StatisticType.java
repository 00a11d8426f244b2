/*
 * Three statistic kinds, which PATStatDIRModel labels "Customer", "MFG" or "Contact".
 */
package ingen.oasis.customers.awi.pat.PATStatistics;

public enum StatisticType
{
	STAT_CUSTOMER,
	STAT_MFG,
	STAT_CONTACT
}
