/*
 * Menu item labelled "-" with CSS id UserIconColor. Clicking it runs the client script
 * userIconColorApp.showDialog(), and post does nothing.
 */
package ingen.oasis.home.awi;

import istad.chs.UserContext;

import norian.web.widgets.IScript;
import norian.web.widgets.Menu;
import norian.web.widgets.PageContext;

public class UserColorIconSelector extends Menu {
  public void init(UserContext context) {
    this.addOnClick(new IScript(){
      public String getScript() {
        return "userIconColorApp.showDialog()";
      }
    });
    this.setText("-");
    this.setCSSID("UserIconColor");
  }

  public void post(PageContext pc) {

  }
}
