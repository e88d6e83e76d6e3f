/*
 * Holds one field of a booking step: its format, its label and a required flag kept as a string.
 * It flattens these into a Parcel and rebuilds them from one.
 */
package com.cyrilia.sulcis.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Formato e' un campo di un passo della prenotazione.
 */
public class Formato implements Parcelable {

    private String formato;
    private String label;
    private String obbligatorio;

    public Formato(){

    }

    public String getFormato() {
        return formato;
    }

    public void setFormato(String formato) {
        this.formato = formato;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getObbligatorio() {
        return obbligatorio;
    }

    public void setObbligatorio(String obbligatorio) {
        this.obbligatorio = obbligatorio;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The three strings are written in this order, and the Parcel constructor reads them in
        // the same order. Changing one side alone shifts every value.
        dest.writeString(formato);
        dest.writeString(label);
        dest.writeString(obbligatorio);
    }

    /**
     * Parcel uses this creator to rebuild items, for instance the Formato elements read back
     * inside a StepFormato.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public Formato createFromParcel(Parcel in) {
            return new Formato(in);
        }

        public Formato[] newArray(int size) {
            return new Formato[size];
        }
    };

    public Formato(Parcel in) {
        formato      = in.readString();
        label        = in.readString();
        obbligatorio = in.readString();
    }

}
