/*
 * Report field that groups order rows by distributor. The query selects only the ID column
 * h.DistributorID. Each fetched ID is turned back into either a full distributor record or a
 * display name through the shared CHSC_DISTRIBUTORS_Factory instance.
 */
package ingen.oasis.forecast.awi.Reports.orders.fields;

import ingen.oasis.forecast.awi.Reports.Field;
import ingen.oasis.forecast.awi.Reports.Generator;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.sql.DBObject;

import java.sql.SQLException;

public class Customer extends Field
{

    @Override
    public String getFieldName()
    {
        return "Customer";
    }


    @Override
    public DBObject getDBO(UserContext context, String distributorId) throws SQLException
    {
        // The factory instance is fetched on every call rather than kept in a field. The ID passed
        // in is whatever the query returned for h.DistributorID.
        DBObject dbo =
                CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context,
                        distributorId);

        return dbo;
    }


    @Override
    public String getUserText(UserContext context, String distributorId) throws SQLException
    {
        return CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorName(context,
                distributorId);
    }


    @Override
    public String getSQLField(Generator gen)
    {
        return "h.DistributorID";
    }


}
