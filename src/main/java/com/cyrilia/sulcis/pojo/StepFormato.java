/*
 * Holds one step of the booking form: its format, type, title and Formato fields. It copies the
 * whole tree through a Parcel. Prenotazione nests a list of these steps the same way this class
 * nests Formato.
 */
package com.cyrilia.sulcis.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * StepFormato e' un passo del modulo di prenotazione con i suoi campi.
 */
public class StepFormato implements Parcelable {

    private String formato;
    private String tipo;
    private String titolo;
    private ArrayList<Formato> nodi;

    public StepFormato(){

    }

    public String getFormato() {
        return formato;
    }

    public void setFormato(String formato) {
        this.formato = formato;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public String getTitolo() {
        return titolo;
    }

    public void setTitolo(String titolo) {
        this.titolo = titolo;
    }

    public ArrayList<Formato> getNodi() {
        return nodi;
    }

    public void setNodi(ArrayList<Formato> nodi) {
        this.nodi = nodi;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(formato);
        dest.writeString(tipo);
        dest.writeString(titolo);
        // The list goes last, after the three strings, so the constructor must also read it last.
        // A null list comes back as null.
        dest.writeList(nodi);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public StepFormato createFromParcel(Parcel in) {
            return new StepFormato(in);
        }

        public StepFormato[] newArray(int size) {
            return new StepFormato[size];
        }
    };

    public StepFormato(Parcel in) {
        formato = in.readString();
        tipo    = in.readString();
        titolo  = in.readString();
        // StepFormato's loader resolves the Formato class recorded for each element, which lives
        // in the same package.
        nodi    = in.readArrayList(StepFormato.class.getClassLoader());
    }

}
