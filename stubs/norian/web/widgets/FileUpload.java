// Stand-in for the norian.web widgets: a file input; its form posts as multipart/form-data.
package norian.web.widgets;

import java.io.IOException;
import java.io.Writer;

public class FileUpload extends InputBase
{
	@Override
	public void write(PageContext pc, Writer os) throws IOException
	{
		os.write("<input type=\"file\"" + getInputAttributes(false) + " onchange=\"this.form.enctype='multipart/form-data'\">\n");
	}
}
