/*
 * Switches labeled input widgets to a vertical layout when the layout style entry asks for it. The
 * value "auto" is first resolved to "horizontal" or "vertical" from the device reported by the
 * registry's environment. The result is then tested against a series of independent instanceof
 * checks, one for each labeled widget type that has a setVerticalLayout method.
 */
package ingen.oasis.core.awi.nww.controls.style;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.IControlRegistry;
import ingen.oasis.core.awi.nww.controls.LabeledMultiSelect;
import ingen.oasis.core.awi.nww.controls.LabeledNumberField;
import ingen.oasis.core.awi.nww.controls.LabeledTextField;

import istad.chs.UserContext;

import norian.util.NString;
import norian.web.widgets.Component;
import norian.web.widgets.LabeledComboBox;
import norian.web.widgets.LabeledDateField;
import norian.web.widgets.LabeledFromToTimeframe;
import norian.web.widgets.LabeledPassword;
import norian.web.widgets.LabeledToggleCheckBox;

public class Layout implements INWWStyle {
   @Override
   public void applyStyle(UserContext context, AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set, Component cmp, String strKey) {
      String strValue = set.getStyleValue(strKey);
      // A blank value skips the device lookup and every widget check.
      if (!NString.blank(strValue)) {
         if (NString.equals(strValue, "auto")) {
            // "auto" picks the layout from the device type
            String strDevice = cr.getEnvironment().getDevice();

            // Only the device "mobile" resolves to vertical. "browser" and any other device
            // string, for example "tablet", fall through to horizontal.
            if (NString.equals(strDevice, "browser"))
               strValue = "horizontal";
            else if (NString.equals(strDevice, "mobile"))
               strValue = "vertical";
            else
               strValue = "horizontal";
         }

         // This check is for the package's own LabeledTextField. The norian LabeledTextField below
         // is a separate type with its own check.
         if (cmp instanceof LabeledTextField) {
            LabeledTextField tf = (LabeledTextField) cmp;
            // "horizontal" never calls setVerticalLayout(false). The widget simply keeps the
            // layout it already has.
            if (NString.equals(strValue, "vertical"))
               tf.setVerticalLayout(true);
         }

         if (cmp instanceof norian.web.widgets.LabeledTextField) {
            if (NString.equals(strValue, "vertical")) {
               norian.web.widgets.LabeledTextField tf = (norian.web.widgets.LabeledTextField) cmp;
               tf.setVerticalLayout(true);
            }
         } else if (cmp instanceof LabeledComboBox && NString.equals(strValue, "vertical")) {
            LabeledComboBox tf = (LabeledComboBox) cmp;
            tf.setVerticalLayout(true);
         }

         if (cmp instanceof LabeledMultiSelect && NString.equals(strValue, "vertical")) {
            LabeledMultiSelect tf = (LabeledMultiSelect) cmp;
            tf.setVerticalLayout(true);
         }
         if (cmp instanceof LabeledNumberField && NString.equals(strValue, "vertical")) {
            LabeledNumberField tf = (LabeledNumberField) cmp;
            tf.setVerticalLayout(true);
         }
         if (cmp instanceof LabeledFromToTimeframe && NString.equals(strValue, "vertical")) {
            LabeledFromToTimeframe tf = (LabeledFromToTimeframe) cmp;
            tf.setVerticalLayout(true);
         }
         if (cmp instanceof LabeledToggleCheckBox) {
            LabeledToggleCheckBox toggleCheckBox = (LabeledToggleCheckBox) cmp;
            toggleCheckBox.setVerticalLayout(true);
         }
         if (cmp instanceof LabeledPassword) {
            LabeledPassword password = (LabeledPassword) cmp;
            password.setVerticalLayout(true);
         }
         // The cast goes through Object, so this test compiles whatever relation the compiler sees
         // between Component and LabeledDateField.
         if ((Object) cmp instanceof LabeledDateField) {
            LabeledDateField dateField = (LabeledDateField) (Object) cmp;
            dateField.setVerticalLayout(true);
         }
      }
   }
}
