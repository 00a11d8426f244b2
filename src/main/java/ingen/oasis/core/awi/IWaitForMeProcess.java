/*
 * A unit of work run with a user context.
 */
package ingen.oasis.core.awi;

import istad.chs.UserContext;

public interface IWaitForMeProcess
{
    public void run(UserContext context);
}
