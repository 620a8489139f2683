/*
 * Builds data for a playback screen: a 24-hour time axis in ten-minute nodes, pages of four
 * players from URL or device lists, and the list position for the current time.
 * getCurrentTimePosition searches a list shaped like getTimeAxisData's output, so both depend on
 * the label format produced by getTimeSt.
 */
package com.jaldevel.module_native.media;

import com.blankj.utilcode.util.TimeUtils;
import com.jaldevel.module_native.bean.DeviceBean;
import com.jaldevel.module_native.bean.MultiPlayerBean;
import com.jaldevel.module_native.bean.TimeNodeBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class PlayerDataProvider {

    /**
     * Produces 144 nodes, six per hour, so a node's index is hour*6 plus the tens digit; for
     * example 14:40 is index 88. Only hour nodes carry a label and the true flag.
     */
    public static ArrayList<TimeNodeBean> getTimeAxisData() {
        ArrayList<TimeNodeBean> beans = new ArrayList<>();

        for (int i = 0; i < 24; i++) {
            String time = getTimeSt(i, 0);
            beans.add(new TimeNodeBean(time, time, true));
            for (int j = 1; j < 6; j++) {
                time = getTimeSt(i, j);
                beans.add(new TimeNodeBean(time, "", false));
            }
        }

        return beans;
    }

    /**
     * Formats an hour and a tens digit as HH:M0. For example, (9, 3) gives "09:30" and (14, 0)
     * gives "14:00"; minuteTens is a digit, not minutes.
     */
    private static String getTimeSt(int hour, int minuteTens) {
        StringBuilder sb = new StringBuilder();
        if (minuteTens <= 0) {
            if (hour < 10) {
                sb.append("0").append(hour);
            } else {
                sb.append(hour);
            }
            sb.append(":").append("00");
        } else {
            if (hour < 10) {
                sb.append("0").append(hour);
            } else {
                sb.append(hour);
            }
            sb.append(":").append(minuteTens).append("0");
        }
        return sb.toString();
    }

    /**
     * Groups URLs four per page, in order, and pads a leftover group with empty strings. For
     * example, six URLs give one full page, then a page with url1 and url2 set and url3 and url4
     * "". An empty list gives no pages; urls must not be null.
     */
    public static ArrayList<MultiPlayerBean> getMultiPlayerData(ArrayList<String> urls) {
        ArrayList<MultiPlayerBean> pages = new ArrayList<>();
        ArrayList<String> cache = new ArrayList<>();
        for (int i = 1; i <= urls.size(); i++) {
            cache.add(urls.get(i - 1));
            if (i % 4 == 0) {
                pages.add(new MultiPlayerBean(cache.get(0), cache.get(1), cache.get(2), cache.get(3)));
                cache.clear();
            }
        }
        if (!cache.isEmpty()) {
            MultiPlayerBean playerBean = new MultiPlayerBean();
            playerBean.url1 = cache.get(0);
            playerBean.url2 = cache.size() >= 2 ? cache.get(1) : "";
            playerBean.url3 = cache.size() >= 3 ? cache.get(2) : "";
            playerBean.url4 = "";

            pages.add(playerBean);
        }
        return pages;
    }

    /**
     * Same grouping as getMultiPlayerData, except that a leftover group is padded with null and
     * id4 is left unassigned.
     */
    public static ArrayList<MultiPlayerBean> getMultiPlayerDevices(ArrayList<DeviceBean> devices) {
        ArrayList<MultiPlayerBean> pages = new ArrayList<>();
        ArrayList<DeviceBean> cache = new ArrayList<>();
        for (int i = 1; i <= devices.size(); i++) {
            cache.add(devices.get(i - 1));
            if (i % 4 == 0) {
                pages.add(new MultiPlayerBean(cache.get(0), cache.get(1), cache.get(2), cache.get(3)));
                cache.clear();
            }
        }
        if (!cache.isEmpty()) {
            MultiPlayerBean playerBean = new MultiPlayerBean();
            playerBean.id1 = cache.get(0);
            playerBean.id2 = cache.size() >= 2 ? cache.get(1) : null;
            playerBean.id3 = cache.size() >= 3 ? cache.get(2) : null;

            pages.add(playerBean);
        }
        return pages;
    }

    /**
     * Always returns four entries in slot order, nulls included.
     */
    public static ArrayList<DeviceBean> getCurrentItemDeviceIds(MultiPlayerBean model) {
        ArrayList<DeviceBean> ids = new ArrayList<>();
        ids.add(model.id1);
        ids.add(model.id2);
        ids.add(model.id3);
        ids.add(model.id4);

        return ids;
    }

    public static int getCurrentTimePosition(ArrayList<TimeNodeBean> beans) {

        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        String[] time = TimeUtils.getNowString(sdf).split(":");

        // Rounds the minutes to the nearest ten: 37 gives 3.7, which rounds to 4, then 40; 04
        // gives 0. 55 to 59 stay at 50, the hour's last node on the axis.
        long roundedMinutes = Math.min(5, Math.round((Double.parseDouble(time[1]) / 10)));
        roundedMinutes *= 10;

        StringBuilder sb = new StringBuilder();
        sb.append(time[0]).append(":");
        if (roundedMinutes == 0) {
            sb.append("00");
        } else {
            sb.append(roundedMinutes);
        }
        // The search starts near the middle of the int range, so the returned index is large. The
        // switch then subtracts a fixed amount by bucket: 60 in total for 10, 30 for 0, 31 for 20,
        // and 32 for 30 to 50.
        int position = getPositionByTime(sb.toString(), 1024 * 1024 * 1024 - 1, beans);

        switch ((int) roundedMinutes) {
            case 10:
                position -= 30;
                // falls through
            case 0:
                position -= 30;
                break;
            case 20:
                position -= 31;
                break;
            case 30:
            case 40:
            case 50:
                position -= 32;
                break;
        }

        return position;
    }

    /**
     * Scans two laps from startPosition and returns the raw counter, not i % size, so the result
     * keeps the start offset. For example, with 144 nodes and start 1073741823 (63 mod 144),
     * "14:40" at index 88 is found at 1073741848. Returns -1 for an empty list or a label that is
     * not present.
     */
    private static int getPositionByTime(String setTime, int startPosition, ArrayList<TimeNodeBean> beans) {
        for (int i = startPosition; i < beans.size() * 2 + startPosition; i++) {
            if (beans.get(i % beans.size()).time.equals(setTime)) {
                return i;
            }
        }
        return -1;
    }


}
