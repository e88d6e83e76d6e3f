package com.cyrilia.sulcis.pojo;

/**
 * Notifica holds one int id and five strings with accessors. The three data_ values are kept as
 * raw strings; nothing here parses or checks them as dates.
 */
public class Notifica {
    String titolo;
    String contenuto;
    String data_invio;
    String data_creazione;
    String data_visualizzazione;
    int id_push;

    /**
     * Leaves the strings null and id_push at 0.
     */
    public Notifica()
    {

    }
    /**
     * The constructor is package-private, so only classes in com.cyrilia.sulcis.pojo can call it.
     * Its parameters start with id_push, unlike the field declaration order, and callers must
     * follow this parameter order.
     */
    Notifica(int id_push, String titolo, String contenuto, String data_invio, String data_creazione, String data_visualizzazione)
    {
        this.id_push=id_push;
        this.titolo=titolo;
        this.contenuto=contenuto;
        this.data_invio =data_invio;
        this.data_creazione=data_creazione;
        this.data_visualizzazione=data_visualizzazione;
    }

    public String getTitolo() {
        return titolo;
    }

    public void setTitolo(String titolo) {
        this.titolo = titolo;
    }

    public String getContenuto() {
        return contenuto;
    }

    public void setContenuto(String contenuto) {
        this.contenuto = contenuto;
    }

    public String getData_invio() {
        return data_invio;
    }

    public void setData_invio(String data_invio) {
        this.data_invio = data_invio;
    }

    public String getData_creazione() {
        return data_creazione;
    }

    public void setData_creazione(String data_creazione) {
        this.data_creazione = data_creazione;
    }

    public String getData_visualizzazione() {
        return data_visualizzazione;
    }

    public void setData_visualizzazione(String data_visualizzazione) {
        this.data_visualizzazione = data_visualizzazione;
    }

    public int getId_push() {
        return id_push;
    }

    public void setId_push(int id_push) {
        this.id_push = id_push;
    }
}
