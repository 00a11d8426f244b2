/*
 * Serves Folio brand-mapping API calls. process reads the method query parameter and hands off to
 * one handler, which fills in the response object and returns it. Acceptance of the terms is kept
 * in the user's global Folio preferences. Brand data comes from the shared FolioBrands cache, and
 * base URLs and sessions come from FolioSession. A local manufacturer is linked to a Folio brand
 * through its IngenID field: the listing handlers read that field and mapBrands writes it. A blank
 * or unknown method returns the response unchanged.
 */
package ingen.oasis.interapp.folio;

import ingen.oasis.core.awi.nww.api.FileContentJson;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import norian.io.RWFile;
import norian.io.TempFile;
import norian.json.JArray;
import norian.json.JObject;
import norian.json.JSONPost;
import norian.mime.MimeMessage;
import norian.mime.MimeType;
import norian.util.Debug;
import norian.util.NString;

public class FolioMenuService extends BaseAxiosApi {
    private final String METHOD_KEY = "method";

    /**
     * Built by getPost on first use for the available-attributes endpoint and reused by every
     * later categories request on this instance.
     */
    private JSONPost post;

    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {
        boolean bAccepted;
        jRequest = getRequest(jRequest);
        String strMethod = getQueryParam(ctx, METHOD_KEY);
        if (!NString.isBlank(strMethod)) {
            switch (strMethod) {
                case "HasAcceptedTC":
                    // Defaults to false, so a user who has never answered counts as not having
                    // accepted.
                    bAccepted = ctx.getUserContext().getGlobalPreferences("Folio").get("FolioTC", false);
                    jResponse.set("AcceptedTC", bAccepted);
                    break;
                case "AcceptTC":
                    // Stores whatever the request sends, so AcceptTC with false withdraws an
                    // earlier acceptance.
                    boolean bAccept = jRequest.getBooleanForKey("AcceptedTC");
                    ctx.getUserContext().getGlobalPreferences("Folio").set("FolioTC", bAccept);
                    jResponse.set("AcceptedTC", bAccept);
                    break;
                case "GetFolioTCPDF":
                    createTCPDF(jResponse);
                    break;
                case "GetFolioBrands":
                    jResponse = getFolioBrands(ctx.getUserContext(), jResponse);
                    break;
                case "GetFolioCategories":
                    jResponse = getFolioCategories(ctx.getUserContext(), jResponse);
                    break;
                // The braces scope searchString to this case.
                case "GetFolioFullInfoBrands": {
                    String searchString = jRequest.getStringForKey("searchString");
                    jResponse = getFolioFullInfoBrands(ctx.getUserContext(), searchString, jResponse);
                    break;
                }
                case "GetOASISManufacturers":
                    jResponse = getOASISManufacturers(ctx.getUserContext(), jResponse);
                    break;
                case "MapBrands":
                    jResponse = mapBrands(ctx.getUserContext(), jRequest, jResponse);
                    break;
                case "HasMappedBrand":
                    boolean bHasMappedBrands = hasMappedBrands(ctx.getUserContext());
                    jResponse.set("HasMappedBrands", bHasMappedBrands);
                    break;
                case "GetMappedBrands":
                    jResponse = getMappedBrands(ctx.getUserContext(), jResponse);
                    break;
                case "GuessBrand":
                    guessBrand(ctx.getUserContext(), jRequest, jResponse);
            }
        }

        return jResponse;
    }
    
