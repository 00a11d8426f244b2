/*
 * Writes a fixed HTML page for HTTP status 500 to the response stream, showing the request URL and
 * the exception's string form. Both values pass through escapeHtml before being placed in the
 * markup.
 */
package ingen.oasis.core.awi.nww;

import java.io.IOException;

import norian.web.widgets.PageContext;

public class ExceptionPage
{
    Exception ex;
    public ExceptionPage(Exception ex)
    {
        this.ex = ex;
    }
    
    
    public void write(PageContext pc) throws IOException
    {
        String strPage = 
        "<!doctype html>\n" +
        "<html lang=\"en\">\n" +
        "  <head>\n" +
        "    <title>HTTP Status 500 </title>\n" +
        "  </head>\n" +
        "\n" +
        "  <body style=\"background: #EAA935;\">\n" +
        "    <h1>HTTP Status 500 - Internal Error </h1>\n" +
        "    <h2>Request URI: " + escapeHtml(pc.getRequestURL()) + "</h2>\n" +
        "    <h2>Exception: " + escapeHtml(ex) + "</h2>\n" +
        "    <h2 style=\"color: red\"></h2>\n" +
        "    <img src=\"/error/Error.svg\" width=\"100%\"/>\n" +
        "  </body>\n" +
        "</html>";
        // getBytes uses the platform default charset, and the page declares no charset of its own.
        pc.getOutputStream().write(strPage.getBytes());
    }

    // HTML-escapes a value so request data cannot inject markup into the page
    private static String escapeHtml(Object o)
    {
        // String.valueOf turns a null value into the text "null".
        String str = String.valueOf(o);
        StringBuilder sb = new StringBuilder(str.length());
        for (int i = 0; i < str.length(); i++)
        {
            char c = str.charAt(i);
            // For example, "<a href='x'>" becomes "&lt;a href=&#39;x&#39;&gt;".
            switch (c)
            {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
