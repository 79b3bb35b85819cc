package net.zensanix.menssanabasket.vos;

/**
 * One term of a taxonomy index. parent is the tax_id of the parent term, 0 for a top term.
 */
public class Taxonomy extends SimpleObservable<Taxonomy> {

    private String slug;
    private Integer tax_id;
    private int parent;

    public String getSlug() {
        return slug;
    }

    public Integer getTax_id() {
        return tax_id;
    }

    public int getParent() {
        return parent;
    }
}
