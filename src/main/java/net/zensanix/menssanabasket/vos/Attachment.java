package net.zensanix.menssanabasket.vos;

/**
 * A file attached to a post, with its image sizes.
 */
public class Attachment extends SimpleObservable<Attachment> {

    private Images images;

    public Images getImages() {
        return images;
    }
}
