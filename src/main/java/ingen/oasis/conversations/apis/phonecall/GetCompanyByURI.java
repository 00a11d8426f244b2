/*
 * Resolves a uri query parameter to a company record and returns a short description of it under
 * "foundcompany". URIToObject supplies the first transaction DBObject for the uri. Three record
 * types are recognised, each mapped to name, id, description and type: distributors (labelled
 * Customer), manufacturers and representatives. A blank uri leaves the response unchanged, and an
 * exception during resolution is logged and reported as "error".
 */
package ingen.oasis.conversations.apis.phonecall;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URIToObject;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_REPRESENTATIVES;
import istad.sql.DBObject;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

public class GetCompanyByURI extends BaseAxiosApi
{
    private final String URI_KEY = "uri";

    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject response, JObject request, MimeMessage mm) throws Exception
    {
        String uri = getURI(ctx);
        try
        {
            // With a blank uri the response is returned as passed in, with neither "foundcompany"
            // nor "error" set.
            if(!NString.isBlank(uri))
            {
                URIToObject uto = new URIToObject(uri);
                DBObject company = uto.getFirstTransactionDBO(ctx.getUserContext());
                JObject foundCompany = getCompanyJson(ctx.getUserContext(), company);
                response.set("foundcompany", foundCompany);
            }
        }
        catch(Exception ex)
        {
            Debug.getInstance().log("Could not find any companies");
            Debug.getInstance().log(ex);
            response.set("error", "Could not find any companies");
        }

        return response;
    }

    private JObject getCompanyJson(UserContext context, DBObject dbo) throws Exception
    {
        JObject jCompany = new JObject();
        // A null record, or a record of any other type, yields an empty JObject, so "foundcompany"
        // is still set but has no keys.
        if(dbo != null)
        {
            // Distributor records are presented as "Customer" in both the description and the type
            // fields.
            if(dbo instanceof CHSC_DISTRIBUTORS)
            {
                CHSC_DISTRIBUTORS customer = (CHSC_DISTRIBUTORS) dbo;
                jCompany.set("name", customer.getDistributorName());
                jCompany.set("id", customer.getDistributorID());
                jCompany.set("description", "Customer");
                jCompany.set("type", "Customer");
            }
            else if(dbo instanceof CHSC_MANUFACTURERS)
            {
                CHSC_MANUFACTURERS manufacturer = (CHSC_MANUFACTURERS) dbo;
                jCompany.set("name", manufacturer.getManufacturerName());
                jCompany.set("id", manufacturer.getManufacturerID());
                jCompany.set("description", "Manufacturer");
                jCompany.set("type", "Manufacturer");
            }
            else if(dbo instanceof CHSC_REPRESENTATIVES)
            {
                CHSC_REPRESENTATIVES representative = (CHSC_REPRESENTATIVES) dbo;
                jCompany.set("name", representative.getRepresentativeName());
                jCompany.set("id", representative.getRepresentativeID());
                jCompany.set("description", "Representative");
                jCompany.set("type", "Representative");
            }
        }

        return jCompany;
    }

    /**
     * Returns the raw parameter value; blank values are handled by the caller.
     */
    private String getURI(APIContext ctx)
    {
        return getQueryParam(ctx, URI_KEY);
    }

}
