/*
 * Holds a user id string, fixed at construction and stored as given.
 */
package ingen.oasis.interapp.tile;

public class UserId {

    private final String id;

    public UserId(String userId) {
        this.id = userId;
    }

    public String getId() {
        return id;
    }

}
