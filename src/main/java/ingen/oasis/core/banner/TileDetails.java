/*
 * Immutable holder describing a banner tile: its banner type, the location banners are read from,
 * the associated user ID and the tile type, all fixed at construction without any checks on the
 * arguments.
 */
package ingen.oasis.core.banner;

import ingen.oasis.core.banner.enums.BannerType;
import ingen.oasis.core.tile.TileType;

public class TileDetails
{
	private final String associatedUser;
	private final String locationOfBanners;
	private final BannerType bannerType;
	private final TileType tileType;

	public TileDetails(BannerType type, String location, String userId, TileType tileType)
	{
		bannerType = type;
		locationOfBanners = location;
		associatedUser = userId;
		this.tileType = tileType;
	}

	public String getUserId()
	{
		return associatedUser;
	}

	public String getBannerLocation()
	{
		return locationOfBanners;
	}

	public BannerType getBannerType()
	{
		return bannerType;
	}

	public TileType getTileType()
	{
		return tileType;
	}
}
