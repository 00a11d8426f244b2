package ingen.oasis.core.awi;

import java.net.URL;

/**
 * The boot sequence as an IBoot class sees it: it can have further Boot.xml files read.
 */
public interface IBootSequence
{
	/**
	 * Has the Boot.xml file at the url read as part of this same boot sequence.
	 */
	public void readXML(URL url);
}
