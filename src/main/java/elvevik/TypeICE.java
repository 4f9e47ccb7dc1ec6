package elvevik;

/**
 * A plain holder for a name and two counters; nothing in this code fills it.
 */
public class TypeICE {

    public String name;
    public double found;
    public double all;
}
