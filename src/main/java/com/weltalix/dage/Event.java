/*
 * Keeps one static, in-memory list of named, dated, colored events. The list is loaded lazily from
 * PreferenceStore under per-index keys, and the whole list is written back after each change. The
 * static accessors call loadEvents on first use. The setters, moveTo and remove each call
 * saveEvents, which rewrites every index from zero plus the count. Each event also gives the time
 * between its stored date and now, split into whole days, leftover hours and leftover minutes.
 */
package com.weltalix.dage;

import toolkit.core.base.PreferenceStore;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public class Event {
    /**
     * Stays null until loadEvents runs, and is shared by all static accessors and instance
     * mutators; saveEvents and remove do nothing to storage or the list while it is null.
     */
    static public ArrayList<Event> events;
    /**
     * date is read as yyyymmdd and time as hhmmss, with seconds dropped. For example, 20010101
     * gives year=2001, month=1, day=1, and 143000 gives hour=14, minute=30. This Date constructor counts years
     * from 1900 and months from 0, and uses the local time zone.
     */
    private Date parseDate()
    {
        int year = date / 10000;
        // Subtracting the year part leaves mmdd, so 20240315 gives 315 and then month 3.
        int month = (date-year*10000)/100;
        int day = date % 100;
        int hour=(time/10000);
        int minute = (time-hour*10000)/100;

        return new Date(year-1900, month-1, day, hour, minute, 0);
    }
    static public void loadEvents()
    {
        // Each call builds a new list, so in-memory changes that were never saved are discarded.
        events = new ArrayList<>();
        long ec = PreferenceStore.get("event_count", 0L);
        for(int i=0;i<ec; i++)
        {
            Event e = new Event();
            // A missing uuid key gets a fresh random value, which is written only by a later
            // saveEvents.
            e.uuid = PreferenceStore.get(String.format(Locale.ENGLISH, "evt%duuid", i), UUID.randomUUID().toString());
            e.name = PreferenceStore.get(String.format(Locale.ENGLISH,"evt%dname", i), "");
            e.date = (int)PreferenceStore.get(String.format(Locale.ENGLISH,"evt%ddate", i), 20010101L);
            e.time = (int)PreferenceStore.get(String.format(Locale.ENGLISH,"evt%dtime", i), 0L);
            int colorId = PreferenceStore.get(String.format(Locale.ENGLISH,"evt%dcolorId", i), -1);
            // Only values 0..4 index the five colors; any other stored value falls back to the
            // position, for example index 7 gives 2.
            if(colorId<0 || colorId>=5) colorId = i%5;
            e.colorId = colorId;
            events.add(e);
        }
    }
    static public Event createEvent()
    {
        // Any failure returns null. setColorId saves before the add below, so that save does not
        // include the new event; a later save writes it.
        try {
            if(events==null){
                loadEvents();
            }
            Event e = new Event();
            e.setColorId(events.size()%5);
            events.add(e);
            return e;
        }catch(Throwable t){}
        return null;
    }
    static public Event findByUuid(String uuid)
    {
        try {
            if (events == null) {
                loadEvents();
            }
            // Linear scan that returns the first match; a null uuid throws inside the loop, is
            // caught, and yields null.
            for(int i=0;i<events.size();i++)
            {
                Event e = events.get(i);
                if(uuid.equals(e.uuid))
                    return e;
            }
        }catch(Throwable t){}
        return null;
    }

    public static Event getEvent(int pos)
    {
        try {
            if (events == null) {
                loadEvents();
            }
            // A position outside 0..size-1 throws, is caught, and returns null.
            return events.get(pos);
        }catch(Throwable t){}
        return null;
    }
    public static int count()
    {
        if(events==null)
            loadEvents();
        return events.size();
    }
    static public void saveEvents()
    {
        // With no loaded list nothing is written, so stored entries are not replaced by an empty
        // set.
        if(events==null) return;
        for(int i=0;i<events.size(); i++)
        {
            Event e = events.get(i);
            // Keys are built from the list index, so list order becomes storage order;
            // Locale.ENGLISH keeps the digits in the key plain ASCII.
            PreferenceStore.put(String.format(Locale.ENGLISH,"evt%duuid", i), e.uuid);
            PreferenceStore.put(String.format(Locale.ENGLISH,"evt%dname", i), e.name);
            PreferenceStore.put(String.format(Locale.ENGLISH,"evt%ddate", i), (long) e.date);
            PreferenceStore.put(String.format(Locale.ENGLISH,"evt%dtime", i), (long) e.time);
            PreferenceStore.put(String.format(Locale.ENGLISH,"evt%dcolorId", i), e.colorId);
        }
        PreferenceStore.put("event_count", (long) events.size());
    }
    protected String name = "";
    protected int date = 20010101;
    protected int time = 0;
    protected int colorId = 0;
    protected String uuid;
    /**
     * Five ARGB values, indexed by colorId.
     */
    final static int[] colors = new int[]{
        0xFF6296DB,
        0xFFB994EB,
        0xFFDC9BA3,
        0xFFE18F4D,
        0xFFDF8170
    };
    public int getColor()
    {
        try{
            // An out-of-range colorId throws, and the first color is used instead.
            return colors[colorId];
        }catch(Throwable t){}
        return colors[0];
    }
    public void moveTo(int pos)
    {
        try {
            if (events == null) {
                loadEvents();
            }
            // Positions past the end are ignored. Otherwise the event is taken out of the list and
            // reinserted at pos, which shifts the events in between by one.
            if(pos >= events.size()) return;

            events.remove(this);
            events.add(pos, this);
            saveEvents();
        }catch(Throwable t){}
    }
    public void setName(String name) {
        this.name = name;
        saveEvents();
    }

    public int getColorId() {
        return colorId;
    }

    public void setColorId(int colorId) {
        this.colorId = colorId;
        saveEvents();
    }

    public int getDate() {
        return date;
    }

    public void setDate(int date) {
        this.date = date;
        saveEvents();
    }
    public int daysSince()
    {
        Date d = parseDate();
        Date now = new Date();
        // Milliseconds are cut to whole seconds. The sign shows direction: positive means the
        // event lies in the past.
        long seconds = (now.getTime() - d.getTime()) / 1000;
        // 36 hours ago gives 129600 seconds and 1 day; abs makes future events count upward too.
        return Math.abs((int)(seconds/3600/24));
    }

    public void setTime(int time) {
        this.time = time;
        saveEvents();
    }
    public int hoursPart()
    {
        Date d = parseDate();
        Date now = new Date();
        long seconds = (now.getTime() - d.getTime()) / 1000;
        // Removes the whole days and keeps the leftover hours: 129600 − 86400 = 43200, giving 12.
        return Math.abs((int)( ( seconds - ((seconds/3600/24)*3600*24) )/3600));
    }

    public String formatDate()
    {
        String s = "";
        try {
            Date d = parseDate();
            // Uses the default locale's date-time style; any failure leaves the empty string.
            java.text.DateFormat df = DateFormat.getDateTimeInstance();
            s = df.format(d);
        }catch(Throwable t){}
        return s;
    }
    public int minutesPart()
    {
        Date d = parseDate();
        Date now = new Date();
        long seconds = (now.getTime() - d.getTime()) / 1000;
        // 5430 seconds gives 5430 % 3600 = 1830 and then 30 minutes; abs covers the negative
        // remainders of future dates.
        return Math.abs((int)( (seconds%3600)/60 ));
    }

    public int getTime() {
        return time;
    }

    public String getName() {
        return name;
    }

    public boolean isFuture()
    {
        Date d = parseDate();
        Date now = new Date();
        long seconds = (now.getTime() - d.getTime()) / 1000;
        // Truncation toward zero means a date less than one second ahead still counts as not in
        // the future.
        return seconds<0;
    }

    public void remove(){
        try {
            if (events == null) {
                return;
            }
            // List removal uses equals, which Event does not override, so it matches this exact
            // object. saveEvents runs even if the event was not in the list.
            events.remove(this);
            saveEvents();
        }catch(Throwable t){}
    }
    public Event()
    {
        // Every new event gets a random uuid; loadEvents then overwrites it with the stored one.
        uuid = UUID.randomUUID().toString();
    }
}
