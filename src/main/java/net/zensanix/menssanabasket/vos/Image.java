package net.zensanix.menssanabasket.vos;

/**
 * The URL of one image size.
 */
public class Image extends SimpleObservable<Image> {

    private String url;

    public String getUrl() {
        return url;
    }
}
