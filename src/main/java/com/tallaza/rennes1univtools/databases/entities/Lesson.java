package com.tallaza.rennes1univtools.databases.entities;

import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * One lesson of a timetable (a VEVENT of its ICS file), linked to its EDT by the EDT's URL.
 */
public class Lesson extends RealmObject {

    /**
     * UID of the VEVENT.
     */
    @PrimaryKey
    public String mUID;

    /**
     * Subject (SUMMARY).
     */
    public String mMatiere;

    public String mBatiment;

    public String mSalle;

    public String mDescription;

    /**
     * URL of the related EDT.
     * @see EDT
     */
    @Index
    public String mUrlEDT;

    @Index
    public Date mDebut;

    @Index
    public Date mFin;

    /**
     * Hidden lessons are neither shown nor notified.
     */
    @Index
    public boolean mVisible;

    /**
     * Colour of the related EDT.
     */
    public int mColor;

    /**
     * Constructor necessary for realm.
     */
    public Lesson() {
    }

    /**
     * New lessons start visible.
     */
    public Lesson(String uid, String matiere, String building, String room, String description, String urlEDT, Calendar debut, Calendar fin, int color) {
        this.mUID = uid;
        this.mMatiere = matiere;
        this.mBatiment = building;
        this.mSalle = room;
        this.mDescription = description;
        this.mUrlEDT = urlEDT;
        this.mDebut = debut.getTime();
        this.mFin = fin.getTime();
        this.mColor = color;
        this.mVisible = true;
    }

    public String getUID() {
        return mUID;
    }

    public String getMatiere() {
        return mMatiere != null ? mMatiere : "";
    }

    public String getDescription() {
        return mDescription != null ? mDescription : "";
    }

    public String getUrlEDT() {
        return mUrlEDT;
    }

    public Date getDebut() {
        return mDebut;
    }

    public Calendar getDebutCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(mDebut);
        return calendar;
    }

    public Calendar getFinCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(mFin);
        return calendar;
    }

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        this.mColor = color;
    }

    public boolean isVisible() {
        return mVisible;
    }

    public void setVisible(boolean visible) {
        this.mVisible = visible;
    }

    /**
     * Building and room, e.g. "B02 - 101"; either part alone when the other is empty.
     */
    public String getLocation() {
        String building = mBatiment != null ? mBatiment.trim() : "";
        String room = mSalle != null ? mSalle.trim() : "";
        if (building.isEmpty()) {
            return room;
        }
        if (room.isEmpty()) {
            return building;
        }
        return building + " - " + room;
    }

    /**
     * Start and end hours, e.g. "08:00 - 10:00".
     */
    private String getHours() {
        SimpleDateFormat hourFormat = new SimpleDateFormat("HH:mm", Locale.FRANCE);
        return hourFormat.format(mDebut) + " - " + hourFormat.format(mFin);
    }

    /**
     * Date and hours, e.g. "13/05/2024 08:00 - 10:00" (list rows).
     */
    public String getTimeAdvancedDisplayed() {
        return new SimpleDateFormat("dd/MM/yyyy", Locale.FRANCE).format(mDebut) + " " + getHours();
    }

    /**
     * Day and hours, e.g. "lundi 13 mai, 08:00 - 10:00" (detail screen).
     */
    public String getTimeEasyDisplayed() {
        return new SimpleDateFormat("EEEE d MMMM", Locale.FRANCE).format(mDebut) + ", " + getHours();
    }

    /**
     * Subject, hours and place on three lines (notification text).
     */
    public String getInformations() {
        StringBuilder informations = new StringBuilder(getMatiere()).append("\n").append(getHours());
        String location = getLocation();
        if (!location.isEmpty()) {
            informations.append("\n").append(location);
        }
        return informations.toString();
    }
}
