/*
 * Turns iCalendar text into Lesson objects. parse builds the calendar with ical4j and treats times
 * as UTC when it has no VTIMEZONE. For each VEVENT it reads the summary, start, end, location,
 * description and UID, and passes the dates through formatDate. It then splits the location into
 * building and room and tags each lesson with the EDT's url and color. If building the calendar
 * fails, the error is logged and an empty list is returned.
 */
package com.tallaza.rennes1univtools.utils;

import android.content.Context;

import com.tallaza.rennes1univtools.databases.entities.EDT;
import com.tallaza.rennes1univtools.databases.entities.Lesson;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import kotlin.text.Charsets;

import net.fortuna.ical4j.data.CalendarBuilder;
import net.fortuna.ical4j.data.ParserException;
import net.fortuna.ical4j.model.Component;
import net.fortuna.ical4j.model.ComponentList;
import net.fortuna.ical4j.model.Property;
import net.fortuna.ical4j.model.component.CalendarComponent;

public class ICSUtils {
    /**
     * Expects yyyyMMdd, optionally followed by a separator and HHmm, read from fixed offsets: year
     * 0-4, month 4-6, day 6-8, hour 9-11, minute 11-13.
     */
    public static Calendar formatDate(boolean dateIsUTC, String dateString) {
        int year = Integer.parseInt(dateString.substring(0, 4));
        int month = Integer.parseInt(dateString.substring(4, 6));
        int day = Integer.parseInt(dateString.substring(6, 8));

        // The resulting wall-clock fields are set in the device's default time zone.
        Calendar localTime = Calendar.getInstance();
        localTime.set(Calendar.SECOND, 0);
        localTime.set(Calendar.MILLISECOND, 0);
        // A date alone (an all-day event) has no time part: it starts at midnight.
        boolean hasTime = dateString.length() >= 13;
        int hour = hasTime ? Integer.parseInt(dateString.substring(9, 11)) : 0;
        // Only UTC times are shifted. Times from a calendar with a VTIMEZONE are used as written.
        if (dateIsUTC && hasTime) {
            // The offset of Paris at that hour, summer time included.
            Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            utc.set(year, month - 1, day, hour, 0, 0);
            // The offset in milliseconds divided by 3,600,000 gives whole hours, so 7,200,000 adds
            // 2. An hour of 23 plus 1 gives 24, which the default lenient Calendar rolls into the
            // next day.
            hour += TimeZone.getTimeZone("Europe/Paris").getOffset(utc.getTimeInMillis()) / (1000 * 60 * 60);
        }
        int minute = hasTime ? Integer.parseInt(dateString.substring(11, 13)) : 0;

        // Calendar months are zero-based.
        month--;
        localTime.set(year, month, day);
        localTime.set(year, month, day);
        localTime.set(Calendar.HOUR_OF_DAY, hour);
        localTime.set(Calendar.MINUTE, minute);
        localTime.set(Calendar.SECOND, 0);
        localTime.set(Calendar.MILLISECOND, 0);

        return localTime;
    }

    public static List<Lesson> parse(Context context, String icsText, EDT edt) {
        List<Lesson> lessonList = new ArrayList<>();
        ByteArrayInputStream fin = new ByteArrayInputStream(icsText.getBytes(Charsets.UTF_8));
        CalendarBuilder builder = new CalendarBuilder();

        try {
            // Set before build, so that any lookups the builder makes through the thread context
            // class loader use the app's loader.
            Thread.currentThread().setContextClassLoader(context.getClassLoader());

            net.fortuna.ical4j.model.Calendar calendar = builder.build(fin);
            // A calendar without any VTIMEZONE component has its event times treated as UTC and
            // shifted to Paris time.
            boolean dateIsUTC = calendar.getComponents("VTIMEZONE").isEmpty();
            ComponentList componentList = calendar.getComponents("VEVENT");
            for (Object component : componentList) {
                Component event = (CalendarComponent) component;
                StringBuilder descriptionLesson = new StringBuilder();

                for (Object prop : event.getProperties())
                    descriptionLesson.append("Property [")
                            .append(((Property) prop).getName())
                            .append(", ")
                            .append(((Property) prop).getValue()
                                    .replace('\n', ' '))
                            .append("]");
                descriptionLesson.toString();

                String name = "";
                if (event.getProperty(Property.SUMMARY) != null) {
                    name = event.getProperty(Property.SUMMARY).getValue();
                }
                // Unlike summary, location and description, DTSTART, DTEND and UID are read
                // without a null check, so every event is expected to carry them.
                Calendar timeStart = formatDate(dateIsUTC, event.getProperty(Property.DTSTART).getValue());
                Calendar timeEnd = formatDate(dateIsUTC, event.getProperty(Property.DTEND).getValue());
                String informationsBuilding = "";
                if (event.getProperty(Property.LOCATION) != null) {
                    informationsBuilding = event.getProperty(Property.LOCATION).getValue();
                }
                String informations = "";
                if (event.getProperty(Property.DESCRIPTION) != null) {
                    // Blank lines collapse first, then each line break becomes " - ": "A\n\nB\nC"
                    // becomes "A - B - C".
                    informations = event.getProperty(Property.DESCRIPTION).getValue()
                            .replace("\n\n", "\n")
                            .replace("\n", " - ");
                    // An event with no summary takes its cleaned description as its name.
                    if (name.isEmpty()) {
                        name = informations;
                        informations = name;
                    }
                }

                String uid = event.getProperty(Property.UID).getValue();

                String building = "";
                String room = null;

                if (!informationsBuilding.isEmpty()) {
                    // Splits at the first hyphen only: "B12-Room 5" gives building "B12" and room
                    // "Room 5", "A-1-2" gives "A" and "1-2", and a location with no hyphen gives
                    // room "". An empty location leaves the building "" and the room null.
                    String[] infos = informationsBuilding.split("-", 2);
                    if (infos != null && infos.length >= 2){
                        building = infos[0];
                        room = infos[1];
                    } else if (infos != null && infos.length == 1) {
                        building = infos[0];
                        room = "";
                    } else {
                        building = "";
                        room = "";
                    }
                }

                lessonList.add(new Lesson(uid, name, building, room, informations, edt.getUrl(), timeStart, timeEnd, edt.getColor()));

            }

        } catch (IOException | ParserException e) {
            // IOException and ParserException come only from the build step, so a failure there
            // leaves the list empty.
            Logutils.e(e);
        }

        return lessonList;
    }
}
