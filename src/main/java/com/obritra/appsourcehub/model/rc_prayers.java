/*
 * Holds a prayer-tracking record as a Sugar ORM entity: int counters, plus userid, pray_date,
 * sadaqah and extra_quran as strings. Because it extends SugarRecord, each field maps to a column
 * of its table and saving or loading goes through the inherited SugarRecord methods. The same type
 * is the element of the list that ApiInterface.getUserDB returns, so server replies arrive as
 * instances of this class. Every member besides the fields is a plain getter or setter with no
 * checks.
 */
package com.obritra.appsourcehub.model;

import com.orm.SugarRecord;

public class rc_prayers extends SugarRecord {

    /**
     * All eleven counters are plain ints, so an unset value reads as 0 rather than null; nothing
     * here limits their range.
     */
    private int fajr, fasting, dhuhr, asr, maghrib,
            isha, qiyyam, duha, daily_quran_chapter,
            daily_quran_verse, daily_quran_ayah;


    /**
     * No code in this class gives flag a meaning; it stays 0 until setFlag is called.
     */
    private int flag;
    private String userid;
    /**
     * Kept as a String, so no date format is checked here; whatever the caller sets is stored as
     * given.
     */
    private String pray_date;
    /**
     * Unlike the counters, sadaqah is a String and is null until set.
     */
    private String sadaqah;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getFajr() {
        return fajr;
    }

    public void setFajr(int fajr) {
        this.fajr = fajr;
    }

    public int getFasting() {
        return fasting;
    }

    public void setFasting(int fasting) {
        this.fasting = fasting;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public int getDuha() {
        return duha;
    }

    public void setDuha(int duha) {
        this.duha = duha;
    }

    public int getDhuhr() {
        return dhuhr;
    }

    public void setDhuhr(int dhuhr) {
        this.dhuhr = dhuhr;
    }

    public int getAsr() {
        return asr;
    }

    public void setAsr(int asr) {
        this.asr = asr;
    }

    public int getMaghrib() {
        return maghrib;
    }

    public void setMaghrib(int maghrib) {
        this.maghrib = maghrib;
    }

    public int getIsha() {
        return isha;
    }

    public void setIsha(int isha) {
        this.isha = isha;
    }

    public int getQiyyam() {
        return qiyyam;
    }

    public void setQiyyam(int qiyyam) {
        this.qiyyam = qiyyam;
    }

    public String getSadaqah() {
        return sadaqah;
    }

    public void setSadaqah(String sadaqah) {
        this.sadaqah = sadaqah;
    }

    public String getExtra_quran() {
        return extra_quran;
    }

    public void setExtra_quran(String extra_quran) {
        this.extra_quran = extra_quran;
    }

    public int getDaily_quran_chapter() {
        return daily_quran_chapter;
    }

    public void setDaily_quran_chapter(int daily_quran_chapter) {
        this.daily_quran_chapter = daily_quran_chapter;
    }

    public int getDaily_quran_verse() {
        return daily_quran_verse;
    }

    public void setDaily_quran_verse(int daily_quran_verse) {
        this.daily_quran_verse = daily_quran_verse;
    }

    public int getDaily_quran_ayah() {
        return daily_quran_ayah;
    }

    public void setDaily_quran_ayah(int daily_quran_ayah) {
        this.daily_quran_ayah = daily_quran_ayah;
    }

    /**
     * Declared after its accessors, which Java allows; it is still a field of the entity like the
     * others.
     */
    private String extra_quran;

    public String getPray_date() {
        return pray_date;
    }

    public void setPray_date(String pray_date) {
        this.pray_date = pray_date;
    }
}
