/*
 * Groups seven Image references, one per key, so a caller can choose the variant it needs. Only
 * the three shop_ keys are renamed with @SerializedName, and the others bind by field name. The
 * class adds nothing to SimpleObservable, and its setters notify no one.
 */
package net.zensanix.menssanabasket.vos;

import com.google.gson.annotations.SerializedName;

public class Images extends SimpleObservable<Images> {

    /**
     * Gson leaves any field whose key is absent as null, so each getter can return null and
     * callers must pick a fallback themselves.
     */
    private Image full;
    private Image large;
    private Image medium;
    @SerializedName("shop_catalog")
    private Image shopCatalog;
    @SerializedName("shop_single")
    private Image shopSingle;
    @SerializedName("shop_thumbnail")
    private Image shopThumbnail;
    private Image thumbnail;

    public Image getFull() {
        return full;
    }

    public void setFull(Image full) {
        this.full = full;
    }

    public Image getLarge() {
        return large;
    }

    public void setLarge(Image large) {
        this.large = large;
    }

    public Image getMedium() {
        return medium;
    }

    public void setMedium(Image medium) {
        this.medium = medium;
    }

    public Image getShopCatalog() {
        return shopCatalog;
    }

    public void setShopCatalog(Image shopCatalog) {
        this.shopCatalog = shopCatalog;
    }

    public Image getShopSingle() {
        return shopSingle;
    }

    public void setShopSingle(Image shopSingle) {
        this.shopSingle = shopSingle;
    }

    public Image getShopThumbnail() {
        return shopThumbnail;
    }

    public void setShopThumbnail(Image shopThumbnail) {
        this.shopThumbnail = shopThumbnail;
    }

    public Image getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(Image thumbnail) {
        this.thumbnail = thumbnail;
    }

}
