package ingen.oasis.interapp.api;

import norian.json.JObject;
import norian.mime.MimeMessage;

/** A process call invoked through the API registry. API responses are in JSON format.
* */
public interface IProcessAPI
{
    /**
     * APIRegistry.process passes null for mm and a context without an HTTP request.
     */
    public JObject process(APIContext ctx,IMonitor mon,JObject jResponse,JObject jRequest,MimeMessage mm) throws Exception;
}
