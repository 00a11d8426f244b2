/*
 * Chooses where new frames appear on screen, cascading them diagonally on each screen. A shared
 * instance keeps the last offset used, keyed by screen ID. Each placement advances that offset,
 * and resets it when the frame would run past the screen's display mode size.
 */
package ingen.oasis.core.awi.swing;

import ingen.oasis.core.awi.WindowPositionPreference;

import java.awt.Component;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.util.HashMap;

import norian.util.Debug;

/**
 * Places new windows in a cascade, tracked per screen.
 */
public class                        WindowPositioner
	{
  static final int CASCADE_OFFSET_INIT = 100;
  static final int CASCADE_OFFSET = 25;
	static WindowPositioner one;

  GraphicsEnvironment  env;
  HashMap<String,Integer> hCascade = new HashMap<>();


	public static WindowPositioner getInstance()
		{
		if (one == null)
			one = new WindowPositioner();
		return one;
		}

	public WindowPositioner()
		{
    env = GraphicsEnvironment.getLocalGraphicsEnvironment();
    Debug.getInstance().log("HEADLESS: " + isHeadless());
    Debug.getInstance().log("MAIN: " + env.getDefaultScreenDevice().getIDstring());
    for (GraphicsDevice screen : env.getScreenDevices())
      Debug.getInstance().log("DEV: " + screen.getIDstring());
		}

  public boolean     isHeadless()
    {
    return GraphicsEnvironment.isHeadless();
    }

	public void setPosition(DefaultFrame frm,WindowPositionPreference wpp,Component cmpReference)
		{
    Integer i;
    GraphicsDevice screen = env.getDefaultScreenDevice();
    
    // The default screen is used when the preference asks for it, when there is no reference
    // component, or when neither preference flag is set.
    if (wpp.isDefaultScreen() || cmpReference == null)
      screen = env.getDefaultScreenDevice();
    else if (wpp.isSameScreen())
      screen = cmpReference.getGraphicsConfiguration().getDevice();

    i = hCascade.get(screen.getIDstring());
    
    // Example on a 1920x1080 screen: the first frame gets offset 100, the next 125, then 150; a
    // 1000x900 frame at offset 200 would reach 1100 in height, so the offset goes back to 100.
    if (i == null)
      i = CASCADE_OFFSET_INIT;
    else
      i += CASCADE_OFFSET;

    if (i + frm.getWidth() > screen.getDisplayMode().getWidth() ||
        i + frm.getHeight() > screen.getDisplayMode().getHeight())
      i = CASCADE_OFFSET_INIT;

    hCascade.put(screen.getIDstring(), i);
    Rectangle r = screen.getDefaultConfiguration().getBounds();
    
    // The offset is added to the screen's bounds origin, so on a second screen starting at x 1920
    // the first frame lands at x 2020.
    frm.setLocation(r.x + i,r.y + i);
		}

	}
