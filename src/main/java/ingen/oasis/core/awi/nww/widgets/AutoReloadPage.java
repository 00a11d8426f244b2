/*
 * Emits a browser script that reloads the current page after the stored timer elapses, in
 * milliseconds as setTimeout takes it.
 */
package ingen.oasis.core.awi.nww.widgets;

import norian.web.widgets.IScript;

public class AutoReloadPage implements IScript
{
	int timer = 0;
	public AutoReloadPage(int time){timer=time;}
	public String getScript() {
		return "setTimeout(function(){location.reload();}, "+timer+")";
	}

}
