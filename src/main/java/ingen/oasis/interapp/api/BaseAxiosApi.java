package ingen.oasis.interapp.api;

import norian.json.JObject;
import norian.util.Internet;
import norian.util.NString;

/** Base class for Axios APIs. getRequest unwraps the "data" object the client may
				 wrap the parameters in, and getQueryParam reads a decoded query parameter.
*/
public abstract class BaseAxiosApi implements IProcessAPI {

  /**
   * When "data" is present, the other keys of the outer object are ignored.
   */
  protected JObject getRequest(JObject request) {
    if (request.getObjectForKey("data") != null) {
      return request.getObjectForKey("data");
    }
    return request;
  }

  protected String getQueryParam(APIContext ctx, String key) {
    var value = Internet.url_decode(ctx.getQueryStringParsed().getValue(key));
    // Blank values come back as null, so callers cannot tell absent from blank.
    if (NString.isBlank(value)) {
      return null;
    }
    return value;
  }

}
