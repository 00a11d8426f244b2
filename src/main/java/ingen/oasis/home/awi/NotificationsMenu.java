/*
 * Menu item showing a 32-pixel notifications icon. Clicking it runs the client script
 * notificationsDialogApp.showDialog(), and post does nothing.
 */
package ingen.oasis.home.awi;

import istad.chs.UserContext;

import norian.web.widgets.IScript;
import norian.web.widgets.Image;
import norian.web.widgets.Menu;
import norian.web.widgets.PageContext;

public class NotificationsMenu extends Menu {
  public void init(UserContext context) {
    // The click handler only returns script text, so the dialog is opened on the client side.
    this.addOnClick(new IScript() {
      public String getScript() {
        return "notificationsDialogApp.showDialog()";
      }
    });
    setIcon( context);
    setCSSID("NotificationsMenu");
  }

  private void setIcon(UserContext context) {
    // Builds the query-string URL ?GetFile=NOTIFICATIONS_BLUE.svg, which is handed to the Image
    // widget as the icon source.
    StringBuilder conversationGetFile = new StringBuilder("?GetFile=");
    conversationGetFile.append("NOTIFICATIONS_BLUE").append(".svg");

    Image conversationIcon = new Image(conversationGetFile.toString());
    conversationIcon.setWidth("32");
    conversationIcon.setHeight("32");
    this.setImage(conversationIcon);
  }

  public void post(PageContext pc) {

  }
}
