/*
 * Maps a filter key to a new search strategy object; every call creates a new instance.
 */
package ingen.oasis.contacts.listing;

import istad.chs.UserContext;

public class ContactListingSeachFactory {

    /**
     * Keys must match exactly, including the spellings "manfacturer...". Any other key falls back
     * to BaseContactSearch, while a null filterKey makes the string switch throw
     * NullPointerException. The context argument is not read.
     */
    public static IContactListingSearch getListingSearch(UserContext context, String filterKey) {
        switch (filterKey){

        case "prospects": return  new ProspectsContactSearch();
        case "customers": return  new CustomerContactSearch();
        case "representatives": return new RepresentativesContactSearch();
        case "manfacturer": return new ManufacturerContactSearch();
        case "manfacturerCsrs": return new ManufacturerCsrContactSearch();
        case "manfacturerQuoters": return new ManufacturerQuoterContactSearch();
        case "manfacturerAccounting": return new ManufacturerAccountingContactSearch();
        case "manfacturerRmas": return new ManufacturerRMAContactSearch();
        case "activeWeb": return new ActiveWebLoginContactSearch();
        case "inactiveWeb": return new InactiveWebLoginContactSearch();
        case "advanceSearch": return new AdvancedContactSearch();
        default: return new BaseContactSearch();
    }
    }
}
