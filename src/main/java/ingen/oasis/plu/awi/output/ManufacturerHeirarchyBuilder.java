/*
 * Collects manufacturer IDs or names, and on first request resolves each one. Brands that combine
 * are grouped under their parent company's node, so each company appears once at the top level.
 * The sorted result is cached for every later call.
 */
package ingen.oasis.plu.awi.output;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import norian.util.NString;

public class ManufacturerHeirarchyBuilder {
  /**
   * The set drops duplicate IDs or names. Its iteration order is unspecified, which is why the
   * final list is sorted.
   */
  HashSet<String> hs = new HashSet<>();
  List<ManufacturerHeirarchy> al;

  public void addManufacturerID(String str) {
    hs.add(str);
  }

  public boolean isEmpty() {
    return hs.isEmpty();
  }

  public List<ManufacturerHeirarchy> getManufacturerHeirarchy(UserContext context) throws SQLException {
    // The list is built only once. IDs added after the first call are ignored, because the cached
    // list is returned.
    if (al == null) {
      HashMap<String, ManufacturerHeirarchy> hm = new HashMap<>();
      for (String strManufacturerID : hs) {
        CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, strManufacturerID);
        // When no manufacturer has this ID, the string is looked up again as the name of an active
        // manufacturer.
        if (mfg == null) {
          mfg =
            CHSC_MANUFACTURERS_Factory.getInstance().getActiveManufacturerByName(context, strManufacturerID);
        }
        if (mfg != null) {
          if (mfg.isCombineBrands()) {
            if (!NString.blank(mfg.getParentCompany())) {
              // put as a subsidiary of something
              ManufacturerHeirarchy mhParent = hm.get(mfg.getParentCompany());
              if (mhParent == null) {
                CHSC_MANUFACTURERS mfgParent =
                  CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, mfg.getParentCompany());
                if (mfgParent != null) {
                  mhParent = new ManufacturerHeirarchy(mfgParent);
                  // Keyed by parent ID so later brands of the same parent reuse this node. A
                  // parent that is also selected itself reuses this node as well.
                  hm.put(mfg.getParentCompany(), mhParent);
                }
              }
              if (mhParent != null) {
                mhParent.addBrand(mfg);
              }
              // A combined brand never becomes a top-level node itself. If its parent cannot be
              // resolved, the brand is left out of the result.
              continue;
            }
          }
          // A parent that one of its brands has already created keeps that node, so the brands
          // attached to it are not lost.
          if (!hm.containsKey(mfg.getManufacturerID())) {
            hm.put(mfg.getManufacturerID(), new ManufacturerHeirarchy(mfg));
          }
        }
      }
      al = new ArrayList<>();
      al.addAll(hm.values());
      al = ManufacturerHeirarchySorter.sort(al);
    }
    return al;
  }
}
