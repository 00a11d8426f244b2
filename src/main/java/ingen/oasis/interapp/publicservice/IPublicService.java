/*
 * Contract for a service that handles one request, given its PublicServiceContext and a
 * PageContext.
 */
package ingen.oasis.interapp.publicservice;

import norian.web.widgets.PageContext;

public interface IPublicService
{
	void process(PublicServiceContext psc, PageContext pageContext)
		throws Exception;
}
