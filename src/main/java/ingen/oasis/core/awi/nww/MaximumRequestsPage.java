/*
 * Writes a fixed HTML page for status 429, Too Many Requests, to the output stream of a
 * PageContext. The page shows the request URL, escaped by escapeHtml so that markup in the URL
 * appears as text.
 */
package ingen.oasis.core.awi.nww;

import java.io.IOException;

import norian.web.widgets.PageContext;

public class MaximumRequestsPage
{
    public MaximumRequestsPage() 
    {
    }

    public void write(PageContext pc) throws IOException
    {
        // String.valueOf turns a null request URL into the text "null", so escapeHtml, which would
        // throw on null, always gets a string.
        String strPage = "<!doctype html>\n" +
"<html lang=\"en\">\n" +
"  <head>\n" +
"    <title>HTTP Status 429 </title>\n" +
"  </head>\n" +
"\n" +
"  <body style=\"background: #EAA935;\">\n" +
"    <h1>HTTP Status 429 - Too Many Requests </h1>\n" +

"    <h2>Request URI: " + escapeHtml(String.valueOf(pc.getRequestURL())) + "</h2>\n" +
"    <h2>You have reached the maximum number of concurrent requests</h2>\n" +
"  </body>\n" +
"</html>";
        // getBytes() without a charset encodes with the platform default charset.
        pc.getOutputStream().write(strPage.getBytes());
    }

    /**
     * Escapes the five HTML-significant characters, for example "a<b" becomes "a&lt;b"; a null
     * argument would throw.
     */
    private static String escapeHtml(String str)
    {
        // The initial capacity equals the input length and grows when escapes lengthen the text,
        // for example "&" becoming five characters.
        StringBuilder sb = new StringBuilder(str.length());
        for(char c: str.toCharArray())
        {
            switch(c)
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
