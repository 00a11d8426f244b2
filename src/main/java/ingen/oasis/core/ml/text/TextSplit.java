/*
 * Sends text to a remote parsing service and returns its "parsed" array. The service address comes
 * from the locator entry "TS2", or a local default when that entry or its URL is missing.
 * setInstance lets callers replace the shared instance.
 */
package ingen.oasis.core.ml.text;

import ingen.oasis.core.SystemIntalizer;

import istad.chs.UserContext;

import norian.json.JArray;
import norian.json.JObject;
import norian.json.JSONPost;
import norian.locator.Locator;
import norian.locator.ServerProperties;
import norian.util.Debug;

public class TextSplit {
  static TextSplit one;

  String strBaseURL;
  JSONPost post;

  public static TextSplit getInstance() {
    if (one == null) {
      one = new TextSplit();
    }
    return one;
  }

  public static void setInstance(TextSplit ts) {
    one = ts;
  }

  public JArray splitNew(UserContext context, String strText) throws Exception {

    // The address and poster are resolved on the first call only and cached, so later locator
    // changes are not picked up.
    if (strBaseURL == null) {
      ServerProperties sp = Locator.getInstance().locateServer("TS2");
      if (sp == null || sp.getURL() == null) strBaseURL = "http://localhost:8080/OASIS";
      else strBaseURL = sp.getURL();
      post = new JSONPost(strBaseURL + "/API?ajax=PAT_NL1");
    }
    JObject joRequest = new JObject();
    joRequest.set("text", strText);
    JObject joResponse = post.post(joRequest);
    JArray ja = joResponse.getArrayForKey("parsed");
    return ja;
  }

  /**
   * Runs a sample sentence through the service with no database connection and a null context.
   */
  public static void main(String[] args) {
    try {
      SystemIntalizer.beforeDatabaseConnect();
      JArray ja = getInstance().splitNew(null, "This is a test");
      System.out.println("RESULT: " + ja);
    } catch (Exception ex) {
      Debug.getInstance().log(ex);
    }
  }
}
