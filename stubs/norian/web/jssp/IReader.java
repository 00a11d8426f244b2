// Stand-in for the norian.web JSSP template engine: the text of an included template.
package norian.web.jssp;

import java.io.IOException;

public interface IReader
{
	public String readAll() throws IOException;
}
