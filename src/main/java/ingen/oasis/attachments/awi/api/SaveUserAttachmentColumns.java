/*
 * Stores the calling user's column layout for the attachment table. Each entry of the request's
 * columns array becomes a TableColumnJson, and the whole list is handed to
 * AttachmentColumnPreferences for the user context.
 */
package ingen.oasis.attachments.awi.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.table.TableColumnJson;

import java.util.ArrayList;
import java.util.List;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;

public class SaveUserAttachmentColumns extends BaseAxiosApi {
    
    private static final String COLUMNS_KEY = "columns";

    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject response, JObject request, MimeMessage mm) throws Exception {
        JObject req = getRequest(request);
        
                
        JArray jsonArr = req.getArrayForKey(COLUMNS_KEY);
        List<TableColumnJson> newColumns = new ArrayList<>();
        for (int idx = 0; idx < jsonArr.getSize(); idx++) {
            TableColumnJson newColumn = new TableColumnJson((JObject) jsonArr.get(idx));
            newColumns.add(newColumn);
        }
        
        AttachmentColumnPreferences columnPreferences = new AttachmentColumnPreferences();
        columnPreferences.setPreferences(ctx.getUserContext(), newColumns);
        // An empty object is returned; since process has no catch, a failure reaches the caller as
        // an exception instead.
        return new JObject();
    }

}
