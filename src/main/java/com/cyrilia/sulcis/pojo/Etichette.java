/*
 * Etichette holds 48 independent String values, each reached through a plain getter/setter pair,
 * and makes them Parcelable so a whole set can be passed between Android components. Every field
 * starts as the empty string, so a freshly built instance never hands out null until a setter or
 * an unparceled value puts one there. Marshalling is purely positional: writeToParcel emits the 48
 * strings in declaration order, and the Parcel constructor reads them back in that same order.
 * CREATOR is what Android calls to rebuild instances from a Parcel. No method depends on another
 * having been called first.
 */
package com.cyrilia.sulcis.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class Etichette implements Parcelable {

    /**
     * Each of the 48 fields is initialised to "", which keeps callers that go through the no-arg
     * constructor from seeing null. That guarantee is lost after setXxx(null), or after
     * unparceling a value that was written as null, because Parcel.readString returns null for a
     * null write.
     */
    private String lbl_info="";
    private String lbl_condividi = "";
    private String lbl_vipcard = "";
    private String lbl_qrcode = "";
    private String lbl_notifiche = "";
    private String lbl_indietro ="";
    private String lbl_centro_notifiche = "";
    private String lbl_username = "";
    private String lbl_password = "";
    private String lbl_login = "";
    private String lbl_reg = "";
    private String lbl_tuo_nome = "";
    private String lbl_tuo_cognome  = "";
    private String lbl_tua_mail = "";
    private String lbl_conferma_mail = "";
    private String lbl_sel_password = "";
    private String lbl_scatta_foto = "";
    private String lbl_vai = "";
    private String lbl_salva = "";
    private String lbl_campi_obbligatori = "";
    private String lbl_mail_non_coincidenti = "";
    private String lbl_punti_fedelta = "";
    private String lbl_codice_barre = "";
    private String lbl_impostazioni = "";
    private String lbl_cognome = "";
    private String lbl_nome = "";
    private String lbl_avanti = "";
    private String lbl_audio = "";
    private String lbl_video = "";
    private String lbl_mappa = "";
    private String lbl_immagini = "";
    private String lbl_titolo = "";
    private String lbl_recupera_password = "";
    private String lbl_utente_inesistente = "";
    private String lbl_autorizza_tratta_dati = "";
    private String lbl_seleziona_foto = "";
    private String lbl_galleria_img   = "";
    private String lbl_stradale = "";
    private String lbl_ibrida = "";
    private String lbl_satellite = "";
    private String lbl_check_password = "";
    private String lbl_enable_loc = "";
    private String lbl_no_connect = "";
    private String lbl_home = "";
    private String lbl_lingua = "";
    private String lbl_modifica_ok = "";
    private String lbl_loading = "";
    private String lbl_msg_recupera_password = "";


    /**
     * Leaves all 48 fields at their "" defaults; callers fill them in through the setters one by
     * one.
     */
    public Etichette() {
    }

    /**
     * Every getter returns the stored reference directly, and every setter replaces it without
     * checking. A null passed to any setter is therefore kept and later written to the parcel as a
     * null string.
     */
    public String getLbl_info() {
        return lbl_info;
    }

    public void setLbl_info(String lbl_info) {
        this.lbl_info = lbl_info;
    }

    public String getLbl_condividi() {
        return lbl_condividi;
    }

    public void setLbl_condividi(String lbl_condividi) {
        this.lbl_condividi = lbl_condividi;
    }

    public String getLbl_vipcard() {
        return lbl_vipcard;
    }

    public void setLbl_vipcard(String lbl_vipcard) {
        this.lbl_vipcard = lbl_vipcard;
    }

    public String getLbl_qrcode() {
        return lbl_qrcode;
    }

    public void setLbl_qrcode(String lbl_qrcode) {
        this.lbl_qrcode = lbl_qrcode;
    }

    public String getLbl_notifiche() {
        return lbl_notifiche;
    }

    public void setLbl_notifiche(String lbl_notifiche) {
        this.lbl_notifiche = lbl_notifiche;
    }

    public String getLbl_indietro() {
        return lbl_indietro;
    }

    public void setLbl_indietro(String lbl_indietro) {
        this.lbl_indietro = lbl_indietro;
    }

    public String getLbl_centro_notifiche() {
        return lbl_centro_notifiche;
    }

    public void setLbl_centro_notifiche(String lbl_centro_notifiche) {
        this.lbl_centro_notifiche = lbl_centro_notifiche;
    }

    public String getLbl_username() {
        return lbl_username;
    }

    public void setLbl_username(String lbl_username) {
        this.lbl_username = lbl_username;
    }

    public String getLbl_password() {
        return lbl_password;
    }

    public void setLbl_password(String lbl_password) {
        this.lbl_password = lbl_password;
    }

    public String getLbl_login() {
        return lbl_login;
    }

    public void setLbl_login(String lbl_login) {
        this.lbl_login = lbl_login;
    }

    public String getLbl_reg() {
        return lbl_reg;
    }

    public void setLbl_reg(String lbl_reg) {
        this.lbl_reg = lbl_reg;
    }

    public String getLbl_tuo_nome() {
        return lbl_tuo_nome;
    }

    public void setLbl_tuo_nome(String lbl_tuo_nome) {
        this.lbl_tuo_nome = lbl_tuo_nome;
    }

    public String getLbl_tuo_cognome() {
        return lbl_tuo_cognome;
    }

    public void setLbl_tuo_cognome(String lbl_tuo_cognome) {
        this.lbl_tuo_cognome = lbl_tuo_cognome;
    }

    public String getLbl_tua_mail() {
        return lbl_tua_mail;
    }

    public void setLbl_tua_mail(String lbl_tua_mail) {
        this.lbl_tua_mail = lbl_tua_mail;
    }

    public String getLbl_conferma_mail() {
        return lbl_conferma_mail;
    }

    public void setLbl_conferma_mail(String lbl_conferma_mail) {
        this.lbl_conferma_mail = lbl_conferma_mail;
    }

    public String getLbl_sel_password() {
        return lbl_sel_password;
    }

    public void setLbl_sel_password(String lbl_sel_password) {
        this.lbl_sel_password = lbl_sel_password;
    }

    public String getLbl_scatta_foto() {
        return lbl_scatta_foto;
    }

    public void setLbl_scatta_foto(String lbl_scatta_foto) {
        this.lbl_scatta_foto = lbl_scatta_foto;
    }

    public String getLbl_vai() {
        return lbl_vai;
    }

    public void setLbl_vai(String lbl_vai) {
        this.lbl_vai = lbl_vai;
    }

    public String getLbl_salva() {
        return lbl_salva;
    }

    public void setLbl_salva(String lbl_salva) {
        this.lbl_salva = lbl_salva;
    }

    public String getLbl_campi_obbligatori() {
        return lbl_campi_obbligatori;
    }

    public void setLbl_campi_obbligatori(String lbl_campi_obbligatori) {
        this.lbl_campi_obbligatori = lbl_campi_obbligatori;
    }

    public String getLbl_mail_non_coincidenti() {
        return lbl_mail_non_coincidenti;
    }

    public void setLbl_mail_non_coincidenti(String lbl_mail_non_coincidenti) {
        this.lbl_mail_non_coincidenti = lbl_mail_non_coincidenti;
    }

    public String getLbl_punti_fedelta() {
        return lbl_punti_fedelta;
    }

    public void setLbl_punti_fedelta(String lbl_punti_fedelta) {
        this.lbl_punti_fedelta = lbl_punti_fedelta;
    }

    public String getLbl_codice_barre() {
        return lbl_codice_barre;
    }

    public void setLbl_codice_barre(String lbl_codice_barre) {
        this.lbl_codice_barre = lbl_codice_barre;
    }

    public String getLbl_impostazioni() {
        return lbl_impostazioni;
    }

    public void setLbl_impostazioni(String lbl_impostazioni) {
        this.lbl_impostazioni = lbl_impostazioni;
    }

    public String getLbl_cognome() {
        return lbl_cognome;
    }

    public void setLbl_cognome(String lbl_cognome) {
        this.lbl_cognome = lbl_cognome;
    }

    public String getLbl_nome() {
        return lbl_nome;
    }

    public void setLbl_nome(String lbl_nome) {
        this.lbl_nome = lbl_nome;
    }

    public String getLbl_avanti() {
        return lbl_avanti;
    }

    public void setLbl_avanti(String lbl_avanti) {
        this.lbl_avanti = lbl_avanti;
    }

    public String getLbl_audio() {
        return lbl_audio;
    }

    public void setLbl_audio(String lbl_audio) {
        this.lbl_audio = lbl_audio;
    }

    public String getLbl_video() {
        return lbl_video;
    }

    public void setLbl_video(String lbl_video) {
        this.lbl_video = lbl_video;
    }

    public String getLbl_mappa() {
        return lbl_mappa;
    }

    public void setLbl_mappa(String lbl_mappa) {
        this.lbl_mappa = lbl_mappa;
    }

    public String getLbl_immagini() {
        return lbl_immagini;
    }

    public void setLbl_immagini(String lbl_immagini) {
        this.lbl_immagini = lbl_immagini;
    }

    public String getLbl_titolo() {
        return lbl_titolo;
    }

    public void setLbl_titolo(String lbl_titolo) {
        this.lbl_titolo = lbl_titolo;
    }

    public String getLbl_recupera_password() {
        return lbl_recupera_password;
    }

    public void setLbl_recupera_password(String lbl_recupera_password) {
        this.lbl_recupera_password = lbl_recupera_password;
    }

    public String getLbl_utente_inesistente() {
        return lbl_utente_inesistente;
    }

    public void setLbl_utente_inesistente(String lbl_utente_inesistente) {
        this.lbl_utente_inesistente = lbl_utente_inesistente;
    }

    public String getLbl_autorizza_tratta_dati() {
        return lbl_autorizza_tratta_dati;
    }

    public void setLbl_autorizza_tratta_dati(String lbl_autorizza_tratta_dati) {
        this.lbl_autorizza_tratta_dati = lbl_autorizza_tratta_dati;
    }

    public String getLbl_seleziona_foto() {
        return lbl_seleziona_foto;
    }

    public void setLbl_seleziona_foto(String lbl_seleziona_foto) {
        this.lbl_seleziona_foto = lbl_seleziona_foto;
    }

    public String getLbl_galleria_img() {
        return lbl_galleria_img;
    }

    public void setLbl_galleria_img(String lbl_galleria_img) {
        this.lbl_galleria_img = lbl_galleria_img;
    }

    public String getLbl_stradale() {
        return lbl_stradale;
    }

    public void setLbl_stradale(String lbl_stradale) {
        this.lbl_stradale = lbl_stradale;
    }

    public String getLbl_ibrida() {
        return lbl_ibrida;
    }

    public void setLbl_ibrida(String lbl_ibrida) {
        this.lbl_ibrida = lbl_ibrida;
    }

    public String getLbl_satellite() {
        return lbl_satellite;
    }

    public void setLbl_satellite(String lbl_satellite) {
        this.lbl_satellite = lbl_satellite;
    }

    public String getLbl_check_password() {
        return lbl_check_password;
    }

    public void setLbl_check_password(String lbl_check_password) {
        this.lbl_check_password = lbl_check_password;
    }

    public String getLbl_enable_loc() {
        return lbl_enable_loc;
    }

    public void setLbl_enable_loc(String lbl_enable_loc) {
        this.lbl_enable_loc = lbl_enable_loc;
    }

    public String getLbl_no_connect() {
        return lbl_no_connect;
    }

    public void setLbl_no_connect(String lbl_no_connect) {
        this.lbl_no_connect = lbl_no_connect;
    }

    public String getLbl_home() {
        return lbl_home;
    }

    public void setLbl_home(String lbl_home) {
        this.lbl_home = lbl_home;
    }

    public String getLbl_lingua() {
        return lbl_lingua;
    }

    public void setLbl_lingua(String lbl_lingua) {
        this.lbl_lingua = lbl_lingua;
    }

    public String getLbl_modifica_ok() {
        return lbl_modifica_ok;
    }

    public void setLbl_modifica_ok(String lbl_modifica_ok) {
        this.lbl_modifica_ok = lbl_modifica_ok;
    }

    public String getLbl_loading() {
        return lbl_loading;
    }

    public void setLbl_loading(String lbl_loading) {
        this.lbl_loading = lbl_loading;
    }

    public String getLbl_msg_recupera_password() {
        return lbl_msg_recupera_password;
    }

    public void setLbl_msg_recupera_password(String lbl_msg_recupera_password) {
        this.lbl_msg_recupera_password = lbl_msg_recupera_password;
    }

    /**
     * Rebuilds an instance by reading exactly 48 strings in the order writeToParcel wrote them.
     * The Parcel carries no field names or count, so this sequence and the one in writeToParcel
     * must stay identical. For example, swapping the first two reads would put the lbl_condividi
     * value into lbl_info and the reverse, with no error. A new field has to be added at the same
     * position in both methods.
     */
    public Etichette(Parcel p)
    {
        // First read, paired with the first writeString in writeToParcel. Each later read takes
        // the next string in the stream.
        this.lbl_info=p.readString();
        this.lbl_condividi=p.readString();
        this.lbl_vipcard=p.readString();
        this.lbl_qrcode=p.readString();
        this.lbl_notifiche = p.readString();
        this.lbl_indietro = p.readString();
        this.lbl_centro_notifiche = p.readString();
        this.lbl_username =p.readString();
        this.lbl_password=p.readString();
        this.lbl_login = p.readString();
        this.lbl_reg=p.readString();
        this.lbl_tuo_nome =p.readString();
        this.lbl_tuo_cognome =p.readString();
        this.lbl_tua_mail =p.readString();
        this.lbl_conferma_mail=p.readString();
        this.lbl_sel_password=p.readString();
        this.lbl_scatta_foto = p.readString();
        this.lbl_vai=p.readString();
        this.lbl_salva=p.readString();
        this.lbl_campi_obbligatori =p.readString();
        this.lbl_mail_non_coincidenti=p.readString();
        this.lbl_punti_fedelta=p.readString();
        this.lbl_codice_barre=p.readString();
        this.lbl_impostazioni=p.readString();
        this.lbl_cognome=p.readString();
        this.lbl_nome =p.readString();
        this.lbl_avanti=p.readString();
        this.lbl_audio=p.readString();
        this.lbl_video =p.readString();
        this.lbl_mappa=p.readString();
        this.lbl_immagini= p.readString();
        this.lbl_titolo=p.readString();
        // The 33rd read, which must match the 33rd write (lbl_recupera_password) in writeToParcel.
        this.lbl_recupera_password =p.readString();
        this.lbl_utente_inesistente=p.readString();
        this.lbl_autorizza_tratta_dati=p.readString();
        this.lbl_seleziona_foto=p.readString();
        this.lbl_galleria_img=p.readString();
        this.lbl_stradale=p.readString();
        this.lbl_ibrida=p.readString();
        this.lbl_satellite=p.readString();
        this.lbl_check_password=p.readString();
        this.lbl_enable_loc=p.readString();
        this.lbl_no_connect=p.readString();
        this.lbl_home = p.readString();
        this.lbl_lingua=p.readString();
        this.lbl_modifica_ok=p.readString();
        this.lbl_loading=p.readString();
        // 48th and last read. It leaves the Parcel's position just past this object's data, so
        // anything stored after it in an enclosing parcel is read from the right offset.
        this.lbl_msg_recupera_password=p.readString();

    }


    /**
     * Android locates this public static final field named CREATOR by reflection when
     * unmarshalling an Etichette, so its name and modifiers cannot change.
     */
    public static final Creator CREATOR = new Creator() {
        // Hands the Parcel straight to the positional constructor, which consumes exactly the 48
        // strings this class wrote.
        public Etichette createFromParcel(Parcel p) {
            return new Etichette(p);
        }

        // Returns an array of the requested size with every slot null; the framework fills the
        // slots afterwards, one createFromParcel call per element.
        public Etichette[] newArray(int size) {
            return new Etichette[size];
        }
    };

    /**
     * Returns 0 because only strings are written, with no file descriptors or other special
     * objects that would need the CONTENTS_FILE_DESCRIPTOR bit.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is ignored: the same 48 strings are written whether or not the object is
     * a return value. Null fields are written as null strings, and the constructor reads them back
     * as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Writes go in field declaration order, from lbl_info as the 1st string to
        // lbl_msg_recupera_password as the 48th. The constructor relies on exactly this sequence.
        dest.writeString(this.lbl_info);
        dest.writeString(this.lbl_condividi);
        dest.writeString(this.lbl_vipcard);
        dest.writeString(this.lbl_qrcode);
        dest.writeString(this.lbl_notifiche);
        dest.writeString(this.lbl_indietro);
        dest.writeString(this.lbl_centro_notifiche);
        dest.writeString(this.lbl_username);
        dest.writeString(this.lbl_password);
        dest.writeString(this.lbl_login);
        dest.writeString(this.lbl_reg);
        dest.writeString(this.lbl_tuo_nome);
        dest.writeString(this.lbl_tuo_cognome);
        dest.writeString(this.lbl_tua_mail);
        dest.writeString(this.lbl_conferma_mail);
        dest.writeString(this.lbl_sel_password);
        dest.writeString(this.lbl_scatta_foto);
        dest.writeString(this.lbl_vai);
        dest.writeString(this.lbl_salva);
        dest.writeString(this.lbl_campi_obbligatori);
        dest.writeString(this.lbl_mail_non_coincidenti);
        dest.writeString(this.lbl_punti_fedelta);
        dest.writeString(this.lbl_codice_barre);
        dest.writeString(this.lbl_impostazioni);
        dest.writeString(this.lbl_cognome);
        dest.writeString(this.lbl_nome);
        dest.writeString(this.lbl_avanti);
        dest.writeString(this.lbl_audio);
        dest.writeString(this.lbl_video);
        dest.writeString(this.lbl_mappa);
        dest.writeString(this.lbl_immagini);
        dest.writeString(this.lbl_titolo);
        dest.writeString(this.lbl_recupera_password);
        dest.writeString(this.lbl_utente_inesistente);
        dest.writeString(this.lbl_autorizza_tratta_dati);
        dest.writeString(this.lbl_seleziona_foto);
        dest.writeString(this.lbl_galleria_img);
        dest.writeString(this.lbl_stradale);
        dest.writeString(this.lbl_ibrida);
        dest.writeString(this.lbl_satellite);
        dest.writeString(this.lbl_check_password);
        dest.writeString(this.lbl_enable_loc);
        dest.writeString(this.lbl_no_connect);
        dest.writeString(this.lbl_home);
        dest.writeString(this.lbl_lingua);
        dest.writeString(this.lbl_modifica_ok);
        dest.writeString(this.lbl_loading);
        // Last write. Adding a field after this line without adding a matching read at the end of
        // the constructor would leave an extra string unread in the stream.
        dest.writeString(this.lbl_msg_recupera_password);
    }

}
