/*
 * Holds nine text properties with plain getters and setters. All of them are kept as String with
 * no parsing, so values such as altezza and peso must be converted by whoever reads them. The
 * field names are the same snake_case keys that Giocatore maps through @SerializedName, so Gson's
 * default naming would bind keys of exactly these names.
 */
package net.zensanix.menssanabasket.vos;

/**
 * Although the class extends SimpleObservable, no setter calls notifyObservers, so listeners added
 * here hear nothing from changes made through these setters.
 */
public class ACF extends SimpleObservable<ACF>{
    private String numero_di_maglia;
    private String data_di_nascita;
    private String luogo_di_nascita;
    private String altezza;
    private String peso;
    private String twitter;
    /**
     * nome_sponsor, banner_sponsor and sito_sponsor are independent fields, and nothing checks
     * that they are set together.
     */
    private String nome_sponsor;
    private String banner_sponsor;
    private String sito_sponsor;

    public String getNumero_di_maglia() {
        return numero_di_maglia;
    }

    public void setNumero_di_maglia(String numero_di_maglia) {
        this.numero_di_maglia = numero_di_maglia;
    }

    public String getData_di_nascita() {
        return data_di_nascita;
    }

    public void setData_di_nascita(String data_di_nascita) {
        this.data_di_nascita = data_di_nascita;
    }

    public String getLuogo_di_nascita() {
        return luogo_di_nascita;
    }

    public void setLuogo_di_nascita(String luogo_di_nascita) {
        this.luogo_di_nascita = luogo_di_nascita;
    }

    public String getAltezza() {
        return altezza;
    }

    public void setAltezza(String altezza) {
        this.altezza = altezza;
    }

    public String getPeso() {
        return peso;
    }

    public void setPeso(String peso) {
        this.peso = peso;
    }

    public String getTwitter() {
        return twitter;
    }

    public void setTwitter(String twitter) {
        this.twitter = twitter;
    }

    public String getNome_sponsor() {
        return nome_sponsor;
    }

    public void setNome_sponsor(String nome_sponsor) {
        this.nome_sponsor = nome_sponsor;
    }

    public String getBanner_sponsor() {
        return banner_sponsor;
    }

    public void setBanner_sponsor(String banner_sponsor) {
        this.banner_sponsor = banner_sponsor;
    }

    public String getSito_sponsor() {
        return sito_sponsor;
    }

    public void setSito_sponsor(String sito_sponsor) {
        this.sito_sponsor = sito_sponsor;
    }
}
