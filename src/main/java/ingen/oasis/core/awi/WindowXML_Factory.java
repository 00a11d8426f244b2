/*
 * Shared factory that builds WindowXML objects from resource files. Each build loads the XML
 * string through XMLResourceLoader with the static workgroup id, attaches control data and runs
 * expandInclude. It then checks the page security against the user. If access is denied, a
 * NoAccess window is built and returned in its place. getConfiguration does this inside a
 * transaction and skips the check for raw HTML, while getDialogConfiguration uses the caller's
 * context directly and checks every window.
 */
package ingen.oasis.core.awi;

import ingen.oasis.core.session.SecurityValidator;
import ingen.oasis.interapp.XMLResourceLoader;

import istad.chs.UserContext;

import norian.util.Debug;
import norian.util.NString;

public class WindowXML_Factory
{
  static WindowXML_Factory one;
  /**
   * Workgroup id passed to every resource lookup; WindowXML.expandIncludeI also reads it through
   * the factory instance.
   */
  static String strWorkgroupID;
  
  public static WindowXML_Factory getInstance()
  {
    if(one == null)
      one = new WindowXML_Factory();

    return(one);
  }

  public WindowXML getDialogConfiguration(UserContext context, Environment fd, Class cl, String strURI, String strFile) throws Exception
  {
    String    strXML;
    WindowXML wxml;

    strXML = XMLResourceLoader.getInstance().getStringResource(context, cl, strWorkgroupID, strFile);
    wxml = getWindowXml(strXML, context, null, fd, cl, strURI);

    // The helper returns true when access is denied, so this branch swaps in the no-access window.
    if(doesUserHaveAccessToWindow(context, wxml))
    {
      Debug.getInstance().log("USER HAS NO ACCESS! (" + strFile + ")");
      wxml = getNoSecurityAccessWindowXml(context, cl, strFile, wxml, fd);
    }
      
    return(wxml);
  }

  public WindowXML getConfiguration(UserContext context, IControlData controlData, Environment fd, Class cl, String strURI, String strFile) throws Exception
  {
    String    strXML;
    WindowXML wxml = null;
    
    try (UserContext contextT = context.startTransaction())
    {
      strXML = XMLResourceLoader.getInstance().getStringResource(contextT, cl, strWorkgroupID, strFile);
      wxml = getWindowXml(strXML, contextT, controlData, fd, cl, strURI);

      if(!wxml.isRawHTML() && doesUserHaveAccessToWindow(contextT, wxml))
      {
        Debug.getInstance().log("USER HAS NO ACCESS! (" + strFile + ")");
        wxml = getNoSecurityAccessWindowXml(contextT, cl, strFile, wxml, fd);
      }
    }
    return(wxml);
  }

  private WindowXML getWindowXml(String strXML, UserContext context, IControlData controlData, Environment fd,
      Class cl, String strURI) throws Exception
  {
    WindowXML wxml;
    wxml = new WindowXML(strXML);

    // A blank URI becomes "", so the window never stores a null URI from this path.
    strURI = NString.isBlank(strURI) ? "" : strURI;
    // A non-null controlData always wins; a null one is stored only when no source control data
    // exists yet.
    if(wxml.getSourceCD() == null)
    {
      wxml.setControlData(controlData);
    }
    else
    {
      if(controlData != null)
        wxml.setControlData(controlData);
    }

    wxml.expandInclude(this, context, fd, cl, strURI);
    return wxml;
  }

  // true when the user lacks access to the window's security setting
  private boolean doesUserHaveAccessToWindow(UserContext context, WindowXML wxml)
  {
    return !SecurityValidator.getInstance().hasAccess(context, wxml.getPageSecurity());
  }

  private WindowXML getNoSecurityAccessWindowXml(UserContext context, Class cl, String strFile, WindowXML wxml,
      Environment fd) throws Exception
  {
    try (UserContext contextT = context.startTransaction())
    {

      String strXML = XMLResourceLoader.getInstance().getStringResource(contextT, cl, strWorkgroupID,
          "/ingen/oasis/core/awi/NoAccess_AWI.xml");

      // The placeholders are replaced as plain text before any template processing; a null file or
      // security value becomes the text "null". The no-access window gets an empty URI and no
      // control data.
      strXML = NString.replaceAll(strXML, "<%=uri%>", "");
      strXML = NString.replaceAll(strXML, "<%=file%>", strFile + "");
      strXML = NString.replaceAll(strXML, "<%=security%>", wxml.getPageSecurity() + "");
      wxml = new WindowXML(strXML);
      wxml.expandInclude(this, contextT, fd, cl, "");

      return wxml;
    }
  }
}
