/*
 * Tells whether two URIs belong to the same transaction for a user context.
 */
package ingen.oasis.core.awi;

import istad.chs.UserContext;

public interface ISameTransactionComparator
{
    public boolean isSameTransactionURI(UserContext context, String strFromURI, String strToURI);
}
