/*
 * Message item that must receive a user context before its content is read.
 */
package ingen.oasis.core.awi.nww.api;

import istad.chs.UserContext;

import norian.email.IMessageItem;

public interface IMessageAttachment extends IMessageItem {
  void setContext(UserContext context);
}
