/*
 * Routes a resell API request to one handler, chosen by the "api" query parameter. It passes the
 * same arguments through and returns that handler's response. Each call creates a fresh handler
 * object, so no state is kept between requests. A blank or unknown name throws instead of
 * returning an error response.
 */
package ingen.oasis.resell.awi.editor.nww.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class EditResellAPIHandler extends BaseAxiosApi
{
  private String API_KEY = "api";

  @Override
  public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception
  {
    String strAPI = getAPI(ctx);

    // Handlers turn their own failures into error entries, but routing failures propagate as
    // exceptions to the caller.
    if (!NString.blank(strAPI))
    {
      switch (strAPI)
      {
        case "ResellInformation":
        {
          ResellInformation salesInfo = new ResellInformation();
          jResponse = salesInfo.process(ctx, mon, jResponse, jRequest, mm);
          break;
        }
        case "UpdateResell":
        {
          UpdateResell update = new UpdateResell();
          jResponse = update.process(ctx, mon, jResponse, jRequest, mm);
          break;
        }
        case "ValidateResellID":
        {
          ValidateResellID valid = new ValidateResellID();
          jResponse = valid.process(ctx, mon, jResponse, jRequest, mm);
          break;
        }
        case "DefaultResell":
        {
          DefaultResell def = new DefaultResell();
          jResponse = def.process(ctx, mon, jResponse, jRequest, mm);
          break;
        }
        case "CreateResell":
        {
          CreateResell create = new CreateResell();
          jResponse = create.process(ctx, mon, jResponse, jRequest, mm);
          break;
        }
        default:
        {
          throw new Exception("No api available for " + strAPI);
        }
      }
    }
    else
    {
      throw new Exception("Must provide api parameter");
    }

    return jResponse;
  }

  public String getAPI(APIContext ctx)
  {
    // Reads the query parameter named "api".
    return getQueryParam(ctx, API_KEY);
  }
}