    /**
     * The Manufacturer object from the request is annotated in place with FolioBrand,
     * FolioBrandID, Location and TriedGuess, then returned as Brand, so the client gets its own
     * row back filled in. When nothing matches, the placeholder ID NotMapped is used, which
     * mapBrands reads as a request to unmap.
     */
    private void guessBrand (UserContext context, JObject jRequest, JObject jResponse) throws Exception {
        JObject     joManufacturer = jRequest.getObjectForKey("Manufacturer");
        FolioBrand  fb = FolioBrands.getInstance().guessBrand(context,  joManufacturer.getStringForKey("ManufacturerID"), joManufacturer.getStringForKey("ManufacturerName"));
        if (fb == null) {
            joManufacturer.set("Location", "unknown (sorry - we tried...)");
            joManufacturer.set("FolioBrand", "Not mapped");
            joManufacturer.set("FolioBrandID", "NotMapped");
        } else {
            joManufacturer.set("FolioBrand", NString.trim(fb.getName()));
            joManufacturer.set("FolioBrandID", NString.trim(fb.getFolioManufacturerID()));
            joManufacturer.set("Location", NString.trim(fb.getCSZ()));
        }
        joManufacturer.set("TriedGuess", true);
        jResponse.set("Brand", joManufacturer);        
    }

    /**
     * Copies the PDF bundled as a classpath resource into a temp file and returns its name,
     * absolute path and PDF mime type under PrintedFile.
     */
    private void createTCPDF(JObject jResponse) throws Exception {
        File file = TempFile.createTempFile("FolioTC.pdf");
        // try-with-resources closes the resource stream once the copy is written.
        try (InputStream is = getClass().getResourceAsStream("/ingen/oasis/submittals2/folio/FolioTC.pdf")) {
            RWFile.write(file, is);
        }
        FileContentJson contentJson = new FileContentJson();
        contentJson.setFileName(file.getName());
        contentJson.setFilePath(file.getAbsolutePath());
        contentJson.setType(MimeType.PDF.mimeType());
        jResponse.set("PrintedFile", contentJson.getJson());
    }

    /**
     * Lists every local manufacturer with its location and its Folio brand. A row is shown as
     * mapped only when its IngenID is non-blank and matches a brand ID in the cached Folio list.
     * Otherwise the placeholders Not mapped and NotMapped are set, which are the same values
     * guessBrand uses.
     */
    private JObject getOASISManufacturers(UserContext context, JObject jResponse) throws Exception {
        CHSC_MANUFACTURERS[] mfgs = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturers(context, true);
        JArray jaMFGs = new JArray();
        for (CHSC_MANUFACTURERS mfg: mfgs) {
            JObject jo = new JObject();
            jo.set("ManufacturerName", NString.trim(mfg.getManufacturerName()));
            jo.set("ManufacturerID", NString.trim(mfg.getManufacturerID()));
            jo.set("TriedGuess", false);
            // The parts are trimmed, joined with spaces and trimmed again, so an empty city yields
            // "ST 12345" with no leading space.
            String strLocation = NString.trim(mfg.getMailCity()) + " " + NString.trim(mfg.getMailState()) + " " + NString.trim(mfg.getMailZip());
            jo.set("Location", NString.trim(strLocation));
            if (!NString.isBlank(mfg.getIngenID())) {
                FolioBrand fb = FolioBrands.getInstance().getBrandByFolioManufacturerID(context, mfg.getIngenID());
                if (fb != null) {
                    jo.set("FolioBrand", fb.getName());
                    jo.set("FolioBrandID", fb.getFolioManufacturerID());
                }
                else {
                    jo.set("FolioBrand", "Not mapped");
                    jo.set("FolioBrandID", "NotMapped");
                }
            }
            else {
                jo.set("FolioBrand", "Not mapped");
                jo.set("FolioBrandID", "NotMapped");
            }
            jaMFGs.add(jo);
        }
        jResponse.set("OASISManufacturers", jaMFGs);
        return jResponse;
    }

