/*
 * Decides whether two transaction URIs refer to the same metric. Identical strings match at once.
 * Otherwise each URI is resolved to a METRIC, and the two match only when both the DBID and the
 * metric ID agree.
 */
package ingen.oasis.core.awi.uricomparer;

import ingen.oasis.core.awi.ISameTransactionComparator;
import ingen.oasis.core.metric.METRIC;
import ingen.oasis.interapp.objects.URIToObject;

import istad.chs.UserContext;

import java.sql.SQLException;

import norian.util.Debug;
import norian.util.NString;

public class MetricUriComparer implements ISameTransactionComparator {
	@Override
	public boolean isSameTransactionURI(UserContext context, String strURI1, String strURI2) {
		try {
			if(NString.equals(strURI1, strURI2)) {
				return true;
			}
			
			URIToObject uto1 = new URIToObject(strURI1);
			METRIC dbo = (METRIC)uto1.getTransactionByDboType(context, "metric");
			
			URIToObject uto2 = new URIToObject(strURI2);
			METRIC dbo2 = (METRIC)uto2.getTransactionByDboType(context, "metric");
			
			// A URI that resolves to no metric never matches, even if the other one resolves.
			if(dbo==null || dbo2==null)
				return false;
			
			if(NString.equals(dbo.getDBID(),dbo2.getDBID()) && dbo.getMetricID()==dbo2.getMetricID())
				return true;
			
		} catch (SQLException ex) {
			// A lookup failure is logged and counts as no match rather than propagating.
			Debug.getInstance().log(ex);
			return false;
		}
		return false;
	}

}
