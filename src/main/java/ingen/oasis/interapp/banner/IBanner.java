/*
 * Contract for banner UI factories that are filled from a value and banner type and report whether
 * they are visible.
 */
package ingen.oasis.interapp.banner;

import ingen.oasis.core.awi.IControlUIFactory;
import ingen.oasis.core.banner.enums.BannerType;

import istad.chs.UserContext;

public interface IBanner extends IControlUIFactory
{
    public void setValues(UserContext uc, String value, BannerType bannerType) throws Exception;

    public boolean isVisible();
}