    /**
     * Does the same scan as getOASISManufacturers but returns only the manufacturer name, location
     * and brand name; here the manufacturer name is not trimmed.
     */
    private JObject getMappedBrands(UserContext context, JObject jResponse) throws Exception {
        CHSC_MANUFACTURERS[] mfgs = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturers(context, true);
        JArray jaMappedBrands = new JArray();
        for (CHSC_MANUFACTURERS mfg: mfgs) {
            JObject jo = new JObject();
            jo.set("OASISManufacturer", mfg.getManufacturerName());
            String strLocation = NString.trim(mfg.getMailCity()) + " " + NString.trim(mfg.getMailState()) + " " + NString.trim(mfg.getMailZip());
            jo.set("Location", NString.trim(strLocation));
            if (!NString.isBlank(mfg.getIngenID())) {
                FolioBrand fb = FolioBrands.getInstance().getBrandByFolioManufacturerID(context, mfg.getIngenID());
                if (fb != null) {
                    jo.set("FolioBrand", fb.getName());
                }
                else {
                    jo.set("FolioBrand", "Not mapped");
                }
            }
            else {
                jo.set("FolioBrand", "Not mapped");
            }
            jaMappedBrands.add(jo);
        }
        jResponse.set("MappedBrands", jaMappedBrands);
        return jResponse;
    }

    /**
     * Logo paths from the service are relative and get the base URL plus a slash in front, so
     * img/a.png becomes base URL followed by /img/a.png. A blank path still sets LogoURL, as an
     * empty string, so every entry has that key.
     */
    private JObject getFolioBrands(UserContext context, JObject jResponse) throws Exception {
        List<FolioBrand> alBrands = FolioBrands.getInstance().getBrands(context);

        JArray jaFolioBrands = new JArray();
        String strBaseURL = FolioSession.getInstance().getBaseURL();

        for (FolioBrand brand: alBrands) {
            JObject jo = new JObject();
            jo.set("ManufacturerName", brand.getName());
            jo.set("ManufacturerID", NString.trim(brand.getFolioManufacturerID()));
            jo.set("Location", NString.trim(brand.getCSZ()));
            String strManufacturerLogoURL = "";
            String strPartialManufacturer = brand.getLogoURL();
            if (!NString.isBlank(strPartialManufacturer)) {
                strManufacturerLogoURL = strBaseURL + "/" + strPartialManufacturer;
            }
            jo.set("LogoURL", strManufacturerLogoURL);
            jaFolioBrands.add(jo);
        }

        jResponse.set("FolioBrands", jaFolioBrands);
        return jResponse;
    }

    /**
     * Posts only the session ID to the attributes endpoint and returns its Attributes array, or an
     * empty array when that array is missing or empty.
     */
    private JObject getFolioCategories(UserContext context, JObject jResponse) throws Exception {
        JObject joRequest =new JObject();
        joRequest.set("SessionID", FolioSession.getInstance().getSessionID(context));
        // getPost builds its URL once, so a change to the base URL after the first call is not
        // picked up here.
        JObject joResponseMatching = getPost().post(joRequest);

        JArray jaCategories = new JArray();
        if (joResponseMatching.getArrayForKey("Attributes")!=null && joResponseMatching.getArrayForKey("Attributes").getSize()>0) {
            jaCategories = joResponseMatching.getArrayForKey("Attributes");
        }

        jResponse.set("FolioCategories", jaCategories);
        return jResponse;
    }

    private JObject getFolioFullInfoBrands(UserContext context, String searchString, JObject jResponse) throws Exception {
        // Only the one brand whose ID equals the search string is returned; an unknown ID leaves
        // the list empty.
        FolioBrand folioBrand = FolioBrands.getInstance().getBrandByFolioManufacturerID(context, searchString);
        List<FolioBrand> alBrands = new ArrayList<>();
        if (folioBrand != null) alBrands.add(folioBrand);

        JArray jaFolioBrands = new JArray();
        String strBaseURL = FolioSession.getInstance().getBaseURL();

        for (FolioBrand brand: alBrands) {
            JObject jo = new JObject();
            jo.set("ManufacturerName", brand.getName());
            jo.set("ManufacturerID", NString.trim(brand.getFolioManufacturerID()));
            jo.set("Location", NString.trim(brand.getCSZ()));
            String strMFGLogo = "";
            String strPartialManufacturer = brand.getLogoURL();
            if (!NString.isBlank(strPartialManufacturer)) {
                strMFGLogo = strBaseURL + "/" + strPartialManufacturer;
                // Unlike getFolioBrands, the keys here are spelled LogoUrl and MarketingUrl and
                // are set only when the relative path is non-blank.
                jo.set("LogoUrl", strMFGLogo);
            }
            String strManufacturerMarketingURL = "";
            String strPartialManufacturerMarketing = brand.getMarketingURL();
            if (!NString.isBlank(strPartialManufacturerMarketing)) {
                strManufacturerMarketingURL = strBaseURL + "/" + strPartialManufacturerMarketing;
                jo.set("MarketingUrl", strManufacturerMarketingURL);
            }
            jaFolioBrands.add(jo);
        }

        jResponse.set("FolioBrands", jaFolioBrands);
        return jResponse;
    }

