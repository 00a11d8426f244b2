/*
 * Hands out the add-attachment control in two forms, a Swing component or a web-widget component,
 * creating a new instance on every call.
 */
package ingen.oasis.attachments.awi;

import ingen.oasis.core.awi.IControlUIFactory;

import java.awt.Component;

public class AddAttachmentControl implements IControlUIFactory {

  @Override
  public Component getSwingComponent() {
    return new ingen.oasis.attachments.awi.swing.AddAttachmentControl();
  }

  @Override
  public norian.web.widgets.Component getNWWComponent() {
    return new ingen.oasis.attachments.awi.nww.AddAttachmentControl();
  }

}
