/*
 * Holds a latitude and longitude as plain strings and renders them two ways: a short readable
 * description and a colon-separated key=value notes string. For example, latitude "12.5" and
 * longitude "-3.1" give "geoTag 12.5, -3.1" and "geotag:Format=DD:Latitude=12.5:Longitude=-3.1".
 */
package ingen.oasis.customers.geotag;

public class GeoTagAttachment
{
    private String lattitude, longitude;
    private String LATTITUDE_KEY = "Latitude", LONGITUDE_KEY = "Longitude";

    public GeoTagAttachment(String lattitude, String longitude)
    {
        this.lattitude = lattitude;
        this.longitude = longitude;
    }

    public String getDescription()
    {
        StringBuilder description = new StringBuilder("geoTag ");
        description.append(lattitude).append(", ");
        description.append(longitude);
        return description.toString();
    }

    public String getNotes()
    {
        StringBuilder notes = new StringBuilder();
        notes.append("geotag").append(":");
        notes.append("Format").append("=").append(getDecimalFormatName());
        // Both values are appended exactly as given, with no rounding or escaping.
        notes.append(":").append(LATTITUDE_KEY).append("=").append(lattitude);
        notes.append(":").append(LONGITUDE_KEY).append("=").append(longitude);
        return notes.toString();
    }

    /**
     * Returns a fixed format name that is written into the notes after the Format key.
     */
    private String getDecimalFormatName()
    {
        return "DD";
    }
}
