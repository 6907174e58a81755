package drarano.project.bible.datamodel;

/**
 * One row of the Version table: its id, name, description and order number.
 */
public class Version {
    /**
     * A plain holder with no checks: the ints read 0 and the strings null until set.
     */
    private int _id;
    private String name;
    private String description;
    /**
     * Stored as given; nothing here checks it for range or duplicates.
     */
    private int orderNumber;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setOrderNumber(int orderNumber) {
        this.orderNumber = orderNumber;
    }
}
