package net.zensanix.menssanabasket.vos;

import java.util.ArrayList;

/**
 * The answer of the taxonomy index: all terms of one taxonomy.
 */
public class TaxonomyResponse extends SimpleObservable<TaxonomyResponse> {

    private ArrayList<Taxonomy> terms;

    public ArrayList<Taxonomy> getTerms() {
        return terms;
    }
}
