package elvevik;

/**
 * A plain holder for a name and two counters; only the fragment block of Analyze fills it, and
 * that block is switched off.
 */
public class TypeICE {

    public String name;
    public double found;
    public double all;
}
