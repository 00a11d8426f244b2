/*
 * Base for image models that render an icon for a type, string ID, numeric ID and size into a
 * square PNG cached in the image folder. Subclasses supply getBaseImage for the specific image and
 * getDefaultImage for a per-type fallback. getAsFile tries the specific file, then a default file
 * shared by all IDs of that type, and returns null when neither can be produced. getAsImage reads
 * the cached file back, so every image passes through disk.
 */
package ingen.oasis.core.awi;

import istad.chs.UserContext;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

/**
 * A base class for an image model that renders photos into cached PNG
 * files in the image folder.
 */
public abstract class PhotoImage_model extends AImageModel {

    /**
     * A filename to use for photo images.
     */
    public static final String PHOTO_FILE_NAME = "Photo.%";

    public static final int BAD_IMAGE_SIZE = 100;

    /**
     * Sets the image folder.
     * @param file
     */
    public void setImageFolder(File file) {
        fileImageDirectory = file;
    }

    protected abstract ImageIcon getBaseImage(UserContext context, int nType, String strDBID, int nID, int nSize) throws Exception;

    public java.io.File getAsFile(UserContext context, int nType, String strDBID, int nID, int nSize) throws Exception {
        File fileImage = null;
        // The transaction started here is what getBaseImage receives, and it is closed when the
        // block exits, including on exceptions.
        try (UserContext contextT = context.startTransaction()) {
            // A zero or negative size falls back to 50 pixels.
            if (nSize <= 0) {
                nSize = 50;
            }
            // All four keys and the size go into the cache name, and bad characters are removed
            // because the string ID can hold any text.
            fileImage = new File(getImageFolder(), norian.io.FileName.zapBadCharacters("Photo_" + nType + "_" + strDBID + "_" + nID + "_" + nSize + ".png"));
            if (!fileImage.exists()) {
                ImageIcon ii = getBaseImage(contextT, nType, strDBID, nID, nSize);
                if (ii != null) {
                    BufferedImage bi = new BufferedImage(nSize, nSize, BufferedImage.TYPE_INT_ARGB);
                    Graphics2D g = bi.createGraphics();
                    // nS is the larger side. Scaling by nSize/nS keeps the aspect ratio and fits
                    // the image top-left in the square: a 200x100 icon at size 50 gives dR 0.25
                    // and is drawn 50x25, leaving the rest transparent.
                    int nS = ii.getIconHeight();
                    if (nS < ii.getIconWidth()) {
                        nS = ii.getIconWidth();
                    }
                    double dR = ((double) nSize) / ((double) nS);
                    g.drawImage(ii.getImage(), 0, 0,  (int)(ii.getIconWidth() * dR), (int)(ii.getIconHeight() * dR),  null);
                    ImageIO.write(bi, "PNG", fileImage);
                }
            }
            if (!fileImage.exists()) {
                // This fallback name has no ID in it, so one default file per type and size serves
                // every ID whose own image could not be made.
                fileImage = new File(getImageFolder(), "Photo_" + nType + "_" + nSize + ".png");
                if (!fileImage.exists()) {
                    ImageIcon ii = getDefaultImage(nType, nSize);
                    if (ii != null) {
                        BufferedImage bi = new BufferedImage(nSize, nSize, BufferedImage.TYPE_INT_ARGB);
                        Graphics2D g = bi.createGraphics();
                        // The default icon is drawn at its natural size, not scaled, and anything
                        // beyond the square canvas is clipped.
                        g.drawImage(ii.getImage(), 0, 0, null);
                        ImageIO.write(bi, "PNG", fileImage);
                    }
                }
            }
            if (!fileImage.exists()) {
                // Null means neither the specific nor the default image could be produced.
                fileImage = null;
            }
        }
        return fileImage;
    }

    protected abstract ImageIcon getDefaultImage(int nType, int nSize);

    /**
     * Returns an ImageIcon read from the cached image file for the
     * given keys, if one could be produced.
     *
     * @param context
     * @param nType
     * @param strDBID
     * @param nID
     * @param nSize
     * @return
     */
    public ImageIcon getAsImage(UserContext context, int nType, String strDBID, int nID, int nSize) throws Exception {
        ImageIcon iiR = null;
        java.io.File fileImage = getAsFile(context, nType, strDBID, nID, nSize);
        // Null is returned when no file exists.
        if (fileImage != null && fileImage.exists()) {
            iiR = new ImageIcon(norian.io.RWFile.readBytes(fileImage));
        }
        return iiR;
    }
}
