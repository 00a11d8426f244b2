/*
 * Holds a single role value in its own JObject and serializes it on request; the class is marked
 * deprecated.
 */
package ingen.oasis.specifiers.json;

import norian.json.JObject;

@Deprecated
public class SpecifierRoleJson {
	private String ROLE_KEY = "role";
	private JObject json;
	
	@Deprecated
	public SpecifierRoleJson(){
		json = new JObject();
	}
	
	@Deprecated
	public void setRole(String role){
		json.set(ROLE_KEY, role);
	}
	
	@Deprecated
	public JObject json() throws Exception{
		return new JObject(json.getJSON());
	}
}
