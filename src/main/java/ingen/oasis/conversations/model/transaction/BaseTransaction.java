/*
 * Derives a transaction's Oasis type, id, sub id and database id from the subclass's getOasisUri.
 * The URI is parsed into a DBOToken, and the token is then looked up in the ObjectTypeRegistry to
 * get its object type. Both results are cached in fields on first use, so subclasses only need to
 * supply the URI.
 */
package ingen.oasis.conversations.model.transaction;

import ingen.oasis.interapp.objects.DBOToken;
import ingen.oasis.interapp.objects.DboTokenUtil;
import ingen.oasis.interapp.objects.ObjectTypeRegistry;
import ingen.oasis.interapp.objects.types.IOasisObjectType;

public abstract class BaseTransaction implements ITransaction {

    private IOasisObjectType dbo;
    private DBOToken dboToken;

    @Override
    public int getOasisType() {
        return getDboType().getParentType();
    }

    @Override
    public int getOasisId() {
        return getDboToken().getID1();
    }

    @Override
    public int getOasisSubId() {
        return getDboToken().getID2();
    }

    @Override
    public String getOasisDbId() {
        return getDboToken().getDBID();
    }

    /**
     * The type can only be looked up once a token exists. While getDboToken returns null, this
     * stays null and the lookup is tried again on the next call.
     */
    private IOasisObjectType getDboType() {
        if (dbo == null && getDboToken() != null) {
            dbo = ObjectTypeRegistry.getInstance()
                    .getOasisObjectType(getDboToken());
        }
        return dbo;
    }

    /**
     * A null parse result is not cached, so each later call parses the URI again.
     */
    private DBOToken getDboToken() {
        if (dboToken == null) {
            dboToken = DboTokenUtil.getToken(getOasisUri());
        }
        return dboToken;
    }
}
