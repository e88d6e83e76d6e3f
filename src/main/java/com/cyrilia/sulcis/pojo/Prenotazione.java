/*
 * Holds a booking: its title, id, button text and the list of StepFormato steps of its form. It
 * copies all of this, the steps included, through a Parcel.
 */
package com.cyrilia.sulcis.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Prenotazione di un contenuto: titolo, id, testo del bottone e i passi del modulo.
 */
public class Prenotazione implements Parcelable {

    private String titolo;
    private String id;
    private String descrizioneBottone;
    /**
     * The steps are written with writeList, so each StepFormato passes through its own
     * writeToParcel and CREATOR.
     */
    private ArrayList<StepFormato> nodi;

    public Prenotazione(){

    }

    public String getTitolo() {
        return titolo;
    }

    public void setTitolo(String titolo) {
        this.titolo = titolo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDescrizioneBottone() {
        return descrizioneBottone;
    }

    public void setDescrizioneBottone(String descrizioneBottone) {
        this.descrizioneBottone = descrizioneBottone;
    }

    public ArrayList<StepFormato> getNodi() {
        return nodi;
    }

    public void setNodi(ArrayList<StepFormato> nodi) {
        this.nodi = nodi;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(titolo);
        dest.writeString(id);
        dest.writeString(descrizioneBottone);
        // Three strings go out first and then the list, and the Parcel constructor reads them in
        // this order. A null list is read back as null, not as an empty list.
        dest.writeList(nodi);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public Prenotazione createFromParcel(Parcel in) {
            return new Prenotazione(in);
        }

        public Prenotazione[] newArray(int size) {
            return new Prenotazione[size];
        }
    };

    public Prenotazione(Parcel in) {
        titolo             = in.readString();
        id                 = in.readString();
        descrizioneBottone = in.readString();
        // The class loader lets Parcel find the StepFormato class recorded for each element. That
        // class is in the same package.
        nodi               = in.readArrayList(Prenotazione.class.getClassLoader());
    }

}
