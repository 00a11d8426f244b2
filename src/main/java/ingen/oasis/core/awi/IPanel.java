/*
 * A panel that exposes its WindowXML.
 */
package ingen.oasis.core.awi;

public interface IPanel
{
    WindowXML getWindowXML();
}
