/*
 * Language groups one id, a code string, a label string, three int flags, a cdata string and an
 * Etichette reference, all exposed through getters and setters. The flags are stored exactly as
 * given, with no range checks or boolean conversion.
 */
package com.cyrilia.sulcis.pojo;

public class Language {
    /**
     * Null until setEtichette is called; the getter passes on the same reference, so changes made
     * through it are seen by every holder.
     */
    private Etichette etichette;
    /**
     * These fields have package-private access, so classes in the same package can read and change
     * them without going through the accessors.
     */
    int id_lingua;
    String codice_lingua;
    String etichetta;
    int is_abilitata;
    int is_attiva;
    int is_predefinita;
    String cdata;

    public int getId_lingua() {
        return id_lingua;
    }

    public void setId_lingua(int id_lingua) {
        this.id_lingua = id_lingua;
    }

    public String getCodice_lingua() {
        return codice_lingua;
    }

    public void setCodice_lingua(String codice_lingua) {
        this.codice_lingua = codice_lingua;
    }

    public String getEtichetta() {
        return etichetta;
    }

    public void setEtichetta(String etichetta) {
        this.etichetta = etichetta;
    }

    public int getIs_abilitata() {
        return is_abilitata;
    }

    public void setIs_abilitata(int is_abilitata) {
        this.is_abilitata = is_abilitata;
    }

    public int getIs_attiva() {
        return is_attiva;
    }

    public void setIs_attiva(int is_attiva) {
        this.is_attiva = is_attiva;
    }

    public int getIs_predefinita() {
        return is_predefinita;
    }

    public void setIs_predefinita(int is_predefinita) {
        this.is_predefinita = is_predefinita;
    }

    public String getCdata() {
        return cdata;
    }

    public void setCdata(String cdata) {
        this.cdata = cdata;
    }


    public Etichette getEtichette() {
        return etichette;
    }

    public void setEtichette(Etichette etichette) {
        this.etichette = etichette;
    }

}
