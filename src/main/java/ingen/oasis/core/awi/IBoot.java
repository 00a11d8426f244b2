package ingen.oasis.core.awi;

/**
 * A class named by a &lt;Boot class=...&gt; entry of a Boot.xml file; the boot sequence makes one
 * and lets it register its features.
 */
public interface IBoot
{
	/**
	 * Registers this class's features. Through bs it can have further Boot.xml files read.
	 */
	public void registerFeatures(IBootSequence bs) throws Exception;
}
