/*
 * Implements a Swing label that shows an icon obtained from an image model rather than text.
 * initControl reads the image, model and size styles. bind stores the data source and row and then
 * builds the model from the "model" style: a "resource:" path becomes an ImageResource or an Svg,
 * and any other value is loaded as a class name. setValues clears the text and tries up to three
 * icon sources in turn, each later hit overriding the earlier: the model applied to the bound data
 * value, the model applied to the image name, and an AImageModel stored in the data attribute
 * itself. The icon is changed only when one of these yields a result.
 */
package ingen.oasis.core.awi.swing.controls;

import ingen.oasis.core.awi.AImageModel;
import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.IImage;
import ingen.oasis.core.awi.ImageResource;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.Svg;
import ingen.oasis.core.awi.swing.AControlFactory;
import ingen.oasis.core.awi.swing.IControlRegistry;
import ingen.oasis.core.awi.swing.IControlSwing;
import ingen.oasis.core.awi.swing.IFrame;
import ingen.oasis.core.awi.swing.controls.style.OCSS_Application;

import istad.chs.UserContext;

import java.awt.Dimension;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.JLabel;

import norian.iui.UIScaling;
import norian.util.Debug;
import norian.util.NString;
import norian.web.widgets.Color;
import norian.xml.doc.IXMLNode;

public class Image extends JLabel implements IControlSwing, IImage
{
    IXMLNode n;
    IControlRegistry cr;
    IControlData cd;
    String strData;
    String strImage;
    int nDataRow;
    /**
     * Keeps the raw "model" style including any "resource:" prefix, because isImageFilePath and
     * isSvg test the prefixed form.
     */
    String imageModelPath = null;
    AImageModel model = null;
    /**
     * Stays at -1 until initControl runs; afterwards it holds the scaled icon size passed to every
     * getImage call.
     */
    int nSize = -1;

    @Override
    public void initControl(final AControlFactory cf, final IControlRegistry cr, final OCSS_StyleSet set)
    {

        this.cr = cr;
        this.n = set.getComponent();
        strImage = set.getStyleValue("image");
        imageModelPath = set.getStyleValue("model");
        nSize = set.getStyleValueAsInt("size");
        // When the size style is not positive, the height style is used instead as the icon size.
        if (nSize <= 0)
        {
            nSize = set.getStyleValueAsInt("height");
        }

        // Scaling happens only here, so sizes given later through setSize or setMaximumSize are
        // stored unscaled.
        nSize = UIScaling.getInstance().getRatio(nSize);
        OCSS_Application.getInstance().applyAttributes(cr.getUserContext(), cf, this, set);
        cr.addComponent(this);

    }

    @Override
    public void addMouseListener(final MouseListener ml)
    {
        super.addMouseListener(ml);
    }

    @Override
    public void setHorizontalAlignment(final String strValue)
    {
        switch (strValue)
        {
        case "center":
            this.setHorizontalAlignment(JLabel.CENTER);
            break;
        case "right":
            this.setHorizontalAlignment(JLabel.RIGHT);
            break;
        case "left":
        default:
            this.setHorizontalAlignment(JLabel.LEFT);
            break;
        }

    }

    @Override
    public void setEditable(final boolean editable)
    {

    }

    @Override
    public void setDataAttribute(final String dataAttribute)
    {
        strData = dataAttribute;
    }

    @Override
    public void setDataFormat(final String dataFormat)
    {

    }

    @Override
    public void setCaption(final String caption)
    {
        setStringValue(caption);
    }

    @Override
    public void setCaptionColor(final String colorName)
    {
        Color c = new Color(colorName);
        java.awt.Color color = c.getAWTColor();
        if (color != null)
        {
            this.setForeground(color);
        }
    }

    @Override
    public String getImage()
    {
        return strImage;
    }

    /**
     * A null value leaves the alignment as it is, while any unknown string falls back to left.
     */
    public void setAlign(final String strAlign)
    {
        if (strAlign != null)
        {
            switch (strAlign)
            {
            case "center":
                this.setHorizontalAlignment(JLabel.CENTER);
                break;
            case "right":
                this.setHorizontalAlignment(JLabel.RIGHT);
                break;
            case "left":
            default:
                this.setHorizontalAlignment(JLabel.LEFT);
                break;
            }
        }
    }

    @Override
    public void setImage(final String image)
    {
        this.strImage = image;
    }

    /**
     * This only records the size for the next getImage call; nothing is redrawn until setValues or
     * setImageModel runs.
     */
    @Override
    public void setSize(final int size)
    {
        nSize = size;
    }

    @Override
    public void setMaximumSize(final Dimension d)
    {

        // The icon size becomes the larger side, so a 40x24 dimension gives 40; super is not
        // called, so Swing's maximum size is left unchanged.
        if (d != null)
        {

            if (d.height > d.width)
            {
                setSize(d.height);
            } else
            {
                setSize(d.width);
            }

        }

    }

