// Stand-in for the norian.util library: told each time a ThreadBottle finishes a piece of work.
package norian.util;

public interface ThreadBottleListener
{
	void complete(Object run, int nRemaining, int nComplete);
}
