/*
 * Turns metric gauges into image files and icons for the image model base class. Subclasses supply
 * getAsFile, which maps an identifier and a pixel size to a file. getImage and
 * getImageFile(String, boolean) both read the shared context field and route through getAsFile.
 * getImageFile(JFreeChart, int) instead renders a chart straight to a PNG in the image folder.
 */
package ingen.oasis.core.metric.util;

import ingen.oasis.core.awi.AImageModel;
import ingen.oasis.core.metric.METRIC;
import ingen.oasis.core.metric.METRIC_SNAPSHOT;

import istad.chs.UserContext;
import istad.util.Debug;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;

import norian.io.RWFile;
import norian.util.NString;

import org.jfree.chart.JFreeChart;

public abstract class MetricGauge extends AImageModel
{
    UserContext context;
    METRIC metric;
    METRIC_SNAPSHOT snap;

    @Override
    public void setContext(UserContext context)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Icon getImage(Object obj, int nSize) throws Exception
    {
        // The object must be a String identifier, or the cast throws ClassCastException.
        String str = (String)obj;
        File fileImage = getAsFile(context, str, nSize);

        Icon icon = null;

        // A null file from the subclass gives a null icon rather than an error.
        if(fileImage != null)
        {
            icon = new ImageIcon(RWFile.readBytes(fileImage));
        }
        return icon;
    }

    public abstract File getAsFile(UserContext context, String identifier, int size)
          throws Exception;

    @Override
    public String getImageIdentifier(Object obj, int nSize) throws Exception
    {
        // Only the size is encoded, e.g. 64 gives "SIZE:64".
        return "SIZE:" + nSize;
    }

    @Override
    public File getImageFile(String strIdentifier,
					boolean bBrowser) throws Exception
    {
        File file = null;

        if(strIdentifier != null)
        {
            // Split into identifier and size
            String astr[] = NString.tokenize(strIdentifier, ":");
            // Expects exactly two colon-separated parts: "SIZE:64" calls getAsFile with identifier
            // "SIZE" and size 64, while any other shape returns null.
            if(astr.length == 2)
            {
                file = getAsFile(context, astr[0], norian.math.Integer.parse(astr[1]));
            }
        }

        return file;
    }

    public File getImageFile(JFreeChart chart, int nSize)
    {
        File fileImage;

        try
        {

            // Renders a square image, both sides nSize pixels, named with the current time in
            // milliseconds.
            BufferedImage bi = chart.createBufferedImage(nSize, nSize);
            fileImage = new File(getImageFolder(), "CHART_" + System.currentTimeMillis() + ".png");
            ImageIO.write(bi, "PNG", fileImage);

            return fileImage;
        }
        catch(Exception ex)
        {
            // Any rendering or write failure is logged with the chart title, and the method
            // returns null.
            Debug.log("Could not create chart: " + chart.getTitle());
            Debug.log(ex);
        }

        return null;
    }


}
