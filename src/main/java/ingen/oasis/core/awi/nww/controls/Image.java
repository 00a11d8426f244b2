/*
 * Image control configured from style values, whose image URL is worked out when values are set.
 * The "model" style names either a "resource:" path or an AImageModel class loaded by name. bind
 * stores the data source and row, builds that model and registers it with Image_GetFile under the
 * control name. setValues resolves the name, asks the model, or an AImageModel found in the bound
 * data, for an image identifier and file, and sets the HREF to a "?GetFile=Image.png" query. Later
 * matches overwrite earlier ones, and the model is built in bind except for SVG paths, which
 * setValues builds itself.
 */
package ingen.oasis.core.awi.nww.controls;

import ingen.oasis.core.awi.AImageModel;
import ingen.oasis.core.awi.AWIScriptEngine;
import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.IImage;
import ingen.oasis.core.awi.ImageResource;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.Svg;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.IControlNWW;
import ingen.oasis.core.awi.nww.IControlRegistry;
import ingen.oasis.core.awi.nww.controls.style.OCSS_Application;

import istad.chs.UserContext;

import java.io.File;
import java.util.ArrayList;

import norian.util.Debug;
import norian.util.NString;
import norian.web.widgets.Page;
import norian.web.widgets.PageContext;
import norian.xml.doc.IXMLNode;

public class Image extends norian.web.widgets.Image implements IControlNWW, IImage
{
	IXMLNode n = null;
	IControlRegistry cr = null;
	IControlData cd = null;

	String strData = null;
	int nDataRow = 0;

	String strStatic = "N";
	String strModel = null;
	String strLoading = null;
	String imageModelPath = null;

	protected String strImage = null;
	protected AImageModel model = null;
	/**
	 * -1 means no size; setValues sets the height only when this is above 0.
	 */
	protected int nSize = -1;

	public Image()
	{
		setName("Image");
	}
	
	@Override
	public void initControl(AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set)
	{
		this.cr = cr;
		this.n = set.getComponent();

		strStatic = set.getStyleValue("static");
		strImage = set.getStyleValue("image");
		strModel = set.getStyleValue("model");
		// Both fields get the same "model" style value: bind works from strModel, while the SVG
		// and resource checks read imageModelPath.
		imageModelPath = set.getStyleValue("model");
		nSize = set.getStyleValueAsInt("size");
		strLoading = set.getStyleValue("loading");

		String src = set.getStyleValue("src");
		
		// The src HREF is set only when non-blank and may be overwritten later by setValues.
		if (NString.isBlank(src) == false)
		{
			setHREF(src);
		}
		
		if (NString.isBlank(strLoading) == false)
		{
			addAttribute("loading", strLoading);
		}
		
		OCSS_Application.getInstance().applyAttributes(cr.getUserContext(), cf, cr, this, set);

		cr.addComponent(this);
	}
	
	@Override
	public void setHorizontalAlignment(String strAlign)
	{
	}

	@Override
	public void setEditable(boolean editable)
	{
	}

	@Override
	public void setDataAttribute(String dataAttribute)
	{
		strData = dataAttribute;
	}

	@Override
	public void setDataFormat(String dataFormat)
	{
	}

	@Override
	public void setCaption(String caption)
	{
	}

	@Override
	public void setCaptionColor(String captionColor)
	{
	}

	@Override
	public void bind(IControlData cd, int nRow) throws Exception
	{
		this.cd = cd;
		nDataRow = nRow;
		
		if (NString.isBlank(strModel) == false)
		{
			try
			{
				// The prefix is stripped, e.g. "resource:img/logo.png" becomes "img/logo.png". Any
				// other value is treated as a class name, loaded through this class's loader and
				// built with its no-arg constructor.
				if (strModel.startsWith("resource:"))
				{
					String strRes = strModel.replace("resource:", "");
					
					model = new ImageResource(strRes);
				}
				else
				{
					ClassLoader cll = getClass().getClassLoader();
					
					Class cl = cll.loadClass(strModel);
					model = (AImageModel)cl.newInstance();
				}

				if ((model != null) && (cd != null))
					model.setContext(cd.getContext());
			}
			catch (ClassNotFoundException | InstantiationException | IllegalAccessException ex)
			{
				// A failed load is only logged and leaves model as it was; registration below
				// still runs.
				Debug.getInstance().log("Error loading model: " + strModel);
			}

			Image_GetFile.register(getName(), strModel);
		}
	}
	
	private void setImageModel(UserContext context){
		if(!NString.isBlank(imageModelPath)){
			String resource = imageModelPath.replace("resource:", "");
			setImageModel(resource);
			model.setContext(context);
		}
	}
	
	public void setImageModel(String imageModelPath) {
		// The branch is chosen from the imageModelPath field, while the argument is only passed to
		// the constructors: an ".svg" resource gives Svg, another resource gives ImageResource,
		// and anything else gives a class instance.
		if(isImageFilePath() && !isSvg()){
			model = new ImageResource(imageModelPath);
		} else if(isImageFilePath() && isSvg()) {
			model = new Svg(imageModelPath);
		} else {
			model = this.getImageModelClass();
		}		
	}

