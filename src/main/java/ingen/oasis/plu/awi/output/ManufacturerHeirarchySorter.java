/*
 * Orders manufacturer nodes by manufacturer name with String.compareTo, so the ordering is
 * case-sensitive. sort copies the nodes into an array and returns a fresh ArrayList, leaving the
 * input list as it was.
 */
package ingen.oasis.plu.awi.output;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class ManufacturerHeirarchySorter implements Comparator<ManufacturerHeirarchy>
{
    public int compare( ManufacturerHeirarchy o1, ManufacturerHeirarchy o2 )
    {
        // A null node compares as an empty name, so it sorts ahead of any named node.
        String str1 = (o1 == null)?"":o1.getManufacturer().getManufacturerName();
        String str2 = (o2 == null)?"":o2.getManufacturer().getManufacturerName();
        return str1.compareTo(str2);
    }
    public static List<ManufacturerHeirarchy> sort( List<ManufacturerHeirarchy> al )
    {
        ManufacturerHeirarchy[] a = new ManufacturerHeirarchy[ al.size() ];
        a = al.toArray(a);
        Arrays.sort(a, new ManufacturerHeirarchySorter() );
        return new ArrayList<>( Arrays.asList(a) );
    }
}
