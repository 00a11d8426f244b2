/*
 * Binds a component to a data model whose class is named by the style value. The class is loaded
 * by name and instantiated, the instance is given the user context, and then it is bound to the
 * control.
 */
package ingen.oasis.core.awi.swing.controls.style;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.swing.AControlFactory;
import ingen.oasis.core.awi.swing.IControlSwing;

import istad.chs.UserContext;
import istad.util.Debug;

import javax.swing.JComponent;

import norian.util.NString;

public class DataModel implements ISwingStyle {

	@Override
	public void applyStyle(UserContext context, AControlFactory cf, OCSS_StyleSet set, JComponent cmp, String strKey) {
		String strValue = set.getStyleValue(strKey);
		if (!NString.blank(strValue) && (cmp instanceof IControl)) {
			IControlSwing ctrl = (IControlSwing)cmp;
			
			try {
				// The value must be a fully qualified class name with an accessible no-argument
				// constructor, and the class must implement IControlData.
				Class modelClass = getClass().getClassLoader().loadClass(strValue);
				IControlData cd = (IControlData)modelClass.newInstance();
				cd.setContext(context);
				ctrl.bind(cd, -1);
			}
			catch(Exception ex) {
				// A failure is logged twice, once as the exception and once with the class name,
				// and is not rethrown.
				Debug.log(ex);
				norian.util.Debug.getInstance().log("Error loading model: " + strValue);
			}
		}

	}

}
