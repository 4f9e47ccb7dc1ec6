/*
 * Pairs a fragment name with its sequence, as filled by data.init.
 */
package elvevik;

public class frag {

    String name;
    String seq;

    frag(String name, String seq){
        this.name=name;
        this.seq=seq;
    }
}
