/*
 * Command-line check that posts a JSON body to the PriceListEditorGetData API action and prints
 * the JSON reply. The body holds login details, DBID, PartsListIDN and a two-entry columns array.
 */
package ingen.oasis.manufacturers.awi.editor.products.ple.api;

import norian.json.JArray;
import norian.json.JObject;
import norian.json.JSONPost;
import norian.util.Debug;

public class Test {

    public Test() {
    }

    public static void main(String[] args) {
        try {
            // the web program's base URL may be given on the command line
            JSONPost post = new JSONPost(
                    (args.length > 0 ? args[0] : "http://localhost:8080/OASIS") + "/API?ajax=PriceListEditorGetData");
            JObject jo = new JObject();
            JObject joLogin = new JObject();

            joLogin.set("EMail", "tester@company.example");
            joLogin.set("Password", "PASSWORD_PLACEHOLDER");

            jo.set("Login", joLogin);
            jo.set("DBID", "GENERAL TEST");
            jo.set("PartsListIDN", 5);

            JArray jaColumns = new JArray();
            jaColumns.add("Catalog");
            jaColumns.add("Price 1");
            
            jo.set("columns", jaColumns);

            // The reply replaces jo. Any failure in building, posting or printing is logged
            // through Debug, and the program ends without rethrowing.
            jo = post.postWithJsonConentType(jo);
            System.out.println(jo.getJSON());
        } catch (Exception ex) {
            Debug.getInstance().log(ex);
        }
    }
}