    @Override
    public void bind(final IControlData cd, final int nRow) throws Exception
    {

        this.cd = cd;
        nDataRow = nRow;

        // The model is rebuilt on every bind, so any model set earlier through
        // setImageModel(AImageModel) is replaced if a model style exists.
        setImageModel(cd.getContext());

    }

    private void setImageModel(final UserContext context)
    {

        if (!NString.isBlank(imageModelPath))
        {
            // Strips the prefix so that, for example, "resource:icons/a.svg" reaches the model as
            // "icons/a.svg".
            String resource = imageModelPath.replace("resource:", "");
            setImageModel(resource);

            if (model != null)
            {
                model.setContext(context);
            }
        }
    }

    private void setImageModel(final String imageModelPath)
    {
        // Resource image, resource SVG, or a model class name
        if (isImageFilePath() && !isSvg())
        {

            model = new ImageResource(imageModelPath);
        } else if (isImageFilePath() && isSvg())
        {
            model = new Svg(imageModelPath);
        } else
        {
            model = getImageModelClass();
        }

    }

    private AImageModel getImageModelClass()
    {
        try
        {
            // The class is loaded from the style value and needs an accessible no-argument
            // constructor; any failure is logged and null is returned, so setValues skips both
            // model lookups.
            Class cl = getClass().getClassLoader().loadClass(imageModelPath);
            return (AImageModel) cl.newInstance();
        } catch (ClassNotFoundException | InstantiationException | IllegalAccessException ex)
        {
            Debug.getInstance().log("Error loading model: " + imageModelPath);
        }
        return null;
    }

    private boolean isImageFilePath()
    {
        return imageModelPath != null && imageModelPath.startsWith("resource:");
    }

    private boolean isSvg()
    {
        // Only called after isImageFilePath has returned true, so the field is never null here.
        return imageModelPath.contains(".svg");
    }

    @Override
    public void getValues() throws Exception
    {

    }

    @Override
    public void setValues() throws Exception
    {
        Icon ii = null;
        // Clears any caption text, so only the icon is shown after a refresh.
        setText("");
        if (model != null)
        {
            if (cd != null && !NString.isBlank(strData))
            {
                Object o = cd.getValue(strData, nDataRow);
                ii = model.getImage(o, nSize);
            }
            // Because && binds tighter than ||, this runs when an image name is set or when the
            // model came from a resource path, and its result overrides the data-value icon above.
            if (!NString.isBlank(strImage) || imageModelPath != null && isImageFilePath())
            {
                try
                {
                    ii = model.getImage(strImage, nSize);
                } catch (Exception ex)
                {
                    Debug.getInstance().log(ex);
                }
            }
        }

        if (cd != null && !NString.isBlank(strData))
        {
            Object o = cd.getValue(strData, nDataRow);
            // A data value that is itself an image model wins over both earlier lookups.
            if (o instanceof AImageModel)
            {
                AImageModel m = (AImageModel) o;
                ii = m.getImage(strImage, this.nSize);
            }
        }

        // A null result keeps the previously shown icon instead of blanking it.
        if (ii != null)
        {
            this.setIcon(ii);
        }
    }

    @Override
    public void setValues(final IFrame frm, final UserContext context) throws Exception
    {

        InlineScript.adjust(this, frm, context);
        setValues();
    }

    @Override
    public String getStringValue()
    {

        return null;
    }

    @Override
    public Object getNativeValue()
    {

        return null;
    }

    @Override
    public void setNativeValue(final Object value)
    {

    }

    @Override
    public void setStringValue(final String value)
    {
        this.setText(value);
    }

    @Override
    public void setImageModel(final AImageModel model) throws Exception
    {
        // A non-null model replaces the current model and redraws at once. Null clears the icon
        // but keeps the old model, so the next setValues can bring the icon back.
        if (model != null)
        {
            this.model = model;
            this.setIcon(model.getImage(strImage, nSize));
        }else{
            this.setIcon(null);
        }
    }

    @Override
    public IControlData getControlData()
    {
        return cd;
    }

    @Override
    public int getRow()
    {
        return nDataRow;
    }

    @Override
    public ingen.oasis.core.awi.IControlRegistry getControlRegistry()
    {
        return cr;
    }

    @Override
    public IControl getAWWParent()
    {
        // Looks at the direct parent and then at the grandparent, so a control wrapped in one
        // plain container still finds its owning control; it returns null when neither is an
        // IControl.
        IControl ctrl = null;
        if (this.getParent() instanceof IControl)
            ctrl = (IControl) this.getParent();
        else if (this.getParent().getParent() instanceof IControl)
            ctrl = (IControl) this.getParent().getParent();
        return ctrl;
    }

    @Override
    public ArrayList<IControl> getAWWChildren()
    {
        return null;
    }

    @Override
    public IXMLNode getAWWConfig()
    {
        return n;
    }
}
