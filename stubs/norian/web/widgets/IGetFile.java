// Stand-in for the norian.web widgets: answers a page's "?GetFile=<name>" request with a file of its own.
package norian.web.widgets;

public interface IGetFile
{
	public void getFile(PageContext pc) throws Exception;
}
