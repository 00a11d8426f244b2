/*
 * Factory for the banner control's user interfaces: a new TileContainer for Swing and a new Banner
 * widget for the web toolkit, built afresh on every call.
 */
package ingen.oasis.core.banner;

import ingen.oasis.core.awi.IControlUIFactory;
import ingen.oasis.core.banner.nww.Banner;
import ingen.oasis.core.banner.swing.TileContainer;

import java.awt.Component;

public class BannerComponent implements IControlUIFactory
{
	public BannerComponent()
	{
	}

	@Override
	public Component getSwingComponent()
	{
		return new TileContainer();
	}

	@Override
	public norian.web.widgets.Component getNWWComponent()
	{
		return new Banner();
	}

}
