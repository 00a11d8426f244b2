/*
 * One node in a manufacturer tree: a manufacturer plus the brands grouped under it. The builder
 * creates top-level nodes and attaches brands with addBrand.
 */
package ingen.oasis.plu.awi.output;

import istad.chs.supervisor.CHSC_MANUFACTURERS;

import java.util.ArrayList;
import java.util.List;

public class ManufacturerHeirarchy
{
	CHSC_MANUFACTURERS mfg;
	List<ManufacturerHeirarchy> al = new ArrayList<>();
	public ManufacturerHeirarchy(CHSC_MANUFACTURERS mfg)
	{
		this.mfg = mfg;
	}
	public void addBrand( CHSC_MANUFACTURERS mfg )
	{
		al.add( new ManufacturerHeirarchy( mfg ) );
	}
	public boolean hasHeirarchy()
	{
		return !al.isEmpty();
	}
	public CHSC_MANUFACTURERS getManufacturer()
	{
		return mfg;
	}
	public List<ManufacturerHeirarchy> getManufacturerHeirarchy()
	{
		// Each call returns a new list sorted by name, so reordering the result leaves the stored
		// brands unchanged.
		return ManufacturerHeirarchySorter.sort( al );
	}
}
