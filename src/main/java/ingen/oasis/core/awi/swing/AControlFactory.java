/*
 * Base for factories that turn template XML nodes into Swing components. Subclasses implement
 * createContentControl using the shared ControlSuppression and OCSS style parser, and they can
 * build custom controls by class name through loadControl. A string-keyed map lets callers store
 * and fetch objects on the factory.
 */
package ingen.oasis.core.awi.swing;

import ingen.oasis.core.awi.IControlUIFactory;
import ingen.oasis.core.awi.OCSS;

import java.awt.Component;
import java.util.HashMap;

import norian.util.Debug;
import norian.util.NString;
import norian.xml.doc.IXMLNode;

public abstract class AControlFactory 
{
	ControlSuppression cs; // Decides which GUI controls are shown...
	OCSS ocss = new OCSS();
	HashMap <String, Object> hmBuildState = new HashMap<>();

	public AControlFactory(ControlSuppression cs)
	{
		this.cs = cs; 

		return;	
	}
	
	public ControlSuppression getControlSuppression()
	{
		return this.cs;
	}
	
	public abstract Component createContentControl(IControlRegistry cr, IXMLNode n);

	/**
	 * Returns null when the name is blank, when the class cannot be found or instantiated, or when
	 * the instance is not an IControlUIFactory. Load failures are logged, not thrown. The class
	 * needs a no-argument constructor for newInstance.
	 */
	protected Component loadControl(String strClass)
	{
		Component cmp = null;
		
		try
		{
			if (!NString.isBlank(strClass))
			{
				Class c = getClass().getClassLoader().loadClass(strClass);

				if (c != null)
				{
					Object o = c.newInstance();
				
					if (o instanceof IControlUIFactory)
					{	IControlUIFactory ic = (IControlUIFactory) o;
					
						cmp = ic.getSwingComponent();
					}
				}
			}
		}
		catch(java.lang.ClassNotFoundException ex)
		{	Debug.getInstance().log("Could not find class: " + strClass);
		}
		catch(java.lang.InstantiationException|java.lang.IllegalAccessException ie)
		{	Debug.getInstance().log("Error loading class: " + strClass);
			Debug.getInstance().log(ie);
		}
		
		return cmp;
	}
	
	public void setBuildStateObject(String key, Object o)
	{
		hmBuildState.put(key, o);
	}
	public Object getBuildStateObject(String key)
	{
		return hmBuildState.get(key);
	}
}
