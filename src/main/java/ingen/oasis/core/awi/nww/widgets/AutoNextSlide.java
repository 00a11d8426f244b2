/*
 * Emits a client call to autoNext that advances slides automatically, passing the stored timer
 * value.
 */
package ingen.oasis.core.awi.nww.widgets;

import norian.web.widgets.IScript;

public class AutoNextSlide implements IScript
{
	int timer = 0;
	public AutoNextSlide(int time){timer=time;}
	public String getScript() {
		return "autoNext("+timer+");";
	}

}
