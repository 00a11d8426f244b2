/*
 * Answers a specifier search: reads role, workgroupID and name from query parameters, requires a
 * role, and returns at most 20 matches from SearchSpecifier together with a flag saying whether
 * free-form entries are allowed.
 */
package ingen.oasis.specifiers.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.specifiers.json.SpecifierJson;
import ingen.oasis.specifiers.util.SearchSpecifier;

import java.util.List;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class GetSpecifiersByNameAndRole extends BaseAxiosApi {

    private final String ROLE_KEY = "role";
    private final String WORKGROUP_ID_KEY = "workgroupID";
    private final String SPECIFIER_NAME = "name";

    @Override
    public JObject process(final APIContext context, final IMonitor mon, JObject res, JObject req, final MimeMessage mime) throws Exception {
        String role = getQueryParam(context, ROLE_KEY);

        // A blank role ends the request with an error before any search runs.
        if (NString.isBlank(role)) {
            res.set("error", "No specifier role was sent");
            return res;
        }

        String workgroupID = getQueryParam(context, WORKGROUP_ID_KEY);
        String specifierName = getQueryParam(context, SPECIFIER_NAME);
        // A missing name becomes an empty string so the search always receives a non-null name;
        // workgroupID is passed on even when absent.
        specifierName = specifierName == null ? "" : specifierName;

        final List<SpecifierJson> specifiers =
                SearchSpecifier.getByRoleAndName(context.getUserContext(), role, specifierName, workgroupID, 20);

        final JArray specifiersJsonArray = new JArray();

        for(SpecifierJson json : specifiers) {
            specifiersJsonArray.add(json.json());
        }

        // True when the FREE_FORM_CONTACTS global preference is "Y", with "Y" supplied as the
        // default for the lookup.
        res.set("canFreeform", context.getUserContext().getGlobalPreferences(null).get("FREE_FORM_CONTACTS", "Y").equals("Y"));
        res.set("specifiers", specifiersJsonArray);

        return res;
    }
}
