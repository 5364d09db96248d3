package com.nordenor.cemilan.helper;

import android.widget.DatePicker;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Dates as the app shows and sends them. The converters accept "yyyy-MM-dd" and "dd-MM-yyyy",
 * each with or without a time, and return the text unchanged when it is not such a date.
 */
public class GetTime {
    private static final Locale ID = new Locale("id", "ID");
    private static final String[] HARI = {"Senin", "Selasa", "Rabu", "Kamis", "Jumat", "Sabtu", "Minggu"};
    private static final String[] BULAN = {"Januari", "Februari", "Maret", "April", "Mei", "Juni", "Juli",
            "Agustus", "September", "Oktober", "November", "Desember"};
    private static final String[] TANGGAL = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd",
            "dd-MM-yyyy HH:mm:ss", "dd-MM-yyyy HH:mm", "dd-MM-yyyy"};
    private static final String[] JAM = {"HH:mm:ss", "HH:mm", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm",
            "dd-MM-yyyy HH:mm:ss", "dd-MM-yyyy HH:mm"};

    private static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, ID).format(date);
    }

    private static Date parse(String value, String[] patterns) {
        if (value == null) {
            return null;
        }
        String text = value.trim();
        for (String pattern : patterns) {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, ID);
            sdf.setLenient(false);
            ParsePosition position = new ParsePosition(0);
            Date date = sdf.parse(text, position);
            if (date != null && position.getIndex() == text.length()) {
                return date;
            }
        }
        return null;
    }

    private static String convert(String value, String pattern) {
        Date date = parse(value, TANGGAL);
        return date == null ? value : format(date, pattern);
    }

    /** The Indonesian name of the date's day. */
    private static String hari(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return HARI[(calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7];
    }

    /** dd-MM-yyyy */
    public static String getCurrentDate() {
        return format(new Date(), "dd-MM-yyyy");
    }

    /** yyyy-MM-dd */
    public static String getCurrentDateSql() {
        return format(new Date(), "yyyy-MM-dd");
    }

    /** HH:mm:ss */
    public static String getCurrentHour() {
        return format(new Date(), "HH:mm:ss");
    }

    /** HH:mm */
    public static String getCurrentHourWithoutSecond() {
        return format(new Date(), "HH:mm");
    }

    /** Senin ... Minggu */
    public static String getCurrentDay() {
        return hari(new Date());
    }

    public static String getDayFromDate(String tanggal) {
        Date date = parse(tanggal, TANGGAL);
        return date == null ? tanggal : hari(date);
    }

    /** dd MMMM yyyy, e.g. 17 Agustus 2024 */
    public static String getCurrentDateFormat() {
        return format(new Date(), "dd MMMM yyyy");
    }

    /** dd-MM-yyyy */
    public static String getFormatIndo(String tanggal) {
        return convert(tanggal, "dd-MM-yyyy");
    }

    /** yyyy-MM-dd */
    public static String getFormatSqlDate(String tanggal) {
        return convert(tanggal, "yyyy-MM-dd");
    }

    /** dd-MM-yyyy HH:mm:ss */
    public static String getFormatIndoDateTime(String tanggal) {
        return convert(tanggal, "dd-MM-yyyy HH:mm:ss");
    }

    /** dd-MM-yyyy HH:mm:ss */
    public static String getFormatDateFull(String tanggal) {
        return convert(tanggal, "dd-MM-yyyy HH:mm:ss");
    }

    /** dd MMMM yyyy */
    public static String getFormatDate(String tanggal) {
        return convert(tanggal, "dd MMMM yyyy");
    }

    /** HH:mm */
    public static String getFormatHourMinute(String jam) {
        Date date = parse(jam, JAM);
        return date == null ? jam : format(date, "HH:mm");
    }

    /** EEEE, dd MMMM yyyy, followed by HH:mm when the text has a time */
    public static String parseToFull(String tanggal) {
        Date date = parse(tanggal, TANGGAL);
        if (date == null) {
            return tanggal;
        }
        return hari(date) + ", " + format(date, tanggal.contains(":") ? "dd MMMM yyyy HH:mm" : "dd MMMM yyyy");
    }

    /** dd MMMM yyyy */
    public static String parseToYearMonth(String tanggal) {
        return convert(tanggal, "dd MMMM yyyy");
    }

    /** HH:mm */
    public static String parseToHourMinute(String jam) {
        return getFormatHourMinute(jam);
    }

    /** "Tahun", then this year and the nine before it. */
    public static List<String> setYear() {
        List<String> list = new ArrayList<>();
        list.add("Tahun");
        int tahun = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = 0; i < 10; i++) {
            list.add(String.valueOf(tahun - i));
        }
        return list;
    }

    /** "Bulan", then Januari (index 1) ... Desember (index 12). */
    public static List<String> setMontKey() {
        List<String> list = new ArrayList<>();
        list.add("Bulan");
        list.addAll(Arrays.asList(BULAN));
        return list;
    }

    /** MM */
    public static String getMonthNow() {
        return format(new Date(), "MM");
    }

    /** yyyy */
    public static String getYearNow() {
        return format(new Date(), "yyyy");
    }

    /** Senin (code "1") ... Minggu (code "7"). */
    public static List<String> setDayKey() {
        return new ArrayList<>(Arrays.asList(HARI));
    }

    public static int getLastDayOfMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * The pay day of the week from the picked date on: Minggu, or with waktuGajian "3" the day
     * hariTertentu ("1" = Senin ... "7" = Minggu). Written as the day's first three letters and
     * "dd MMM yyyy", e.g. "Min 14 Jan 2024".
     */
    public static String getDatePickerWeek(int year, int month, int day, String hariTertentu, String waktuGajian, DatePicker view) {
        int hariGajian = 7;
        if ("3".equals(waktuGajian)) {
            try {
                hariGajian = Integer.parseInt(hariTertentu);
            } catch (NumberFormatException ignored) {
            }
            if (hariGajian < 1 || hariGajian > 7) {
                hariGajian = 7;
            }
        }
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        int hariIni = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
        calendar.add(Calendar.DAY_OF_MONTH, (hariGajian - hariIni + 7) % 7);
        return HARI[hariGajian - 1].substring(0, 3) + " " + format(calendar.getTime(), "dd MMM yyyy");
    }

    /** MMM yyyy with English month abbreviations, e.g. "Jan 2024". The day is not used. */
    public static String getDatePickerMonth(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, 1);
        return new SimpleDateFormat("MMM yyyy", Locale.US).format(calendar.getTime());
    }
}
