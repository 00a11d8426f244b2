/*
 * Finds departments whose names match the model's name pattern, with '*' turned into '%' and a '%'
 * added at the end, optionally limited to active departments.
 */
package ingen.oasis.departments.listing;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DEPARTMENT;

public class BaseDepartmentsSearch implements IDepartmentsListingSearch
{
    public CHSC_DEPARTMENT[] getDepartments(UserContext uc, DepartmentsListingSearchModel model) throws Exception
    {
        String strName = model.getName();

        // An empty name is passed unchanged with no '%' added; "ab*c" becomes "ab%c%".
        if (strName.length() > 0)
        {
            strName = strName.replace('*', '%');
            strName = (strName + '%');
        }

        return CHSC_DEPARTMENT.getSimilar(uc.getAnyConnection(), strName, model.getActiveOnly());
    }
}
