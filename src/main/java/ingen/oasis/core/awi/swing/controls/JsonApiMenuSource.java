/*
 * Supplies popup menu entries by calling an API with the text typed so far. getMatching puts the
 * text into the API string, runs that string through APIRegistry inside a transaction started from
 * the stored context, and collects the string value of every response node that matches the list
 * pattern. Any exception is logged, and the entries collected before the failure are returned,
 * which may be an empty list.
 */
package ingen.oasis.core.awi.swing.controls;

import ingen.oasis.interapp.api.APIRegistry;

import istad.chs.UserContext;

import java.util.ArrayList;
import java.util.List;

import norian.json.JObject;
import norian.json.JValue;
import norian.swing.PopUpMenuSource;
import norian.util.Debug;
import norian.util.NString;

public class JsonApiMenuSource extends PopUpMenuSource
{

    UserContext context;
    String strAPI;
    String strListPattern;

    public JsonApiMenuSource(final UserContext context, final String strAPI, final String strListPattern)
    {

        this.context = context;
        this.strAPI = strAPI;
        this.strListPattern = strListPattern;

    }

    public List<Object> getMatching(final String text)
    {
        List<Object> al = new ArrayList<Object>();

        JObject jResponse = new JObject();

        // try-with-resources closes the transaction context even when the API call throws.
        try(UserContext contextT = context.startTransaction())
        {
            // The "{text}" placeholder in the configured API string is replaced by the text the
            // user typed.
            String strT = NString.replace(strAPI, "{text}", text);
            jResponse = APIRegistry.getInstance().process(contextT, jResponse, strT);

            for (JValue v : jResponse.getMatching(strListPattern))
            {
                al.add(v.getStringValue());
            }

        } catch (Exception ex)
        {
            Debug.getInstance().log(ex);
        }

        return al;
    }

}
