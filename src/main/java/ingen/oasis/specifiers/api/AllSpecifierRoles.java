/*
 * Returns every project role as JSON under the "roles" key. A blank role comes first, then one
 * entry per CHSC_PROJECTROLE row, in the order getAll returns them.
 */
package ingen.oasis.specifiers.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.specifiers.json.SpecifierRoleJson;

import istad.chs.projects.CHSC_PROJECTROLE;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;

/**
 * API which retrieves all project roles from the database.
 * 
 */
public class AllSpecifierRoles extends BaseAxiosApi {

    @Override
    public JObject process(APIContext context, IMonitor mon, JObject res, JObject req, MimeMessage mime) throws Exception {
        JArray rolesJsonArray = new JArray();

        // add blank role as an option
        SpecifierRoleJson blankRoleJson = new SpecifierRoleJson();
        blankRoleJson.setRole("");
        rolesJsonArray.add(blankRoleJson.json());

        // Read on every request, so the list reflects the current table contents.
        CHSC_PROJECTROLE[] roles = CHSC_PROJECTROLE.getAll(context.getConnection());

        for (CHSC_PROJECTROLE role : roles) {
            SpecifierRoleJson roleJson = new SpecifierRoleJson();
            roleJson.setRole(role.getRole());

            rolesJsonArray.add(roleJson.json());
        }

        res.set("roles", rolesJsonArray);

        return res;
    }

}
