/*
 * Supplies suggestion lists for the cell editor's popup by running a configured API call and
 * picking string values out of its JSON response with a list pattern. Each lookup runs in its own
 * transaction started from the stored user context.
 */
package ingen.oasis.core.awi.tsview.swing;

import ingen.oasis.interapp.api.APIRegistry;

import istad.chs.UserContext;

import java.util.ArrayList;
import java.util.List;

import norian.json.JObject;
import norian.json.JValue;
import norian.swing.PopUpMenuSource;
import norian.util.Debug;
import norian.util.NString;

public class CellEditorPopupMenuSource extends PopUpMenuSource {
    public CellEditorPopupMenuSource(UserContext c, String api, String pattern) {
        super();
        context = c;
        strAPI = api;
        strListPattern = pattern;
    }

    /**
     * Replaces "{text}" with the typed string, processes the API in a transaction closed by
     * try-with-resources, and collects each matching value's string; on any exception it logs and
     * returns what was collected so far, possibly an empty list, never null.
     */
    public List<Object> getMatching(String s) {
        List<Object> al = new ArrayList<>();

        JObject jResponse = new JObject();

        try (UserContext contextT = context.startTransaction()) {

            String strT = NString.replace(strAPI, "{text}", s);
            
            jResponse = APIRegistry.getInstance().process(contextT, jResponse, strT);

            for (JValue v : jResponse.getMatching(strListPattern)) {
                al.add(v.getStringValue());
            }

        } catch (Exception ex) {
            Debug.getInstance().log(ex);
        }

        return al;
    }

    UserContext context;
    String strAPI;
    String strListPattern;
}
