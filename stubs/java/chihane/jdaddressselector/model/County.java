/* Stand-in for JDAddressSelector as this project uses it (not served by any registry): written from the calls in this project. */
package chihane.jdaddressselector.model;

/** One choice at this level of the selector: its id and shown name. */
public class County {
    public int id;
    public String name;

    public County() {
    }

    public County(int id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
