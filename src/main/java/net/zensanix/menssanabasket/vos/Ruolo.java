package net.zensanix.menssanabasket.vos;

/**
 * A player's role, from the roles taxonomy.
 */
public class Ruolo extends SimpleObservable<Ruolo> {

    private String title;

    public String getTitle() {
        return title;
    }
}
