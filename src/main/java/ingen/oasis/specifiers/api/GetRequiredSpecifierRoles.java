/*
 * Returns, under "roles", only the project roles marked as required, each as {role, used}.
 */
package ingen.oasis.specifiers.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import istad.chs.projects.CHSC_PROJECTROLE;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;

/**
 * API which retrieves all required specifier roles from the DB
 *
 */
public class GetRequiredSpecifierRoles extends BaseAxiosApi {

    @Override
    public JObject process(APIContext context, IMonitor mon, JObject res, JObject req, MimeMessage mime) throws Exception {
        JArray requiredRoles = new JArray();

        CHSC_PROJECTROLE[] roles = CHSC_PROJECTROLE.getAll(context.getConnection());

        for (CHSC_PROJECTROLE role : roles) {
            // Roles that are not required are left out, so the array can be empty.
            if (role.isRequired()) {
                JObject jRole = new JObject();
                jRole.set("role", role.getRole());
                // every required role starts out as not used
                jRole.set("used", false);

                requiredRoles.add(jRole);
            }
        }

        res.set("roles", requiredRoles);

        return res;
    }

}