	private AImageModel getImageModelClass() {
		try {
			ClassLoader cl = getClass().getClassLoader();
			Class<?> imageModelClass = cl.loadClass(imageModelPath);
			return (AImageModel) imageModelClass.newInstance();
		} catch (ClassNotFoundException | InstantiationException | IllegalAccessException ex) {
			Debug.getInstance().log("Error loading model: " + imageModelPath);
			// Returns null after logging, so model becomes null.
			return null;
		}
	}

	private boolean isImageFilePath() {
		return imageModelPath != null && imageModelPath.startsWith("resource:");
	}
	
	private boolean isSvg() {
		// Matches ".svg" anywhere in the path, e.g. "resource:icons/a.svg".
		return imageModelPath != null && imageModelPath.contains(".svg");
	}

	@Override
	public void getValues() throws Exception
	{
	}

	@Override
	public void setValues() throws Exception
	{
		if (nSize > 0)
		{
			setHeight(nSize);
		}

		if (getName() != null && getName().startsWith("{"))
		{// We have javascript to evaluate for attribute values
			AWIScriptEngine ae = cr.getScriptEngine();
			ae.setControl(this);
			ae.eval(getName());
			setName(ae.getStringResult());
		}

		// ImageModel
		if(isSvg()){
			// For an SVG path this replaces any model built in bind on every call.
			model = new Svg(imageModelPath);
		}
		
		if(model != null){
			// The data value sets the identifier first; a non-blank strImage then overrides it, or
			// otherwise a "resource:" path does. Example: strImage "logo" with size 32 uses
			// model.getImageIdentifier("logo", 32).
			String strID = null;
			if((cd != null) && (NString.isBlank(strData) == false))
			{
				Object o = cd.getValue(strData, nDataRow);
				strID = model.getImageIdentifier(o, nSize);
				setHREF("?GetFile=Image.png&Model=" + getName() + "&PhotoID=" + strID);
			}
			
			if((NString.isBlank(strImage) == false))
			{
				strID = model.getImageIdentifier(strImage, nSize);
				setHREF("?GetFile=Image.png&Model=" + getName() + "&PhotoID=" + strID);
			}else if(imageModelPath != null){
				if(isImageFilePath()){
					strID = model.getImageIdentifier(imageModelPath, nSize);
					setHREF("?GetFile=Image.png&Model=" + getName() + "&PhotoID=" + strID);
				}
			}
			
			if(!NString.isBlank(strID)){
				// When the model can supply a file, the HREF switches to the "PRE" model URL
				// carrying the file name; otherwise the model-based URL stays and the ID is
				// logged.
				File file = model.getImageFile(strID, true);
				if(file != null)
				{
					setHREF("?GetFile=Image.png&Model=PRE&PhotoID=" + file.getName());
				}
				else
				{
					Debug.getInstance().log("Bad image ID: " + strID);
				}
			}
		}

		// Configurable image
		if((cd != null) && (NString.isBlank(strData) == false))
		{
			// A bound value that is itself an AImageModel replaces any HREF set above, and it is
			// passed to its own getImageIdentifier.
			Object o = cd.getValue(strData, nDataRow);

			if (o instanceof AImageModel)
			{
				AImageModel modelA = (AImageModel)o;
				String strID = modelA.getImageIdentifier(o, nSize);
				setHREF("?GetFile=Image.png&Model=" + getName() + "&PhotoID=" + strID);

				if (NString.isBlank(strID) == false)
				{
					File file = modelA.getImageFile(strID, true);
					if(file != null)
					{
						setHREF("?GetFile=Image.png&Model=PRE&PhotoID=" + file.getName());
					}
					else
					{
						Debug.getInstance().log("Bad image ID: " + strID);
					}
				}
			}
		}
	}

	@Override
	public void setValues(Page page, PageContext pageContext, UserContext context) throws Exception
	{
		// Page, page context and user context are ignored.
		this.setValues();
	}
	
	@Override
	public String getImage()
	{
		return strImage;
	}
	@Override
	public void setImage(String image)
	{
		strImage = image;
	}
	@Override
	public void setSize(int size)
	{
		nSize = size;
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
	public void setNativeValue(Object value)
	{
	}

	@Override
	public void setStringValue(String value)
	{
	}

	@Override
	public void setImageModel(AImageModel model) throws Exception
	{
		// The new model is rendered at once, but an SVG path still replaces it inside setValues.
		this.model = model;
		setValues();
	}
	
	@Override
	public IControlData getControlData()
	{
		return (cd);
	}

	@Override
	public int getRow()
	{
		return (nDataRow);
	}
	
	@Override
	public ingen.oasis.core.awi.IControlRegistry getControlRegistry()
	{
		return (cr);
	}

	@Override
	public IControl getAWWParent()
	{
		IControl ctrl = null;
		
		if (getParent() instanceof IControl)
			ctrl = (IControl)getParent();
		
		return ctrl;
	}

	@Override
	public ArrayList<IControl> getAWWChildren()
	{
		// Returns null rather than an empty list.
		return null;
	}

	@Override
	public IXMLNode getAWWConfig()
	{
		return (n);
	}
}
