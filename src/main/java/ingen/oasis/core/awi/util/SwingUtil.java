/*
 * Small Swing helpers: finding the DefaultFrame that holds a component, building an underline
 * attribute map, setting a right-only margin, and refreshing a component's layout and paint.
 */
package ingen.oasis.core.awi.util;

import ingen.oasis.core.awi.swing.DefaultFrame;

import java.awt.Component;
import java.awt.font.TextAttribute;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.border.Border;

import norian.swing.Locate;

public class SwingUtil {

	/**
	 * Returns null when the window found by Locate.locateWindow is not a DefaultFrame.
	 */
	DefaultFrame getDefaultFrame(Component component){		
		Component cmp=Locate.locateWindow(component);
		if(cmp instanceof DefaultFrame){
			return (DefaultFrame) cmp;
		}
		else
			return null;
	}
	
	public static Map<TextAttribute, Integer> getUnderLineFontAttributes(){
		Map<TextAttribute, Integer> fontAttributes = new HashMap<TextAttribute, Integer>();
		// A new map is built on each call, so a caller may change it without affecting other
		// callers.
		fontAttributes.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
		
		return fontAttributes;
	}
	
	public static void addRightMargins(JComponent cmp, int rightMargin){
		// Replaces any existing border with an empty one whose top, left and bottom insets are
		// zero.
		Border margin = BorderFactory.createEmptyBorder(0, 0, 0, rightMargin);
		cmp.setBorder(margin);
	}
	
	public static void reValidateAndPaintGui(JComponent cmp){
		cmp.revalidate();
		cmp.repaint();
	}
}
