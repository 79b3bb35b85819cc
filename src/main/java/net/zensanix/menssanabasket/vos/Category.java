package net.zensanix.menssanabasket.vos;

/**
 * A post category; only its title is shown.
 */
public class Category extends SimpleObservable<Category> {

    private String title;

    public String getTitle() {
        return title;
    }
}
