/*
 * Image control contract: a name, an image string, a size and an image model.
 */
package ingen.oasis.core.awi;

public interface IImage
{
    void setImageModel(AImageModel model) throws Exception;
    public String getName();
    String getImage();
    void setImage(String image);
    void setSize(int size);
}
