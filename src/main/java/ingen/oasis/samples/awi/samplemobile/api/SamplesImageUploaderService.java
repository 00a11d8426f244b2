/*
 * Stores an uploaded picture as a new gallery attachment of a sample item. process takes the file
 * from the MIME message, looks up the sample from the "id" query parameter, which holds a database
 * id and a numeric id separated by a colon, and then hands both to setAndSaveSamplesAttachment.
 * That method re-encodes the image as PNG, numbers it after the sample's existing gallery
 * attachments, saves it and commits. When the message, the file or the sample is missing, the
 * response comes back unchanged and without a status.
 */
package ingen.oasis.samples.awi.samplemobile.api;

import ingen.oasis.core.attachments.AttachmentAttributes;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.api.IProcessAPI;
import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.UserContext;
import istad.chs.samples.SMPL_ITEM;
import istad.chs.samples.SMPL_ITEM_ATTACHMENTS;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.sql.SQLException;

import javax.imageio.ImageIO;

import norian.io.TempFile;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.Internet;
import norian.util.NString;

public class SamplesImageUploaderService implements IProcessAPI {
    private final String SAMPLE_ID_JSON_KEY = "id";
    /**
     * Set on each call of process that gets past the file check, before the attachment is saved.
     */
    private SMPL_ITEM sample = null;
    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {
        if(mm != null) {
            File customerPicture = mm.findFile();
            // hasPicutre passes only for a non-null file that exists on disk.
            if(hasPicutre(customerPicture)) {
                sample = getSample(ctx);
                // No sample means no save and no "status" entry.
                if(sample != null) {
                    setAndSaveSamplesAttachment(sample,ctx,customerPicture);
                    // This also runs when the image could not be decoded, because
                    // setAndSaveSamplesAttachment then returns without saving.
                    jResponse.set("status", 200);
                }
            }
        }
        return jResponse;
    }

    private SMPL_ITEM getSample(APIContext ctx) throws SQLException {

        // Both parts come from the same "id" parameter, which is decoded and split separately by
        // each helper.
        return SMPL_ITEM.getSampleKit(ctx.getUserContext(),getSampleDBID(ctx),getSampleId(ctx));
    }

    private void setAndSaveSamplesAttachment(SMPL_ITEM sample, APIContext ctx, File samplePicture) throws SQLException {
        try {
            byte[] byteImage = null;
            // ImageIO.read returns null when no installed reader can decode the file, and the
            // block below is then skipped.
            BufferedImage image = ImageIO.read(samplePicture);
            File file = TempFile.createTempFile("ImageTemp", ".png");
            if (image != null) {
                ImageIO.write(image, "png", file);
                int num = getNumberOfGalleryPhotos(sample, ctx.getUserContext());
                // The new photo takes the next number, so a sample with two gallery attachments
                // gets "<part> Photo Gallery 3.png".
                num += 1;
                FileInputStream in = new FileInputStream(file);
                byteImage = new byte[in.available()];
                in.read(byteImage);
                in.close();
                SMPL_ITEM_ATTACHMENTS attachment = new SMPL_ITEM_ATTACHMENTS(ctx.getUserContext(), sample.getDBID(), sample.getSampleKitID());
                attachment.setAttachment(byteImage);
                attachment.setDescription(sample.getPartNumber() + " Photo Gallery " + num + ".png");
                attachment.setFileName(sample.getPartNumber() + " Photo Gallery " + num + ".png");
                AttachmentAttributes att = new AttachmentAttributes(attachment);
                // This is the same flag that getNumberOfGalleryPhotos reads back through
                // AttachmentAttributes when it counts.
                att.setGallery(true);
                attachment.save(ctx.getUserContext().getAnyConnection());
                // The save goes through one of the user context's connections and is committed on
                // that same user context.
                ctx.getUserContext().commit();
                file.delete();
            }
        } catch (IOException ex) {
            Debug.getInstance().log(ex);
            // Logged and then rethrown unchecked, so the failure leaves process.
            throw new RuntimeException(ex);
        }
    }
    /**
     * Counts the sample's attachments that are flagged as gallery. A SQLException is logged, and
     * the count reached so far is returned, which is 0 if the first lookup fails.
     */
    private int getNumberOfGalleryPhotos(SMPL_ITEM sample,UserContext context){
        int num =0;
        try {
            if (sample.getAttachments(context).size() > 0) {
                for (IAttachment att : sample.getAttachments(context)) {
                    AttachmentAttributes at = new AttachmentAttributes(att);
                    if (at.isGallery()) {
                        num += 1;
                    }
                }
            }
        }catch (SQLException ex){
            Debug.getInstance().log(ex);
        }
        return num;
    }
    private boolean hasPicutre(File customerPicture){
        return (customerPicture != null && customerPicture.exists());
    }
    // The id parameter has the form "<dbid>:<id>"
    private String getSampleDBID(APIContext context){
        String idParam = Internet.url_decode(context.getQueryStringParsed().getValue(SAMPLE_ID_JSON_KEY));
        String strDBID =  null;
        // A blank value yields null. So does any value that does not split into exactly two
        // tokens, for example "12" or "1:2:3". The value "12:345" yields "12".
        if(!NString.blank(idParam)){
            String[] tokens = idParam.split(":");
            if(tokens.length == 2) {
                strDBID = tokens[0];
            }
        }
        return strDBID;
    }
    private int getSampleId(APIContext context){
        String idParam = Internet.url_decode(context.getQueryStringParsed().getValue(SAMPLE_ID_JSON_KEY));
        int strID =  -1;
        if(!NString.blank(idParam)){
            String[] tokens = idParam.split(":");
            if(tokens.length == 2 && !NString.blank(tokens[1])) {
                // "12:345" gives 345. "12:" stays -1. "12:abc" makes Integer.valueOf throw
                // NumberFormatException.
                strID = Integer.valueOf(tokens[1]);
            }
        }
        return strID;
    }
}
