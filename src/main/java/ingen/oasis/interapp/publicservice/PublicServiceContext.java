/*
 * Bundles the servlet request, the response, the user context and a query string parser for one
 * public service call. Parameters are read through the parser. If the constructor got a null
 * parser, one is built from the raw query string on first use and reused after that. The database
 * connection and the database context are both taken from the UserContext.
 */
package ingen.oasis.interapp.publicservice;

import istad.chs.UserContext;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.sql.Connection;

import norian.cd.ICDContext;
import norian.util.Internet;
import norian.web.widgets.QueryStringParser;

public class PublicServiceContext
{
	HttpServletRequest request;
	HttpServletResponse response;
	UserContext context;	
	/**
	 * May be null at construction; getQueryStringParsed fills it in on demand.
	 */
	QueryStringParser qsp;

	public PublicServiceContext(HttpServletRequest request, HttpServletResponse response, QueryStringParser q, UserContext context)
	{
		this.request = request;
		this.response = response;
		this.qsp = q;
		this.context = context;
	}
	
	public String getQueryString()
	{
		return request.getQueryString();
	}
	
	public HttpServletRequest getRequest()
	{
		return request;
	}
	public HttpServletResponse getResponse()
	{
		return response;
	}
	
	public QueryStringParser getQueryStringParsed()
	{
		if (qsp == null)
		{
			qsp = new QueryStringParser(request.getQueryString());
		}
		return qsp;
	}
	
	public UserContext getUserContext()
	{
		return context;
	}
	
	public Connection getConnection()
	{
		return context.getAnyConnection();
	}
	
	public ICDContext getDBContext()
	{
		return context.getDBContext(); 
	}
	
	/**
	 * Same lookup as getParameter, with the result passed through Internet.url_decode.
	 */
	public String getDecodedParameter(String key)
	{
		return Internet.url_decode(getQueryStringParsed().getValue(key));
	}
	
	public String getParameter(String key)
	{
		return getQueryStringParsed().getValue(key);
	}
}
