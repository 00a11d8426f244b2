/*
 * JSSP template whose translated text is also stored in a cache shared by all instances and keyed
 * by the template text.
 */
package ingen.oasis.core.awi;

import ingen.oasis.main.Cache;

import java.io.IOException;

import norian.util.NString;
import norian.web.jssp.JSSP;

public class O4Jssp extends JSSP
{
    private static Cache<String> cache = new Cache(String.class);
    
    public O4Jssp(String template)
    {
        super(template);
    }
    public O4Jssp(Class clazz, String strResource) throws IOException
    {
        super(clazz, strResource);
    }
    @Override protected String getTranslated()
    {
        if (isCached())
        {
            strTranslated = cache.get(strTemplate);
        }
        // The superclass translation runs on each call, and its result is put back into the cache.
        strTranslated = super.getTranslated();
        cacheTranslated();
        return strTranslated;
    }

    private void cacheTranslated()
    {
        // Blank templates and blank translations are not stored.
        if (!NString.isBlank(strTemplate) && !NString.isBlank(strTranslated))
        {
            cache.put(strTemplate, strTranslated);
        }
    }
    private boolean isCached()
    {
        String value = cache.get(strTemplate);
        return !NString.isBlank(value);
    }
}
