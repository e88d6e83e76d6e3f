/*
 * Holds five text fields for a client record and lets Android pass it between components as a
 * Parcel. writeToParcel writes the fields in a fixed order, and the Parcel constructor reads them
 * back in that same order, so the two must change together. The framework uses CREATOR to rebuild
 * instances and arrays.
 */
package com.cyrilia.sulcis.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class Cliente implements Parcelable{

    private String testoFb;
    private String urlStoreAndroid;
    private String ragioneSociale;
    private String testoInfo;
    private String landing;

    public Cliente(){

    }

    public String getTestoFb() {
        return testoFb;
    }

    public void setTestoFb(String testoFb) {
        this.testoFb = testoFb;
    }

    public String getUrlStoreAndroid() {
        return urlStoreAndroid;
    }

    public void setUrlStoreAndroid(String urlStoreAndroid) {
        this.urlStoreAndroid = urlStoreAndroid;
    }

    public String getRagioneSociale() {
        return ragioneSociale;
    }

    public void setRagioneSociale(String ragioneSociale) {
        this.ragioneSociale = ragioneSociale;
    }

    public String getTestoInfo() {
        return testoInfo;
    }

    public void setTestoInfo(String testoInfo) {
        this.testoInfo = testoInfo;
    }

    public String getLanding() {
        return landing;
    }

    public void setLanding(String landing) {
        this.landing = landing;
    }

    @Override
    public int describeContents() {
        // Returning 0 marks the content as holding no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null fields are written as null and read back as null; the order must match the Parcel
        // constructor.
        dest.writeString(testoFb);
        dest.writeString(urlStoreAndroid);
        dest.writeString(ragioneSociale);
        dest.writeString(testoInfo);
        dest.writeString(landing);
    }

    /**
     * Android needs a public static field with this exact name to recreate the object.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public Cliente createFromParcel(Parcel in) {
            return new Cliente(in);
        }

        public Cliente[] newArray(int size) {
            return new Cliente[size];
        }
    };

    /**
     * Reads fields by position, not by name, so each new field goes at the same position here and
     * in writeToParcel.
     */
    public Cliente(Parcel in) {
        testoFb        = in.readString();
        urlStoreAndroid= in.readString();
        ragioneSociale = in.readString();
        testoInfo      = in.readString();
        landing        = in.readString();
    }

}
