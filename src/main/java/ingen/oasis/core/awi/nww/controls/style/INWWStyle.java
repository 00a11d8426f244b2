/*
 * Contract shared by the style handlers in this package. An implementation reads entries from the
 * style set and applies them to the given control, and the last argument names the entry being
 * handled.
 */
package ingen.oasis.core.awi.nww.controls.style;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.IControlRegistry;

import istad.chs.UserContext;

import norian.web.widgets.Component;

public interface INWWStyle {
   void applyStyle(UserContext context, AControlFactory factory, IControlRegistry registry, OCSS_StyleSet cssStyleSet, Component control, String cssAttribue);
}
