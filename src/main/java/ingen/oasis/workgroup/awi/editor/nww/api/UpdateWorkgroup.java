/*
 * Rewrites one territory record (the workgroup) from a JSON payload split into general, contact,
 * order entry, terms and web sections. process reads the "uri" query parameter and the
 * "updateData" object and passes them to updateWorkgroup. Any exception that reaches process rolls
 * back the user context and comes back as an "error" field instead of being thrown.
 * updateWorkgroup loads the record the URI resolves to and copies fields onto it. It renders up to
 * four uploaded logos into fixed-size JPEG bytes, replaces the commission split rows, then saves
 * the territory and its phones on the context connection. The response carries "Updated", which is
 * true only when a territory was found and saved.
 */
package ingen.oasis.workgroup.awi.editor.nww.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.interapp.supervisor.IPhone;
import ingen.oasis.interapp.supervisor.IPhoneFactory;

import istad.chs.supervisor.CHSC_TERRITORY;
import istad.chs.supervisor.CHSC_TERRITORYSPLIT;
import istad.sql.DBObject;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Base64;

import javax.imageio.ImageIO;

import norian.io.TempFile;
import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

public class UpdateWorkgroup extends BaseAxiosApi {

    /**
     * Name of the query parameter getURI reads; its value is the URI that resolves to the
     * territory being edited.
     */
    private String URI_KEY = "uri";

    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {
        try{
            String strURI   = getURI(ctx);
            JObject jData   = getRequest(jRequest);
            JObject jUpdate = jData.getObjectForKey("updateData");
            
            return updateWorkgroup(ctx,jUpdate,strURI);
        }catch(Exception ex){
            // The rollback runs before the error is written into the caller's response object,
            // which is returned instead of the result of updateWorkgroup.
            ctx.getUserContext().rollback();
            Debug.getInstance().log("Error updating workgroup........");
            Debug.getInstance().log(ex);
            jResponse.set("error", "Error updating workgroup........");
            return jResponse;
        }
    }

