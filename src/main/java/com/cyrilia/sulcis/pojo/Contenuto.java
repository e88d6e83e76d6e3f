/*
 * Holds a title, body text, an integer menu_active value and typed lists of audio, video, image,
 * map and booking entries, which callers fill through the add methods after calling create(). The
 * object travels between Android components as a Parcelable: writeToParcel flattens the fields and
 * the Parcel constructor rebuilds them, so the two must stay in step.
 */
package com.cyrilia.sulcis.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Contenuto raccoglie titolo e testo di una risorsa insieme alle liste di audio, video,
 * immagini, mappe e prenotazioni.
 */
public class Contenuto implements Parcelable {

    private String titolo;
    private String testo;
    private int menu_active;
    private ArrayList<Multimedia> arraudio;
    private ArrayList<Multimedia> arrvideo;
    private ArrayList<Mappa> arrmappa;
    private ArrayList<Image> arrimg;
    private ArrayList<Prenotazione> arrprenotazione;
    private ArrayList<Mappa> prenotazione;

    /**
     * Leaves every list null, so create() must run before any add method or list getter result is
     * used.
     */
    public Contenuto(){

    }

    /**
     * Resets menu_active to 0 and replaces each of the five lists with a new empty one, discarding
     * any entries added earlier.
     */
    public void create(){
        menu_active = 0;
        arrimg = new ArrayList<>();
        arrvideo = new ArrayList<>();
        arraudio = new ArrayList<>();
        arrmappa = new ArrayList<>();
        arrprenotazione = new ArrayList<>();
    }

    public String getTitolo() {
        return titolo;
    }

    public void setTitolo(String titolo) {
        this.titolo = titolo;
    }

    public String getTesto() {
        return testo;
    }

    public void setTesto(String testo) {
        this.testo = testo;
    }

    public int getMenuActive() {
        return menu_active;
    }

    public void setMenuActive(int menu_active) {
        this.menu_active = menu_active;
    }

    public ArrayList<Multimedia> getListaAudio(){
        return arraudio;
    }

    /**
     * Throws NullPointerException if create() has not been called, since arraudio is still null;
     * the same holds for the other add methods.
     */
    public void addaudiotolist(String titolo, String url){
        Multimedia audio = new Multimedia();
        audio.setUrl(url);
        audio.setTitolo(titolo);
        arraudio.add(audio);
    }

    public ArrayList<Multimedia> getListaVideo(){
        return arrvideo;
    }

    public void addvideotolist(String titolo,String url){
        Multimedia vid = new Multimedia();
        vid.setUrl(url);
        vid.setTitolo(titolo);
        arrvideo.add(vid);
    }

    /**
     * Coordinates are stored as floats.
     */
    public void addmappatolist(String titolo, float latitudine, float longitudine){
        Mappa map = new Mappa();
        map.setLatititudine(latitudine);
        map.setLongitudine(longitudine);
        map.setTitolo(titolo);
        arrmappa.add(map);
    }

    public void addprenotazionetolist(String titolo, String id, String bottone){
        Prenotazione p = new Prenotazione();
        p.setTitolo(titolo);
        p.setId(id);
        p.setDescrizioneBottone(bottone);
        arrprenotazione.add(p);
    }

    public ArrayList<Prenotazione> getListaprenotazione(){
        return arrprenotazione;
    }

    public ArrayList<Mappa> getListamappe(){
        return arrmappa;
    }

    public ArrayList<Image> getListaImage(){
        return arrimg;
    }

    public void addimagetolist(String titolo, String url){
        Image img = new Image();
        img.setTitolo(titolo);
        img.setUrl(url);
        arrimg.add(img);
    }

    @Override
    public int describeContents() {
        // Zero tells Android the parcel carries no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is the wire format: titolo, testo, menu_active, then audio, images,
        // maps, video, bookings; the Parcel constructor must read in exactly this order or values
        // land in the wrong fields.
        dest.writeString(titolo);
        dest.writeString(testo);
        dest.writeInt(menu_active);
        dest.writeList(arraudio);
        dest.writeList(arrimg);
        dest.writeList(arrmappa);
        dest.writeList(arrvideo);
        dest.writeList(arrprenotazione);
    }

    /**
     * Android uses this creator to rebuild Contenuto instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public Contenuto createFromParcel(Parcel in) {
            return new Contenuto(in);
        }

        public Contenuto[] newArray(int size) {
            return new Contenuto[size];
        }
    };

    public Contenuto(Parcel in) {
        titolo      = in.readString();
        testo       = in.readString();
        menu_active = in.readInt();
        // The class loader is passed so readArrayList can recreate the stored list elements; a
        // list written as null comes back null.
        arraudio    = in.readArrayList(Contenuto.class.getClassLoader());
        arrimg      = in.readArrayList(Contenuto.class.getClassLoader());
        arrmappa    = in.readArrayList(Contenuto.class.getClassLoader());
        arrvideo    = in.readArrayList(Contenuto.class.getClassLoader());
        arrprenotazione = in.readArrayList(Contenuto.class.getClassLoader());
    }

}
