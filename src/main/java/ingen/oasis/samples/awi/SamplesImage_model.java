/*
 * Supplies sample images to the photo framework, both as icons and as files. An item's own picture
 * is used first when it has one; otherwise getBaseImage finds its photo attachment, and
 * getDefaultImage gives the stock samples icon. getImageIdentifier builds string keys, an object
 * URI plus ":" plus size, which getImageFile parses back to find the item and the size. setContext
 * must be called before lookups that read the stored context.
 */
package ingen.oasis.samples.awi;

import ingen.oasis.core.awi.PhotoImage_model;
import ingen.oasis.images.oasis4;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.UserContext;
import istad.chs.samples.SMPL_ITEM;
import istad.chs.samples.SMPL_ITEM_ATTACHMENTS;
import istad.sql.DBObject;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FilenameFilter;
import java.util.Random;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;

import norian.io.FileName;
import norian.io.RWFile;
import norian.util.Debug;
import norian.util.NString;

public class SamplesImage_model extends PhotoImage_model {

  UserContext context;

  @Override
  public void setContext(UserContext context) {

    this.context = context;

  }
  
  @Override
  public Icon getImage(Object o, int nSize) throws Exception {
    Icon ii = null;
    // An SMPL_ITEM with a picture is scaled directly; without one, its attachment image is fetched
    // by DBID and sample kit ID.
    if (o instanceof SMPL_ITEM) {

      SMPL_ITEM dist = (SMPL_ITEM) o;
      
      if(dist.getPicture() != null)
      {
          ii = getScaledImage(dist, nSize, nSize);
      }
      else
      {
          ii = getAsImage(context, 20, dist.getDBID(), dist.getSampleKitID(), nSize);
      }

    } else if (o instanceof String) {

      // The string must split on ":" into exactly three parts, the second a DBID and the third a
      // numeric ID; for example "sample:ABC:42" loads DBID ABC, ID 42, and any other shape returns
      // null.
      String[] astr = NString.tokenize((String) o, ":");

      if (astr != null && astr.length == 3) {

        String strDBID = astr[1];

        int nID = norian.math.Integer.parse(astr[2]);

        ii = getAsImage(context, 20, strDBID, nID, nSize);

      }

    } else {

      // Any other object gets the default icon.
      ii = getDefaultImage(-1, nSize);

    }
    return ii;

  }
  /**
   * Stretches the picture to exactly w by h, so a non-square picture loses its proportions.
   */
  public ImageIcon getScaledImage(SMPL_ITEM dist, int w, int h){
        ImageIcon ii = null;
       
        ii  = new ImageIcon(dist.getPicture());
        Image image = ii.getImage();
        Image newimg = image.getScaledInstance(w, h,  java.awt.Image.SCALE_SMOOTH);
        ii  = new ImageIcon(newimg);
       
        return ii;
   }

  @Override
  public String getImageIdentifier(Object o, int nSize) throws Exception {


    String str;

    if (o instanceof DBObject) {

      DBObject dbo = (DBObject) o;

      URICreator uc = new URICreator(dbo);
     
      // The size is appended as the last token, so size 64 gives "URI:64", and getImageFile reads
      // it back from there.
      str = uc.getURI() + ":" + nSize;

    } else if (o instanceof String) {
    
       str = (String) o;
      
      str = str + ":" + nSize;

    } else {

      // Objects that are neither database objects nor strings get the placeholder "sample:none:"
      // key, which getImageFile maps to the stock SVG in browser mode.
      str = "sample:none:" + nSize;

    }

    return str;

  }

