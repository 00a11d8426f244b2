/*
 * Answers GetFile requests for images. With Model=PRE it sends the named file from the image
 * folder, such as the PNG copies ImageGallery writes. Any other Model value is looked up in a
 * static map of names to model sources, filled by ImageGallery.bind through register, and the
 * resulting model supplies the file for PhotoID. The map is shared by all instances, and each
 * request runs inside one transaction opened from the stored context.
 */
package ingen.oasis.core.awi.nww.controls;

import ingen.oasis.core.awi.AImageModel;
import ingen.oasis.core.awi.ImageResource;
import ingen.oasis.core.awi.Svg;
import ingen.oasis.core.awi.nww.ContextListener;

import istad.chs.UserContext;
import istad.util.Internet;

import java.io.File;
import java.util.HashMap;

import norian.util.Debug;
import norian.util.NString;
import norian.web.widgets.IGetFile;
import norian.web.widgets.PageContext;

public class Image_GetFile implements IGetFile {
    
    UserContext context;
    /**
     * Keyed by control name; a later register call with the same name replaces the earlier source.
     */
    static HashMap<String, String> hModel = new HashMap<>();
    
    public static void register(String strName, String strModel) {
        hModel.put(strName, strModel);
    }
    
    public Image_GetFile(UserContext context) {
        this.context = context;
    }
    
    @Override
    public void getFile(PageContext pc) throws Exception {
        String strModel = pc.getQueryStringParsed().getValue("Model");
        // Load the model class
        try (UserContext contextT = context.startTransaction()) {
            if (NString.equals(strModel, "PRE")) {
                File fileFolder = AImageModel.getImageFolder();
                String s = Internet.url_decode(pc.getQueryStringParsed().getValue("PhotoID"));
                Debug.getInstance().log("GET IMAGE: " + s);
                File file = new File(fileFolder, s);
                if (!file.exists()) {
                    // A missing file triggers an image reload before the second existence check
                    // below.
                    ContextListener.reloadImages();
                }
                // Only serve files that lie inside the image folder
                if (file.exists()
                        && file.getCanonicalPath().startsWith(fileFolder.getCanonicalPath() + File.separator)) {
                    if (s.endsWith(".svg")) {
                        // SVG files may be cached for 86400 seconds, other images for 300.
                        pc.setMaxAge(86400);
                    } else {
                        pc.setMaxAge(300);
                    }
                    pc.send(file);
                }
            } else {
                AImageModel model = null;
                String strClass = hModel.get(strModel);
                if (NString.isBlank(strClass)) {
                    Debug.getInstance().log("MODEL NOT FOUND: " + strModel);
                } else if (strClass.startsWith("resource:")) {
                    String strResource = strClass.replace("resource:", "");
                    if (strResource.endsWith(".svg")) {
                        model = new Svg(strResource);
                    } else {
                        model = new ImageResource(strResource);
                    }
                } else {
                    Class cl = this.getClass().getClassLoader().loadClass(strClass);
                    model = (AImageModel) cl.newInstance();
                    model.setContext(contextT);
                }
                if (model != null) {
                    // Decode the requested photo id
                    String strPhotoID = Internet.url_decode(pc.getQueryStringParsed().getValue("PhotoID"));
                    File fileImage = model.getImageFile(strPhotoID, true);
                    if (fileImage != null) {
                        pc.send(fileImage);
                    }
                }
            }
            
        } catch (Exception ex) {
            // Any failure is logged with the model name and rethrown to the caller.
            Debug.getInstance().log("Error loading model: " + strModel);
            throw ex;
        }
    }
}
