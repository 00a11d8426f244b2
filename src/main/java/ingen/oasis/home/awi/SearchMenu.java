/*
 * Menu item showing a 32-pixel search icon. Clicking it runs the client script
 * searchDialogApp.showDialog(), and post does nothing.
 */
package ingen.oasis.home.awi;

import istad.chs.UserContext;

import norian.web.widgets.IScript;
import norian.web.widgets.Image;
import norian.web.widgets.Menu;
import norian.web.widgets.PageContext;

public class SearchMenu extends Menu {
  public void init(UserContext context) {
    this.addOnClick(new IScript() {
      public String getScript() {
        return "searchDialogApp.showDialog()";
      }
    });
    setIcon( context);
    setCSSID("SearchMenu");
  }

  private void setIcon(UserContext context) {
    // The icon URL becomes ?GetFile=SEARCH.svg and is given to the Image widget as a relative
    // query string.
    StringBuilder conversationGetFile = new StringBuilder("?GetFile=");
    conversationGetFile.append("SEARCH").append(".svg");

    Image conversationIcon = new Image(conversationGetFile.toString());
    conversationIcon.setWidth("32");
    conversationIcon.setHeight("32");
    this.setImage(conversationIcon);
  }

  public void post(PageContext pc) {

  }
}
