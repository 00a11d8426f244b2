// Stand-in for the norian.web JSSP template engine: finds the text that a template's <#...> tag includes, from the tag's attributes.
package norian.web.jssp;

import java.util.Map;

public interface IReaderFactory
{
	public IReader getReader(Map<String, String> hm);
}
