/*
 * Interfaccia is a plain holder of 14 String values with getters and setters and no logic. Unlike
 * Etichette it is not Parcelable, and its fields have no initialisers, so every getter returns
 * null until the matching setter runs.
 */
package com.cyrilia.sulcis.pojo;

public class Interfaccia  {
    /**
     * These eight fields and the six declared further down all default to null.
     */
    private String splash;
    private String imglogo;
    private String contentbgcolor;
    private String contenttextcolor;
    private String tabbarcolor;
    private String textcolor;
    private String tipo_visulizzazione;
    private String imgVisualHOme;

    public String getImgVisualHOme() {
        return imgVisualHOme;
    }

    public void setImgVisualHOme(String imgVisualHOme) {
        this.imgVisualHOme = imgVisualHOme;
    }

    /**
     * This getter and setVipcardlogo use a field declared further down the class; Java resolves
     * fields across the whole class body, so where a field is declared has no effect here.
     */
    public String getVipcardlogo() {
        return vipcardlogo;
    }

    public String getTipo_visulizzazione() {
        return tipo_visulizzazione;
    }

    public void setTipo_visulizzazione(String tipo_visulizzazione) {
        this.tipo_visulizzazione = tipo_visulizzazione;
    }

    public void setVipcardlogo(String vipcardlogo) {
        this.vipcardlogo = vipcardlogo;
    }

    /**
     * The second group of fields, also null by default; together with the first group the class
     * holds 14 values.
     */
    private String vipcardlogo;
    private String vipcardtextcolor;
    private String vipcardbgcolor;
    private String vipcardbarcolor;
    private String bgcolor;
    private String textColorSelected;

    /**
     * Sets nothing, so every value stays null until a setter is called.
     */
    public Interfaccia()
    {

    }

    public String getVipcardbgcolor() {
        return vipcardbgcolor;
    }

    public void setVipcardbgcolor(String vipcardbgcolor) {
        this.vipcardbgcolor = vipcardbgcolor;
    }

    public String getVipcardbarcolor() {
        return vipcardbarcolor;
    }

    public void setVipcardbarcolor(String vipcardbarcolor) {
        this.vipcardbarcolor = vipcardbarcolor;
    }

    public String getContentbgcolor() {
        return contentbgcolor;
    }

    public void setContentbgcolor(String contentbgcolor) {
        this.contentbgcolor = contentbgcolor;
    }

    public String getContenttextcolor() {
        return contenttextcolor;
    }

    public void setContenttextcolor(String contenttextcolor) {
        this.contenttextcolor = contenttextcolor;
    }

    public String getBgcolor() {
        return bgcolor;
    }

    public void setBgcolor(String bgcolor) {
        this.bgcolor = bgcolor;
    }

    public String getTextcolor() {
        return textcolor;
    }

    public void setTextcolor(String textcolor) {
        this.textcolor = textcolor;
    }

    public String getImglogo() {
        return imglogo;
    }

    public void setImglogo(String imglogo) {
        this.imglogo = imglogo;
    }

    public String getTabbarcolor() {
        return tabbarcolor;
    }

    public void setTabbarcolor(String tabbarcolor) {
        this.tabbarcolor = tabbarcolor;
    }

    public String getSplash() {
        return splash;
    }

    public void setSplash(String splash) {
        this.splash = splash;
    }

    public String getVipcardtextcolor() {
        return vipcardtextcolor;
    }

    public void setVipcardtextcolor(String vipcardtextcolor) {
        this.vipcardtextcolor = vipcardtextcolor;
    }

    public String getTextColorSelected() {
        return textColorSelected;
    }

    public void setTextColorSelected(String textColorSelected) {
        this.textColorSelected = textColorSelected;
    }
}