    /**
     * Returns a new object holding only "Updated": false when strURI is blank or does not resolve
     * to a territory, true once the save has run. All five sections are read up front and later
     * used without null checks, so the request must carry each of them.
     */
    public JObject updateWorkgroup(APIContext ctx, JObject jUpdate, String strURI) throws SQLException, Exception {
        JObject jResponse = new JObject();
        
        JObject jGeneralData = jUpdate.getObjectForKey("GeneralData");
        JObject jContactData = jUpdate.getObjectForKey("ContactData");
        JObject jOrderEntryData = jUpdate.getObjectForKey("OrderEntryData");
        JObject jTermsData = jUpdate.getObjectForKey("TermsData");
        JObject jWebData = jUpdate.getObjectForKey("WebData");
        boolean bUpdated = false;
        
        if(!NString.blank(strURI)){
            // Get the territory.
            URIToObject uto = new URIToObject(strURI);
            
            DBObject dbo = uto.getFirstTransactionDBO(ctx.getUserContext());
            
            // Only a CHSC_TERRITORY is edited; any other transaction object, or none, leaves
            // Updated false and writes nothing.
            if(dbo != null && dbo instanceof CHSC_TERRITORY){
                CHSC_TERRITORY trty = ((CHSC_TERRITORY)dbo);
                // Captured before setTerritoryID overwrites it, because the split cleanup further
                // down must find rows stored under the ID the record had before this request.
                String strOldTerritoryID = trty.getTerritoryID();
            
                trty.setTerritoryID(jGeneralData.getStringForKey("TerritoryID"));
                trty.setLocationID(jGeneralData.getStringForKey("LocationID"));
                trty.setDepartmentID(jGeneralData.getStringForKey("DepartmentID"));
                trty.setDescription(jGeneralData.getStringForKey("Description"));
                // The "OutputFooter" key fills the submittal tag; the footer image itself comes
                // from the small logo block below.
                trty.setSubmittalTag(jGeneralData.getStringForKey("OutputFooter"));
                
                // Background for every logo canvas. TYPE_3BYTE_BGR has no alpha channel, so canvas
                // areas the logo does not cover stay opaque.
                Color cTransparent = Color.white;
                
                // Each logo block has its own try so a bad image, number or position is only
                // logged; the text fields, splits and other logos still save.
                try{
                    // Three cases: a logo that is present and changed is re-rendered, a change
                    // with no logo clears the header, and no change keeps the stored header.
                    if(jGeneralData.getBooleanForKey("HasLargeLogo") && jGeneralData.getBooleanForKey("HasLargeChange")){
                        String strLargeLogo = jGeneralData.getStringForKey("LargeLogoURL");

                        // Expects a data URL: the prefix ends up in strs[0] and the Base64 payload
                        // in strs[1]. Without the marker, or with it twice, the block does nothing
                        // and the stored header stays.
                        String strs[] = strLargeLogo.split("base64,");

                        if(strs != null && strs.length == 2){

                            // The slider is a percent string, so "150" becomes a zoom of 1.5; a
                            // non-numeric value throws and is logged by the catch below.
                            double nZoom = Double.valueOf(jGeneralData.getStringForKey("LargeSlider"));
                            nZoom = nZoom / 100;

                            JObject jLargePosition = jGeneralData.getObjectForKey("LargePosition");

                            int nX = jLargePosition.getIntegerForKey("posX");
                            int nY = jLargePosition.getIntegerForKey("posY");

                            byte[] largeBytes = Base64.getDecoder().decode(strs[1]);
                            InputStream is = new ByteArrayInputStream(largeBytes);

                            // ImageIO.read returns null for a format no installed reader handles,
                            // and then the header is left unchanged.
                            BufferedImage image = ImageIO.read(is);

                            if(image != null){
                                // Target header box; the canvas is four times its size in each
                                // direction, 2016 by 288 pixels.
                                Dimension dmLarge = new Dimension(504, 72);

                                int nColorModel = BufferedImage.TYPE_3BYTE_BGR;


                                JObject jLargeRender = jGeneralData.getObjectForKey("LargeRender");
                                // The client's rendered size is scaled by the same factor of 4 as
                                // the canvas, e.g. a width of 126 draws the logo 504 pixels wide.
                                int nWidth = (int)(jLargeRender.getIntegerForKey("width") * 4.0);
                                int nHeight = (int)(jLargeRender.getIntegerForKey("height") * 4.0);

                                int nIWidth = (int)(dmLarge.getWidth() * 4);
                                int nIHeight = (int)(dmLarge.getHeight() * 4);

                                BufferedImage imageNew = new BufferedImage(nIWidth,nIHeight,nColorModel);

                                imageNew.getGraphics().setColor(cTransparent);
                                imageNew.getGraphics().fillRect(0, 0, nIWidth, nIHeight);
                                // Only the offset is scaled by the zoom: posX 20 with slider "150"
                                // draws at x 30. Parts that fall outside the canvas are clipped.
                                imageNew.getGraphics().drawImage(image,(int)(nX * nZoom),(int)(nY*nZoom),nWidth,nHeight,null);

                                byte[] byteImage = null;
                                // The canvas is written as JPEG to a temporary file and read back,
                                // so the stored header is the encoded JPEG bytes rather than raw
                                // pixels.
                                File file = TempFile.createTempFile("ImageTemp", ".jpg");

                                ImageIO.write(imageNew, "jpg", file);

                                FileInputStream in = new FileInputStream(file);
                                byteImage = new byte[in.available()];
                                in.read(byteImage);
                                in.close();

                                trty.setOutputHeader(byteImage);
                            }
                        }
                    }
                    else if(jGeneralData.getBooleanForKey("HasLargeChange")){
                        trty.setOutputHeader(null);
                    }
                }catch(Exception ex){
                    Debug.getInstance().log(ex);
                }

                try{
                    // Same pipeline as the large logo, but its result goes to the output footer
                    // and its box is 216 by 54, an 864 by 216 canvas.
                    if(jGeneralData.getBooleanForKey("HasSmallLogo") && jGeneralData.getBooleanForKey("HasSmallChange")){
                        String strSmallLogo = jGeneralData.getStringForKey("SmallLogoURL");

                        String strs[] = strSmallLogo.split("base64,");

                        if(strs != null && strs.length == 2){

                            double nZoom = Double.valueOf(jGeneralData.getStringForKey("SmallSlider"));
                            nZoom = nZoom / 100;

                            byte[] smallBytes = Base64.getDecoder().decode(strs[1]);
                            InputStream is = new ByteArrayInputStream(smallBytes);

                            Image image = ImageIO.read(is);

                            if(image != null){

                                Dimension dmSmall = new Dimension(216, 54);

                                JObject jSmallPosition = jGeneralData.getObjectForKey("SmallPosition");
                                int nX = jSmallPosition.getIntegerForKey("posX");
                                int nY = jSmallPosition.getIntegerForKey("posY");

                                int nColorModel = BufferedImage.TYPE_3BYTE_BGR;


                                JObject jSmallRender = jGeneralData.getObjectForKey("SmallRender");
                                int nWidth = (int)(jSmallRender.getIntegerForKey("width") * 4.0);
                                int nHeight = (int)(jSmallRender.getIntegerForKey("height") * 4.0);

                                int nIWidth = (int)(dmSmall.getWidth() * 4);
                                int nIHeight = (int)(dmSmall.getHeight() * 4);

                                BufferedImage imageNew = new BufferedImage(nIWidth,nIHeight,nColorModel);
                                imageNew.getGraphics().setColor(cTransparent);
                                imageNew.getGraphics().fillRect(0, 0, nIWidth, nIHeight);
                                imageNew.getGraphics().drawImage(image,(int)(nX * nZoom),(int)(nY*nZoom),nWidth,nHeight,null);

                                byte[] byteImage = null;
                                File file = TempFile.createTempFile("ImageTemp", ".jpg");

                                ImageIO.write(imageNew, "jpg", file);

                                FileInputStream in = new FileInputStream(file);
                                byteImage = new byte[in.available()];
                                in.read(byteImage);
                                in.close();

                                trty.setOutputFooter(byteImage);
                            }
                        }
                    }
                    else if(jGeneralData.getBooleanForKey("HasSmallChange")){
                        // Clears the footer when the small logo was removed.
                        trty.setOutputFooter(null);
                    }
                }catch(Exception ex){
                    Debug.getInstance().log(ex);
                }
                
                // Mailing address fields are copied one to one from ContactData.MailAddress.
                JObject jMailAddress = jContactData.getObjectForKey("MailAddress");

                trty.setMailName(jMailAddress.getStringForKey("Name"));
                trty.setMailLine1(jMailAddress.getStringForKey("Line1"));
                trty.setMailLine2(jMailAddress.getStringForKey("Line2"));
                trty.setMailCity(jMailAddress.getStringForKey("City"));
                trty.setMailState(jMailAddress.getStringForKey("State"));
                trty.setMailZip(jMailAddress.getStringForKey("Zip"));
                trty.setMailCountry(jMailAddress.getStringForKey("Country"));
                trty.setMailCounty(jMailAddress.getStringForKey("County"));

                // Each PhoneTypes entry becomes a new phone built by the territory acting as
                // IPhoneFactory; they are only collected here and saved after the territory.
                JArray jPhoneTypes = jContactData.getArrayForKey("PhoneTypes");

                ArrayList<IPhone> vPhones = new ArrayList<IPhone>();

                for(int nPhone = 0; nPhone< jPhoneTypes.getSize();nPhone++){
                    JObject jPhone = jPhoneTypes.getObject(nPhone);

                    IPhone phone = ((IPhoneFactory)trty).newPhone();

                    JObject jPhoneKind = jPhone.getObjectForKey("PhoneKind");

                    // The kind comes from the nested PhoneKind object's "id", not from a plain
                    // string field.
                    phone.setKind(jPhoneKind.getStringForKey("id"));
                    phone.setPhoneNumber(jPhone.getStringForKey("Phone"));
                    phone.setExtension(jPhone.getStringForKey("Ext"));

                    vPhones.add(phone);
                }

                // Every existing commission split for the territory ID is deleted before the new
                // ones are saved. The lookup uses the TerritoryID the record had before
                // the request, so a changed ID still removes the splits stored under the old ID.
                CHSC_TERRITORYSPLIT[] tSplits = CHSC_TERRITORYSPLIT.getAllForTerritory(ctx.getConnection(),strOldTerritoryID);

                for(CHSC_TERRITORYSPLIT split: tSplits){
                    split.delete(ctx.getConnection());
                }

                // New splits are keyed by the ID just set on trty. If the ID changed from A to B,
                // splits under A were deleted above and these are saved under B.
                JArray jAccounts = jOrderEntryData.getArrayForKey("Accounts");

                for(int nAccount=0; nAccount < jAccounts.getSize();nAccount++){
                    JObject jAccount = jAccounts.getObject(nAccount);
                    
                    // Accounts with a blank AccountID are skipped.
                    if(!NString.blank(jAccount.getStringForKey("AccountID"))){
                        CHSC_TERRITORYSPLIT split = new CHSC_TERRITORYSPLIT(trty.getTerritoryID());

                        split.setAccountID(jAccount.getStringForKey("AccountID"));

                        // Percent is stored as given; nothing here checks the range or that the
                        // splits add up to a total.
                        split.setPercentOfCommission(jAccount.getBigDecimalForKey("Percent"));

                        split.save(ctx.getConnection());
                    }
                }

                // DefaultResell from OrderEntryData is stored as the default BSID.
                trty.setDefaultBSID(jOrderEntryData.getStringForKey("DefaultResell"));

                trty.setQuoteTerms(jTermsData.getStringForKey("QuotesText"));
                trty.setOrderTerms(jTermsData.getStringForKey("OrdersText"));

                trty.setWebMessage(jWebData.getStringForKey("HomeMessage"));
                trty.setWebTerms(jWebData.getStringForKey("UserTerms"));

                try{
                    // Web logo uses the same 216 by 54 box as the small logo and writes to the web
                    // logo field.
                    if(jWebData.getBooleanForKey("HasWebLogo") && jWebData.getBooleanForKey("HasWebChange")){
                        String strWebLogo = jWebData.getStringForKey("WebLogoURL");

                        String strs[] = strWebLogo.split("base64,");

                        if(strs != null && strs.length == 2){

                            double nZoom = Double.valueOf(jWebData.getStringForKey("WebSlider"));
                            nZoom = nZoom / 100;

                            JObject jWebPosition = jWebData.getObjectForKey("WebPosition");

                            int nX = jWebPosition.getIntegerForKey("posX");
                            int nY = jWebPosition.getIntegerForKey("posY");

                            // Decoded into its own byte array; the name is reused from the large
                            // logo block only.
                            byte[] largeBytes = Base64.getDecoder().decode(strs[1]);
                            InputStream is = new ByteArrayInputStream(largeBytes);

                            Image image = ImageIO.read(is);

                            if(image != null){
                                Dimension dmWeb = new Dimension(216, 54);

                                int nColorModel = BufferedImage.TYPE_3BYTE_BGR;


                                JObject jWebRender = jWebData.getObjectForKey("WebRender");
                                int nWidth = (int)(jWebRender.getIntegerForKey("width") * 4.0);
                                int nHeight = (int)(jWebRender.getIntegerForKey("height") * 4.0);

                                int nIWidth = (int)(dmWeb.getWidth() * 4);
                                int nIHeight = (int)(dmWeb.getHeight() * 4);

                                BufferedImage imageNew = new BufferedImage(nIWidth,nIHeight,nColorModel);
                                imageNew.getGraphics().setColor(cTransparent);
                                imageNew.getGraphics().fillRect(0, 0, nIWidth, nIHeight);
                                imageNew.getGraphics().drawImage(image,(int)(nX * nZoom),(int)(nY*nZoom),nWidth,nHeight,null);

                                byte[] byteImage = null;
                                File file = TempFile.createTempFile("ImageTemp", ".jpg");

                                ImageIO.write(imageNew, "jpg", file);

                                FileInputStream in = new FileInputStream(file);
                                byteImage = new byte[in.available()];
                                in.read(byteImage);
                                in.close();

                                trty.setWebLogo(byteImage);
                            }
                        }
                    }
                    else if(jWebData.getBooleanForKey("HasWebChange")){
                        // Clears the web logo when it was removed.
                        trty.setWebLogo(null);
                    }
                }catch(Exception ex){
                    Debug.getInstance().log(ex);
                }

                try{
                    // Login logo box is 284 by 211, so its canvas is 1136 by 844 pixels.
                    if(jWebData.getBooleanForKey("HasWebLoginLogo") && jWebData.getBooleanForKey("HasWebLoginChange")){
                        String strWebLoginLogo = jWebData.getStringForKey("WebLoginLogoURL");

                        String strs[] = strWebLoginLogo.split("base64,");

                        if(strs != null && strs.length == 2){

                            double nZoom = Double.valueOf(jWebData.getStringForKey("WebLoginSlider"));
                            nZoom = nZoom / 100;

                            byte[] smallBytes = Base64.getDecoder().decode(strs[1]);
                            InputStream is = new ByteArrayInputStream(smallBytes);

                            Image image = ImageIO.read(is);

                            if(image != null){

                                Dimension dmWebLogin = new Dimension(284, 211);

                                JObject jWebLoginPosition = jWebData.getObjectForKey("WebLoginPosition");

                                int nX = jWebLoginPosition.getIntegerForKey("posX");
                                int nY = jWebLoginPosition.getIntegerForKey("posY");

                                int nColorModel = BufferedImage.TYPE_3BYTE_BGR;


                                JObject jWebLoginRender = jWebData.getObjectForKey("WebLoginRender");
                                int nWidth = (int)(jWebLoginRender.getIntegerForKey("width") * 4.0);
                                int nHeight = (int)(jWebLoginRender.getIntegerForKey("height") * 4.0);

                                int nIWidth = (int)(dmWebLogin.getWidth() * 4);
                                int nIHeight = (int)(dmWebLogin.getHeight() * 4);

                                BufferedImage imageNew = new BufferedImage(nIWidth,nIHeight,nColorModel);
                                imageNew.getGraphics().setColor(cTransparent);
                                imageNew.getGraphics().fillRect(0, 0, nIWidth, nIHeight);
                                imageNew.getGraphics().drawImage(image,(int)(nX * nZoom),(int)(nY*nZoom),nWidth,nHeight,null);

                                byte[] byteImage = null;
                                File file = TempFile.createTempFile("ImageTemp", ".jpg");

                                ImageIO.write(imageNew, "jpg", file);

                                FileInputStream in = new FileInputStream(file);
                                byteImage = new byte[in.available()];
                                in.read(byteImage);
                                in.close();

                                trty.setWebLoginLogo(byteImage);
                            }
                        }
                    }
                    else if(jWebData.getBooleanForKey("HasWebLoginChange")){
                        // Clears the login logo when it was removed.
                        trty.setWebLoginLogo(null);
                    }
                }catch(Exception ex){
                    Debug.getInstance().log(ex);
                }
                
                // The territory row and any logo changes are saved only here, after the splits.
                // The phones are saved after the territory.
                trty.save(ctx.getConnection());
                
                // savePhones is not called when PhoneTypes is empty.
                if(!vPhones.isEmpty())
                    ((IPhoneFactory)trty).savePhones(ctx.getConnection(),vPhones);
                
                // Reached only after every save above returned; an exception from the splits, the
                // territory save or the phones goes to process instead.
                bUpdated = true;
            }
        }
        
        jResponse.set("Updated",bUpdated);
        
        return jResponse;
    }

    /**
     * Returns the "uri" query parameter; blank makes updateWorkgroup report Updated false.
     */
    private String getURI(APIContext ctx) {
        return getQueryParam(ctx, URI_KEY);
    }
    
}
