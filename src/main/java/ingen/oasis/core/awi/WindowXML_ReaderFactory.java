/*
 * Supplies JSSP with template text for a 'resource' parameter. It first looks in a cache keyed by
 * the resource path, then at a workgroup attachment, then at a classpath resource. A single shared
 * instance serves every request, and getInstance rebinds its context on each call, so lookups use
 * the most recently given context. getReader is synchronized, which keeps the cache and context
 * consistent between callers. Templates found either way stay cached for the life of the instance;
 * nothing found yields a null reader.
 */
package ingen.oasis.core.awi;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_TERRITORY_ATTACHMENTS;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import norian.util.Debug;
import norian.util.NString;
import norian.web.jssp.IReader;
import norian.web.jssp.IReaderFactory;
import norian.web.jssp.StringReader;

public class WindowXML_ReaderFactory implements IReaderFactory
{
  HashMap<String, String> hmCache = new HashMap<>();
  UserContext context;
  static WindowXML_ReaderFactory one;

  public static WindowXML_ReaderFactory getInstance(UserContext context) 
  { 
    if(one == null)
      one = new WindowXML_ReaderFactory();
    
    // Every caller resets the context, so a lookup started later uses whichever context was set
    // last.
    one.setContext(context);

    return(one); 
  }

  private WindowXML_ReaderFactory() {}

  public synchronized void setContext(UserContext context) 
  { 
    this.context = context; 
  }
  
  public synchronized IReader getReader(Map<String, String> hm) 
  {
    StringReader reader = null;
    
    String strResource = hm.get("resource");
    if(strResource != null)
    {
      String strTemplate = hmCache.get(strResource);
      
      if(strTemplate == null)
      {
        // workgroup attachment first, then the classpath resource
        try (UserContext contextT = context.startTransaction())
        {
          // The attachment is tried only when the WEB_WORKGROUP_ID preference is non-blank, and it
          // is looked up by the last path segment: "/forms/Header.xml" looks up "Header.xml".
          String strWorkgroupID = contextT.getGlobalPreferences(null).get("WEB_WORKGROUP_ID", "");
          if(!NString.blank(strWorkgroupID))
          {
            String[] astr = NString.splitBy(strResource, '/');
            CHSC_TERRITORY_ATTACHMENTS att = CHSC_TERRITORY_ATTACHMENTS.getAttachment(contextT, strWorkgroupID, astr[astr.length - 1]);
            if(att != null)
            {
              strTemplate = new String(att.getAttachment(contextT));
              hmCache.put(strResource, strTemplate);
            }
          }
        }
        catch(Exception ex)
        {
          // Failures here are only logged so that the classpath resource can still be tried.
          Debug.getInstance().log(ex);
        }
        
        if(strTemplate == null)
        {
          // Class.getResourceAsStream treats a leading '/' as an absolute classpath path and
          // otherwise resolves relative to this class's package.
          try (InputStream is = this.getClass().getResourceAsStream(strResource))
          {
            if(is == null)
              Debug.getInstance().log("Resource not found: " + strResource);
            else
            {
              byte[] bytes = new byte[1024];
              StringBuilder sb = new StringBuilder();
              int nRead = is.read(bytes);
              // Reads 1024-byte chunks until read returns -1 at end of stream.
              while(nRead > 0)
              {
                sb.append(new String(bytes, 0, nRead));
                
                nRead = is.read(bytes);
              }
              strTemplate = sb.toString();
              hmCache.put(strResource, strTemplate);
            }
          }
          catch(Exception ex)
          {
            Debug.getInstance().log(ex);
          }
        }
        
        if(strTemplate != null)
          reader = new StringReader(strTemplate);
      }
      else
        reader = new StringReader(strTemplate);
    }
    
    return(reader);
  }
}
