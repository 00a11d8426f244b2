/*
 * Searches customers (distributors) and manufacturers whose names match the name query parameter,
 * and returns up to 20 of them sorted by name as foundCompanies. process turns the input into a
 * wildcard pattern and merges both factory results into one list. getCompanyJsonArray sorts that
 * list with CompanySorter before turning each record into a name, id, description and type object.
 */
package ingen.oasis.conversations.apis.phonecall;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.supervisor.CHSC_REPRESENTATIVES;
import istad.sql.DBObject;

import java.util.ArrayList;
import java.util.Comparator;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

/**
 * This returns a list of companies to the user for adding to a phonecall
 * 
 */
public class SearchCompanyByName extends BaseAxiosApi {
    
    /**
     * Query parameter holding the search text.
     */
    private final String NAME_KEY = "name";
    
    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject response, JObject request, MimeMessage mm) throws Exception {
        String name = getName(ctx);
        
        try {
            if (!NString.isBlank(name)) {
                // User * wildcards become %, and a trailing % makes the search a prefix match,
                // e.g. ac*me becomes ac%me%. A blank name skips the search, and the response has
                // no foundCompanies key.
                name = name.replace('*', '%');
                name += '%';

                ArrayList<DBObject> alCompanies = new ArrayList<>();
                // A null result from either factory counts as no matches; only distributors and
                // manufacturers are gathered here.
                CHSC_DISTRIBUTORS[] dists = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorsLike(ctx.getUserContext(), name, -1);
                if (dists != null) {
                    for (CHSC_DISTRIBUTORS dist : dists) {
                        alCompanies.add(dist);
                    }
                }

                CHSC_MANUFACTURERS[] mfgs = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturersLike(ctx.getUserContext(), name);
                if (mfgs != null) {
                    for (CHSC_MANUFACTURERS mfg : mfgs) {
                        alCompanies.add(mfg);
                    }
                }

                JArray foundCompanies = getCompanyJsonArray(ctx.getUserContext(), alCompanies);
                response.set("foundCompanies", foundCompanies);
            }
        } catch (Exception ex) {
            Debug.getInstance().log("Could not find any companies");
            Debug.getInstance().log(ex);
            response.set("error", "Could not find any companies");
        }
            
        return response;
    }
    
    private JArray getCompanyJsonArray(UserContext context, ArrayList<DBObject> alCompanies) throws Exception {
        JArray foundCompanies = new JArray();
        
        // Sorting happens before the 20-entry cut, so the first 20 names across both types are
        // kept, not the first 20 customers.
        alCompanies.sort(new CompanySorter());

        // Stops at 20 entries or at the end of the list, whichever comes first.
        for (int index=0;index < 20 && index < alCompanies.size();index++) {
            JObject jCompany = new JObject();
            
            DBObject dbo = alCompanies.get(index);
            
            // A record of any other type produces an empty object in the array.
            if (dbo instanceof CHSC_DISTRIBUTORS customer) {
                jCompany.set("name", customer.getDistributorName());
                jCompany.set("id", customer.getDistributorID());
                jCompany.set("description", "Customer");
                jCompany.set("type", "Customer");

            } else if (dbo instanceof CHSC_MANUFACTURERS manufacturer) {
                jCompany.set("name", manufacturer.getManufacturerName());
                jCompany.set("id", manufacturer.getManufacturerID());
                jCompany.set("description", "Manufacturer");
                jCompany.set("type", "Manufacturer");

            } else if (dbo instanceof CHSC_REPRESENTATIVES representative) {
                jCompany.set("name", representative.getRepresentativeName());
                jCompany.set("id", representative.getRepresentativeID());
                jCompany.set("description", "Representative");
                jCompany.set("type", "Representative");

            }
            
            foundCompanies.add(jCompany);
        }
        
        return foundCompanies;
    }
    
    private String getName(APIContext ctx) {
        return getQueryParam(ctx, NAME_KEY);
    }
    
    /**
     * Orders records by display name using String.compareTo, so the order is case-sensitive with
     * uppercase before lowercase, e.g. Zeta sorts before acme. A record of an unrecognised type
     * compares with an empty name and sorts first.
     */
    private static class CompanySorter implements Comparator<DBObject> {

        @Override
        public int compare(DBObject dbo1, DBObject dbo2) {
            int nReturnValue = 0;
            
            //Sort on name
            String strName1 = "";
            String strName2 = "";
            
            if (dbo1 instanceof CHSC_DISTRIBUTORS customer) {
                strName1 = customer.getDistributorName();
            } else if (dbo1 instanceof CHSC_MANUFACTURERS manufacturer) {
                strName1 = manufacturer.getManufacturerName();
            } else if (dbo1 instanceof CHSC_REPRESENTATIVES representative) {
                strName1 = representative.getRepresentativeName();
            }
            
            if (dbo2 instanceof CHSC_DISTRIBUTORS customer) {
                strName2 = customer.getDistributorName();
            } else if (dbo2 instanceof CHSC_MANUFACTURERS manufacturer) {
                strName2 = manufacturer.getManufacturerName();
            } else if (dbo2 instanceof CHSC_REPRESENTATIVES representative) {
                strName2 = representative.getRepresentativeName();
            }

            nReturnValue = strName1.compareTo(strName2);
            
            return nReturnValue;
        }
        
    }
}