    /**
     * Each request row pairs a local ManufacturerID with a FolioBrandID. A known brand ID sets the
     * IngenID when it differs, NotMapped clears an IngenID that is set, and any other unknown
     * brand ID or manufacturer leaves the row untouched. Each change is committed on its own, so
     * rows saved earlier stay saved if a later row fails.
     */
    private JObject mapBrands(UserContext context, JObject jRequest, JObject jResponse) throws Exception {
        JArray  jaBrands = jRequest.getArrayForKey("MappedBrands");
        boolean bChanged = false;
        if (jaBrands != null) {
            for (int nIndex=0; nIndex<jaBrands.getSize(); nIndex++) {
                JObject joDocument = jaBrands.getObject(nIndex);
                String strOASISManufacturer = joDocument.getStringForKey("ManufacturerID");
                String strFolioBrand = joDocument.getStringForKey("FolioBrandID");

                CHSC_MANUFACTURERS mfg;
                FolioBrand fb;
                try {
                    mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, strOASISManufacturer);
                    fb = FolioBrands.getInstance().getBrandByFolioManufacturerID(context, strFolioBrand);
                    if (mfg != null) {
                        if (fb != null) {
                            if (!NString.equals(mfg.getIngenID(), fb.getFolioManufacturerID())) {
                                bChanged = true;
                                mfg.setIngenID(fb.getFolioManufacturerID());
                                mfg.update(context.getAnyConnection());
                                context.commit();
                            }
                        }
                        else if (NString.equals(strFolioBrand, "NotMapped")) {
                            if (!NString.isBlank(mfg.getIngenID())) {
                                bChanged = true;
                                mfg.setIngenID("");
                                mfg.update(context.getAnyConnection());
                                context.commit();
                            }
                        }
                    }
                }
                catch (Exception ex) {
                    // A failing row is logged and skipped, and the remaining rows are still
                    // processed.
                    Debug.getInstance().log(ex);
                    continue;
                }
            }
            // The factory cache is cleared once, after the loop, and only when some record
            // changed.
            if (bChanged) CHSC_MANUFACTURERS_Factory.getInstance().clearCache();
            // The completion message is set whenever the MappedBrands array is present, even if
            // nothing changed or some rows failed; without the array the response goes back
            // untouched.
            jResponse.set("Message", "Brand Mapping complete");
        }
        return jResponse;
    }

    /**
     * True at the first manufacturer with a non-blank IngenID, without checking that the ID
     * matches a current Folio brand as the listing handlers do.
     */
    boolean hasMappedBrands(UserContext context) throws Exception {
        boolean b = false;
        for (CHSC_MANUFACTURERS mfg: CHSC_MANUFACTURERS_Factory.getInstance().getManufacturers(context, true)) {
            if (!NString.isBlank(mfg.getIngenID())) {
                b = true;
                break;
            }
        }
        return b;
    }

    JSONPost getPost() throws Exception {
        if (post == null) {
            String strBaseURL = FolioSession.getInstance().getBaseURL();
            post = new JSONPost(strBaseURL + "/API?ajax=TS2GetAvailableAttributes");
        }
        return post;
    }
}
