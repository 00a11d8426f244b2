/*
 * Produces the onload script that creates a browser BOM object for a named canvas and configures
 * it. The constructor normalises its string arguments and works out whether the user may use
 * preferences. getScript then turns the stored values into script text, so all configuration is
 * fixed when the object is built.
 */
package ingen.oasis.core.awi.tsview.nww;

import istad.chs.CHSC_PREFERENCES;
import istad.chs.UserContext;

import norian.json.JObject;
import norian.util.Debug;
import norian.util.NString;
import norian.web.widgets.IScript;

public class LoadCanvas implements IScript
{
   String strName, strQuery, strReadOnly;
   boolean bLoadNow;
   String strActionsNWW;
   JObject joKeys, joPopup, joDropdown;
   String strCellFactory, strLayoutManager;
   boolean bWebOnScroll;
   boolean bPreferencesAccess;
   public LoadCanvas(UserContext context, String strName, String strQuery, String strReadOnly, String strLoadNow, String strWebOnScroll,
         String strActionsNWW, String strCellFactory, String strLayoutManager,
         JObject joKeys, JObject joPopup, JObject joDropdown)
   {
      this.joKeys = joKeys;
      this.joPopup = joPopup;
      this.joDropdown = joDropdown;
      this.strName = strName;
      this.strQuery = strQuery;
      this.strCellFactory = strCellFactory;
      this.strLayoutManager = strLayoutManager;

      // Anything other than exactly "Y", including null, means not read-only, so strReadOnly is
      // always "Y" or "N".
      if (NString.equals(strReadOnly, "Y"))
         this.strReadOnly = "Y";
      else
         this.strReadOnly = "N";

      this.bLoadNow = NString.convertStringToBoolean(strLoadNow);
      this.bWebOnScroll = NString.convertStringToBoolean(strWebOnScroll);
      this.strActionsNWW = strActionsNWW;
      try
      {
         // Access starts as granted and is withdrawn only when the NOPREFERENCES preference is "Y"
         // and the access check fails. If the lookup throws, the error is logged and access stays
         // granted.
         bPreferencesAccess = true;
         String strPref = CHSC_PREFERENCES.getPreference(context.getAnyConnection(), "NOPREFERENCES", "N");
         if (NString.equals(strPref, "Y"))
         {
            if (!context.hasAccess(1, 32))
               bPreferencesAccess = false;
         }
      }
      catch (Exception ex)
      {
         Debug.getInstance().log(ex);
      }
   }

   @Override
   public String getScript()
   {
      StringBuilder sb = new StringBuilder();

      // Assigns the page variable declared by BOMControl.write. The query and read-only flag are
      // emitted in quotes, and the three booleans as bare true or false.
      sb.append(strName + " = initBOM('" + strName + "','" + strQuery + "','" + strReadOnly + "'," + bLoadNow + "," + bWebOnScroll + ","
            + this.bPreferencesAccess + ");\n");
      // The actions class is instantiated with no arguments. The cell factory and layout manager
      // receive the BOM object and are emitted only when named.
      sb.append(strName + ".setActions( new " + strActionsNWW + "());\n");
      if ( !NString.blank(strCellFactory) )
         sb.append(strName + ".setCellFactory( new " + strCellFactory + "(" + strName + "));\n");
      if ( !NString.blank(strLayoutManager) )
         sb.append(strName + ".setLayoutManager( new " + strLayoutManager + "(" + strName + "));\n");

      // Each JSON block is bound to a let variable named after the control, such as grid_Keys,
      // then handed to the matching setter. A null block emits nothing.
      if (joKeys != null)
      {
         sb.append("let " + strName + "_Keys = " + joKeys.getJSON() + ";\n");
         sb.append(strName + ".setKeyJSON(" + strName + "_Keys);\n");
      }

      if (joPopup != null)
      {
         sb.append("let " + strName + "_Popup = " + joPopup.getJSON() + ";\n");
         sb.append(strName + ".setPopupJSON(" + strName + "_Popup);\n");
      }

      if (joDropdown != null)
      {
         sb.append("let " + strName + "_Dropdown = " + joDropdown.getJSON() + ";\n");
         sb.append(strName + ".setDropdownJSON(" + strName + "_Dropdown);\n");
      }
      return sb.toString();
   }


}
