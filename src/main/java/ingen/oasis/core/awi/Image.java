/*
 * Holds an image's settings (string, size and model) and builds a matching Swing or web image
 * control from them. Each build call creates a new control and copies only the settings that are
 * present, so the control keeps its own defaults for the rest.
 */
package ingen.oasis.core.awi;

import java.awt.Component;

import norian.util.Debug;

public class Image implements IControlUIFactory
{
    AImageModel model;
    String strImage;
    /**
     * -1 means no size; only values above zero are applied.
     */
    int nSize = -1;
    
    public void setImageModel(AImageModel model)
    {
        this.model = model;
    }
    public AImageModel getImageModel()
    {
        return this.model;
    }
    public void setImage(String image)
    {
        strImage = image;
    }
    public String getImage()
    {
        return strImage;
    }
    public void setSize(int size)
    {
        nSize = size;
    }
    public int getSize()
    {
        return nSize;
    }
    public Component getSwingComponent()
    {
        ingen.oasis.core.awi.swing.controls.Image image = new ingen.oasis.core.awi.swing.controls.Image();
        // A failure while applying settings is logged, and the partly set control is still
        // returned.
        try
        {
            if (strImage != null)
            {
                image.setImage(strImage);
            }
            if (nSize > 0)
            {
                image.setSize(nSize);
            }
            if (model != null)
            {
                image.setImageModel(model);
            }
        }
        catch (Exception ex)
        {
            Debug.getInstance().log(ex);
        }
        return image;
    }
    public norian.web.widgets.Component getNWWComponent()
    {
        ingen.oasis.core.awi.nww.controls.Image image = new ingen.oasis.core.awi.nww.controls.Image();
        // Same steps and rules as the Swing build, applied to the web control.
        try
        {
            if (strImage != null)
            {
                image.setImage(strImage);
            }
            if (nSize > 0)
            {
                image.setSize(nSize);
            }
            if (model != null)
            {
                image.setImageModel(model);
            }
        }
        catch (Exception ex)
        {
            Debug.getInstance().log(ex);
        }
        return image;
    }
}
