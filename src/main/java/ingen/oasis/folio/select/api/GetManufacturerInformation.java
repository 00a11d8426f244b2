/*
 * Looks up one manufacturer together with its Folio brand and returns them as a Manufacturer
 * object. The object holds the brand name and ID, the manufacturer ID and name, and logo and
 * marketing URLs made absolute against the Folio base URL. When manufacturerID is given, the local
 * manufacturer is fetched first and its Ingen ID leads to the brand. Only when manufacturerID is
 * blank is folioBrandID used; the brand is found first, then the manufacturer by that same code.
 * Found is true only when a brand was resolved, and every other outcome carries a Message.
 */
package ingen.oasis.folio.select.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.folio.FolioBrand;
import ingen.oasis.interapp.folio.FolioBrands;
import ingen.oasis.interapp.folio.FolioSession;

import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class GetManufacturerInformation extends BaseAxiosApi
{
    //
    // Static Data
    //
    private static final String MANUFACTURER_KEY = "manufacturerID";
    private static final String FOLIO_BRAND_KEY = "folioBrandID";

    public GetManufacturerInformation()
    {
        super();
    }

    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception
    {
        String strManufacturerID = getQueryParam(ctx, MANUFACTURER_KEY);
        String strFolioBrandID = getQueryParam(ctx, FOLIO_BRAND_KEY);

        boolean bFound = false;
        // manufacturerID takes priority when both parameters are supplied, and folioBrandID is
        // then ignored.
        if( !NString.isBlank(strManufacturerID))
        {   // Get Manufacturer
            CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(ctx.getUserContext(), strManufacturerID, true);
            if( mfg != null)
            {
                // A manufacturer without an Ingen ID has no link to a Folio brand, so it is
                // reported as not mapped and Found stays false.
                if( !NString.isBlank(mfg.getIngenID()))
                {
                    FolioBrand brand = FolioBrands.getInstance().getBrandByFolioManufacturerID(ctx.getUserContext(), mfg.getIngenID());
                    if( brand == null)
                    {
                        jResponse.set("Message", "Brand Not Found");
                        jResponse.set("Found", false);
                        // This early return sets Found to false itself, because the Found
                        // assignment at the end of the method is skipped.
                        return jResponse;
                    }
                    String strBaseURL = FolioSession.getInstance().getBaseURL();
                    bFound = true;
                    JObject jManufacturer = new JObject();
                    jManufacturer.set("FolioBrand", brand.getName());
                    jManufacturer.set("FolioBrandID", brand.getFolioManufacturerID());
                    jManufacturer.set("ManufacturerID", mfg.getManufacturerID());
                    jManufacturer.set("ManufacturerName", mfg.getManufacturerName());
                    String strManufacturerLogoURL = "";
                    String strPartialManufacturer = brand.getLogoURL();
                    if( !NString.isBlank(strPartialManufacturer))
                    {
                        // The relative path is joined to the base with a slash, so base B and path
                        // logos/a.png give B/logos/a.png; a blank path becomes an empty string,
                        // not the bare base.
                        strManufacturerLogoURL = strBaseURL + "/" + strPartialManufacturer;
                    }
                    jManufacturer.set("ManufacturerLogoURL", strManufacturerLogoURL);
                    String strManufacturerMarketingURL = "";
                    String strPartialManufacturerMarketing = brand.getMarketingURL();
                    if( !NString.isBlank(strPartialManufacturerMarketing))
                    {
                        strManufacturerMarketingURL = strBaseURL + "/" + strPartialManufacturerMarketing;
                    }
                    jManufacturer.set("ManufacturerMarketingURL", strManufacturerMarketingURL);
                    jResponse.set("Manufacturer", jManufacturer);
                }
                else
                {
                    jResponse.set("Message", "Manufacturer Not Mapped");
                }
            }
            else
            {
                jResponse.set("Message", "Manufacturer Not Found");
            }
        }
        else if( !NString.isBlank(strFolioBrandID))
        {   // Get Brand
            // On this path the brand is required, but the local manufacturer is optional.
            FolioBrand brand = FolioBrands.getInstance().getBrandByFolioManufacturerID(ctx.getUserContext(), strFolioBrandID);
            if( brand == null)
            {
                jResponse.set("Message", "Brand Not Found");
                jResponse.set("Found", false);
                return jResponse;
            }
            String strBaseURL = FolioSession.getInstance().getBaseURL();
            bFound = true;
            JObject jManufacturer = new JObject();
            jManufacturer.set("FolioBrand", brand.getName());
            jManufacturer.set("FolioBrandID", brand.getFolioManufacturerID());
            // Get Manufacturer
            CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturerByIngenCode(ctx.getUserContext(), strFolioBrandID, true);
            // The folioBrandID is used as the Ingen code in this reverse lookup, mirroring the
            // other path where mfg.getIngenID() is passed to getBrandByFolioManufacturerID.
            if( mfg != null)
            {
                jManufacturer.set("ManufacturerID", mfg.getManufacturerID());
                jManufacturer.set("ManufacturerName", mfg.getManufacturerName());
            }
            else
            {
                // A missing local manufacturer still counts as found; the ID and name are sent as
                // empty strings so the response keeps the same shape.
                jManufacturer.set("ManufacturerID", "");
                jManufacturer.set("ManufacturerName", "");
            }
            String strManufacturerLogoURL = "";
            String strPartialManufacturer = brand.getLogoURL();
            if( !NString.isBlank(strPartialManufacturer))
            {
                strManufacturerLogoURL = strBaseURL + "/" + strPartialManufacturer;
            }
            jManufacturer.set("ManufacturerLogoURL", strManufacturerLogoURL);
            String strManufacturerMarketingURL = "";
            String strPartialManufacturerMarketing = brand.getMarketingURL();
            if( !NString.isBlank(strPartialManufacturerMarketing))
            {
                strManufacturerMarketingURL = strBaseURL + "/" + strPartialManufacturerMarketing;
            }
            jManufacturer.set("ManufacturerMarketingURL", strManufacturerMarketingURL);
            jResponse.set("Manufacturer", jManufacturer);
        }
        else
        {
            // When neither parameter is given, Found is false and this message explains why.
            jResponse.set("Message", "Must provide a Manufacturer ID");
        }
        jResponse.set("Found", bFound);

        return jResponse;
    }
}
