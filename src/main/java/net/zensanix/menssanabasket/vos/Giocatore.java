/*
 * Holds five lists of strings, with getters and setters that store and return the list objects
 * themselves rather than copies. Three fields rename snake_case JSON keys to camelCase through
 * @SerializedName, while altezza and peso match their keys by field name.
 */
package net.zensanix.menssanabasket.vos;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Giocatore extends SimpleObservable<Giocatore> {

    /**
     * Gson expects a JSON array under each of these keys. A bare string there makes
     * deserialization fail, and a missing key leaves the field null.
     */
    @SerializedName("numero_di_maglia")
    private ArrayList<String> numeroDiMaglia;
    @SerializedName("data_di_nascita")
    private ArrayList<String> dataDiNascita;
    @SerializedName("luogo_di_nascita")
    private ArrayList<String> luogoDiNascita;
    private ArrayList<String> altezza;
    private ArrayList<String> peso;

    public ArrayList<String> getNumeroDiMaglia() {
        return numeroDiMaglia;
    }

    public void setNumeroDiMaglia(ArrayList<String> numeroDiMaglia) {
        this.numeroDiMaglia = numeroDiMaglia;
    }

    public ArrayList<String> getDataDiNascita() {
        return dataDiNascita;
    }

    public void setDataDiNascita(ArrayList<String> dataDiNascita) {
        this.dataDiNascita = dataDiNascita;
    }

    public ArrayList<String> getLuogoDiNascita() {
        return luogoDiNascita;
    }

    public void setLuogoDiNascita(ArrayList<String> luogoDiNascita) {
        this.luogoDiNascita = luogoDiNascita;
    }

    public ArrayList<String> getAltezza() {
        return altezza;
    }

    public void setAltezza(ArrayList<String> altezza) {
        this.altezza = altezza;
    }

    public ArrayList<String> getPeso() {
        return peso;
    }

    public void setPeso(ArrayList<String> peso) {
        this.peso = peso;
    }
}