  @Override
  public File getImageFile(String strIdentifier, boolean bBrowser) throws Exception {

    File file = null;

    // The stock SVG is written to the image folder only when it is absent and is reused
    // afterwards.
    if (bBrowser && strIdentifier.contains(":none:")) {

      file = new File(getImageFolder(), FileName.zapBadCharacters("Photo_SAMPLES.svg"));

      if (!file.exists()) {

        RWFile.write(file, oasis4.getInstance().getResourceAsStream("SAMPLES"));

      }

    } else {

      URIToObject uto = new URIToObject(strIdentifier);

      DBObject dbo = uto.getFirstTransactionDBO(context);

      if (dbo instanceof SMPL_ITEM) {

        SMPL_ITEM item = (SMPL_ITEM)dbo;
        
        int nSize = -1;
        
         String[] astr = NString.tokenize(strIdentifier, ":");
        
          // The last token is the requested size.
          nSize = norian.math.Integer.parse(astr[astr.length - 1]);
          
        if(item.getPicture() != null)
        {    
            
            file = getItemAsFile(item, nSize);
        }
        else
        {
        
            file = getAsFile(context, 20, item.getDBID(), item.getSampleKitID(), nSize);
            
        }

      }

    }

    return file;

  }  
  
  public File getItemAsFile(SMPL_ITEM item, int nSize){
    File fileImage = null;
    File alFiles = null;
    
    try{
        Random rand = new Random();
        alFiles = new File("" + this.getImageFolder());

        // Remove earlier renderings of this item at this size.
        if (alFiles.isDirectory()) {
            File[] listOfFiles = alFiles.listFiles(IMAGE_FILTER);

            for (int i = 0; i < listOfFiles.length; i++) {
                
                
                // Earlier files are matched by name prefix; for example, kit 42 at size 64 matches
                // Photo_42_64_ followed by any suffix, so one rendering per item and size is kept.
                if(listOfFiles[i].isFile() && 
                   listOfFiles[i].getName().contains("Photo_" + item.getSampleKitID() + "_" + nSize + "_"))
                        listOfFiles[i].delete();
            }
        }
        
        // A random suffix gives each rendering a new file name.
        fileImage = new File(getImageFolder(), "Photo_" + item.getSampleKitID() + "_" + nSize + "_" + rand.nextInt() + ".png");
        
        if (!fileImage.exists()) {
            ImageIcon ii = new ImageIcon(item.getPicture());
            BufferedImage bi = new BufferedImage(nSize, nSize, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = bi.createGraphics();
            int nS = ii.getIconHeight();
            if (nS < ii.getIconWidth()) {
                 nS = ii.getIconWidth();
            }
                
            // Scaling fits the longer side to nSize and keeps proportions: a 400 by 200 picture at
            // size 100 gives ratio 0.25 and is drawn 100 by 50 at the top left of a transparent
            // 100 by 100 canvas.
            double dR = (double)nSize / (double)nS;

            g.drawImage(ii.getImage(), 0, 0, (int)((double)ii.getIconWidth() * dR), (int)((double)ii.getIconHeight() * dR), null);
            ImageIO.write(bi, "PNG", fileImage);
        }
        
        
  } catch (Exception ex) {
    Debug.getInstance().log(ex);
  }
  
  return fileImage;
}

  /**
   * Accepts names ending in one of EXTENSIONS, compared case-sensitively; the array is read when
   * accept runs, so its later declaration is already initialized by then.
   */
  static final FilenameFilter IMAGE_FILTER = new FilenameFilter() {

        @Override
        public boolean accept(File dir, String name) {
            for (final String ext : EXTENSIONS) {
                if (name.endsWith("." + ext)) {
                    return true;
                }
            }
            return false;
        }
    };

    static final String[] EXTENSIONS = new String[]{
        "gif", "png", "bmp","jpg"
    };
  
  @Override
  protected ImageIcon getBaseImage(UserContext context, int nType, String strDBID, int nID, int nSize) throws Exception {

    ImageIcon ii = null;
    // Uses the first photo attachment whose specialization matches Photo.%.
    IAttachment att = SMPL_ITEM_ATTACHMENTS.getSpecializationAttachment(context, strDBID, nID, "Photo.%");

    if (ii == null && att != null) {

      byte[] bytes = att.getAttachment(context);

      // Attachments of 100 bytes or fewer are ignored and give a null image.
      if (bytes != null && bytes.length > 100) {

        ii = new ImageIcon(att.getAttachment(context));

      }

    }

    return ii;

  }

  @Override
  protected ImageIcon getDefaultImage(int nType, int nSize) {

    // The stock SAMPLES icon at the requested size.
    ImageIcon ii = oasis4.getIcon(nSize, "SAMPLES");

    return ii;

  }

} // Class SamplesImage_model
