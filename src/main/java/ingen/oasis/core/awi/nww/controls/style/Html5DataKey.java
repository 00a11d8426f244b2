/*
 * Builds one string of HTML data attributes from two parallel style entries and hands it to the
 * component. The attribute names and their values are read from the fixed HTML5_DATA_KEY and
 * HTML5_DATA_VALUE entries of the set, so the key argument passed to applyStyle is not used.
 */
package ingen.oasis.core.awi.nww.controls.style;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.IControlRegistry;
import ingen.oasis.core.enums.XmlAttribute;

import istad.chs.UserContext;

import norian.util.NString;
import norian.web.widgets.Component;

public class Html5DataKey implements INWWStyle {
   @Override
   public void applyStyle(UserContext context, AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set, Component cmp, String key) {
      String[] htmlDataKeys = getHtmlDataKeys(set);
      String[] htmlDataValues = getHtmlDataValues(set);
      // Nothing is written unless both lists come back non-null, so a set with only keys or only
      // values leaves the component as it is.
      if(htmlDataKeys != null && htmlDataValues != null) {
         StringBuilder dataValues = new StringBuilder();
         // The loop count follows the values list, and each value is paired with the key at the
         // same position. For example, keys {a, b} and values {1, 2} give: data-a= "1" data-b= "2"
         // followed by a trailing space.
         for (int keyIndex = 0; keyIndex < htmlDataValues.length; keyIndex++) {
            dataValues.append("data-" + htmlDataKeys[keyIndex]);
            dataValues.append("= \"")
                  .append(htmlDataValues[keyIndex])
                  .append("\" ");
         }
         cmp.setHtmlDataKeyAttribute(dataValues.toString());
      }
   }

   private String[] getHtmlDataKeys(OCSS_StyleSet set) {
      return NString.tokenize(set.getStyleValue(XmlAttribute.HTML5_DATA_KEY.getValue()), ";");
   }

   private String[] getHtmlDataValues(OCSS_StyleSet set) {
      return NString.tokenize(set.getStyleValue(XmlAttribute.HTML5_DATA_VALUE.getValue()), ";");
   }
}
