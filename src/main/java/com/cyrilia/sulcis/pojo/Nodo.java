/*
 * Holds one menu entry, with its type, idx, icon and title all kept as strings;
 * Simplelistviewadapter shows only the title. Unlike the other items it implements neither
 * Parcelable nor Serializable, so it cannot go into a Parcel or an Intent extra as it is.
 */
package com.cyrilia.sulcis.pojo;

/**
 * Nodo e' una voce del menu: categoria (tipo 0) o contenuto (tipo 1).
 */
public class Nodo {

    private String tipo;
    private String idx;
    private String icona;
    private String titolo;

    public Nodo(){

    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public String getIdx() {
        return idx;
    }

    public void setIdx(String idx) {
        this.idx = idx;
    }

    public String getIcona() {
        return icona;
    }

    public void setIcona(String icona) {
        this.icona = icona;
    }

    public String getTitolo() {
        return titolo;
    }

    public void setTitolo(String titolo) {
        this.titolo = titolo;
    }

}
