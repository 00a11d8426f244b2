/*
 * Looks up one product through PIGetProductInformation, either by a product DBID and ID pair or by
 * a catalog number with a manufacturer ID or Folio brand ID, and returns it under Product. For a
 * found product it turns the stored photo, logo and marketing paths into full URLs on the Folio
 * base URL from FolioSession, and adds status, favorite and data flags. Found in the response
 * reports whether a product came back, and Message carries the lookup's message or a parameter
 * error.
 */
package ingen.oasis.folio.select.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.folio.FolioSession;
import ingen.oasis.pi.api.PIGetProductInformation;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

/**
 *
 * This API looks up information about a product and adds the Folio URLs for its photo, logo and marketing
 *
 */
public class GetProductInformation extends BaseAxiosApi {
    /**
     * Names of the query parameters read by process; the product DBID and ID pair takes priority
     * over the manufacturer, brand and catalog keys.
     */
    private static final String PRODUCT_DBID_KEY = "productDBID";
    private static final String PRODUCT_ID_KEY = "productID";
    private static final String MANUFACTURER_KEY = "manufacturerID";
    private static final String CATALOG_KEY = "catalogNumber";
    private static final String FOLIO_BRAND_KEY = "folioBrandID";

    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm)
        throws Exception
    {

        // All five parameters are read up front; which lookup runs depends only on which of them
        // are blank.
        String strProductDBID = getQueryParam(ctx, PRODUCT_DBID_KEY);
        String strProductID = getQueryParam(ctx, PRODUCT_ID_KEY);
        String strManufacturerID = getQueryParam(ctx, MANUFACTURER_KEY);
        String strFolioBrandID = getQueryParam(ctx, FOLIO_BRAND_KEY);
        String strCatalogNumber = getQueryParam(ctx, CATALOG_KEY);
        // Stays false unless a lookup returns a Product, and is written to the response as Found
        // on every path, including when parameters are missing.
        boolean bFound = false;

        // Do we have ProductDBID/ProductID?
        if (!NString.isBlank(strProductDBID) && !NString.isBlank(strProductID))
        {
            // Both keys are needed; if either is blank the request falls to the catalog-number
            // branch, even when the other one is present.
            JObject jProductRequest = new JObject();
            jProductRequest.set("ProductDBID", strProductDBID);
            jProductRequest.set("ProductID", strProductID);
            JObject jProductResponse = new JObject();
            // The lookup is given a fresh empty response object and only its return value is
            // examined; a null result or one without a Product leaves Found false.
            JObject joResponse1 = new PIGetProductInformation().processI(ctx.getUserContext(), jProductResponse, jProductRequest);
            if (joResponse1 != null && joResponse1.getObjectForKey("Product") != null)
            {
                bFound = true;
                JObject jProduct = joResponse1.getObjectForKey("Product");
                jResponse.set("Product", jProduct);
                // The lookup's Message is copied as is here, so it may be null, unlike the catalog
                // branch, which substitutes Ok.
                jResponse.set("Message", joResponse1.getStringForKey("Message"));
                // Partial paths from the product are joined to this base URL with a slash, e.g.
                // base B and PrimaryPhotoURL img/p1.jpg give B/img/p1.jpg; a blank partial yields
                // an empty string rather than a bare base URL.
                String strBaseURL = FolioSession.getInstance().getBaseURL();
                jResponse.set("FolioBaseURL", strBaseURL);
                String strProductPhotoURL = "";
                String strPartialProduct = jProduct.getStringForKey("PrimaryPhotoURL");
                if (!NString.isBlank(strPartialProduct))
                {
                    strProductPhotoURL = strBaseURL + "/" + strPartialProduct;
                }
                jProduct.set("PrimaryProductPhotoURL", strProductPhotoURL);
                String strManufacturerLogoURL = "";
                String strPartialManufacturer = jProduct.getStringForKey("ManufacturerLogo");
                if (!NString.isBlank(strPartialManufacturer))
                {
                    strManufacturerLogoURL = strBaseURL + "/" + strPartialManufacturer;
                }
                jProduct.set("ManufacturerLogoURL", strManufacturerLogoURL);
                String strManufacturerMarketingURL = "";
                String strPartialManufacturerMarketing = jProduct.getStringForKey("ManufacturerMarketing");
                if (!NString.isBlank(strPartialManufacturerMarketing))
                {
                    strManufacturerMarketingURL = strBaseURL + "/" + strPartialManufacturerMarketing;
                }
                jProduct.set("ManufacturerMarketingURL", strManufacturerMarketingURL);
                // Status, Favorited and HasData are set on every found product; the favorite check
                // uses the ProductDBID and ProductID from the returned product, not the request
                // parameters.
                jProduct.set("Status", "None");
                jProduct.set("Favorited", FolioSelectHandler.isProductFavorited(ctx.getUserContext(), jProduct.getStringForKey("ProductDBID"), jProduct.getIntegerForKey("ProductID")));
                jProduct.set("HasData", true);
            }
        }
        else
        {
            // Do we have Manufacturer ID/Catalog Number pair?
            if ((NString.isBlank(strManufacturerID) && NString.isBlank(strFolioBrandID)) || NString.isBlank(strCatalogNumber))
            {
                // Reached when the catalog number is blank, or when the manufacturer ID and Folio
                // brand ID are both blank; the response then carries this message and Found false.
                jResponse.set("Message", "Must provide a Manufacturer ID and Catalog Number");
            }
            else
            {
                JObject jProductRequest = new JObject();
                jProductRequest.set("CatalogNumber", strCatalogNumber);

                JObject jProductResponse = new JObject();
                JObject joResponse1 = null;
                // When both a Folio brand ID and a manufacturer ID are supplied, only the brand ID
                // is sent and the manufacturer ID is ignored.
                if (!NString.isBlank(strFolioBrandID)) {
                    jProductRequest.set("FolioBrandID", strFolioBrandID);
                    joResponse1 = new PIGetProductInformation().processI(ctx.getUserContext(), jProductResponse, jProductRequest);
                } else {
                    jProductRequest.set("ManufacturerID", strManufacturerID);
                    joResponse1 = new PIGetProductInformation().processI(ctx.getUserContext(), jProductResponse, jProductRequest);
                }

                if (joResponse1 != null && joResponse1.getObjectForKey("Product") != null)
                {
                    bFound = true;
                    JObject jProduct = joResponse1.getObjectForKey("Product");
                    jResponse.set("Product", jProduct);
                    String strMessage = joResponse1.getStringForKey("Message");
                    // A missing Message from the lookup becomes Ok in this branch.
                    if (strMessage == null) {
                        strMessage = "Ok";
                    }
                    jResponse.set("Message", strMessage);
                    // The URL building and flags below mirror the product-pair branch, so a change
                    // to one should be made to both to keep the two lookup paths returning the
                    // same shape.
                    String strBaseURL = FolioSession.getInstance().getBaseURL();
                    jResponse.set("FolioBaseURL", strBaseURL);
                    String strProductPhotoURL = "";
                    String strPartialProduct = jProduct.getStringForKey("PrimaryPhotoURL");
                    if (!NString.isBlank(strPartialProduct))
                    {
                        strProductPhotoURL = strBaseURL + "/" + strPartialProduct;
                    }
                    jProduct.set("PrimaryProductPhotoURL", strProductPhotoURL);
                    String strManufacturerLogoURL = "";
                    String strPartialManufacturer = jProduct.getStringForKey("ManufacturerLogo");
                    if (!NString.isBlank(strPartialManufacturer))
                    {
                        strManufacturerLogoURL = strBaseURL + "/" + strPartialManufacturer;
                    }
                    jProduct.set("ManufacturerLogoURL", strManufacturerLogoURL);
                    String strManufacturerMarketingURL = "";
                    String strPartialManufacturerMarketing = jProduct.getStringForKey("ManufacturerMarketing");
                    if (!NString.isBlank(strPartialManufacturerMarketing))
                    {
                        strManufacturerMarketingURL = strBaseURL + "/" + strPartialManufacturerMarketing;
                    }
                    jProduct.set("ManufacturerMarketingURL", strManufacturerMarketingURL);
                    jProduct.set("Status", "None");
                    jProduct.set("Favorited", FolioSelectHandler.isProductFavorited(ctx.getUserContext(), jProduct.getStringForKey("ProductDBID"), jProduct.getIntegerForKey("ProductID")));
                    jProduct.set("HasData", true);
                }
            }
        }
        jResponse.set("Found", bFound);
        return jResponse;
    }
}
