package com.dradaro.qibla.appsourcehub.activity;

import java.util.Calendar;

public class APC_Time {

	/**
	 * Converts a calendar date and time of day to a Modified Julian Date; the fraction is the time
	 * divided by 24 hours.
	 */
	public static double Mjd(int year, int month, int day, int hour, int minute, double second)
	//*********************************************************************
	//*                      MJD                                          *
	//*               - Conversion from Date to MJD -                    *
	//*********************************************************************
	//*                                                                   *
	//*  INPUT:                                                           *
	//*  Year, Month, Day, Hour, Minute, Second                           *
	//*                                                                   *
	//*  OUTPUT:	Mjd Modified Julian Day                                *
	//*																   *
	//*  CALLING FUNCTIONS:												   *
	//*  Ddd												   *
	//*																   *
	//*********************************************************************
	{
	   long   i = 0;
	   long   j = 0;
	   long   k = 0;
	   long   mjd = 0;
	   i = (year);
	   j = (month);
	   k = (day);
	   /* January and February count as months 13 and 14 of the previous year. */
	   if (j <= 2)
	   {
		   i = i - 1;
		   j = j + 12;
	   }
	   /* Dates up to 1582-10-04 use the Julian calendar, later ones the Gregorian. */
	   if ((i * 10000 + j * 100 + k) <= 15821004)
		   mjd = (i * 365) + ((i + 4716) / 4) - 2 - 1179 + (int) ((j + 1) * 30.6001) + k - 679004;
	   else
		   mjd = (i * 365) + (i / 400 - i / 100) + (i / 4) + (int) ((j + 1) * 30.6001) + k - 679004;
	   // Adds the time of day as a day fraction, e.g. 12:00:00 adds 0.5.
	   return (mjd + APC_Math.Ddd(hour, minute, second) / 24.0);
	}
	
	/**
	 * Returns for a specific mjd date the corresponding day, month, year, hour and minutes
	 * in a Calendar
	 */
	public static Calendar CalDat(double mjd)
	//*********************************************************************
	//*                      CalDat                                       *
	//*         Calculation of Calender Date from Modified Julian         *
	//*                           Date                                    *
	//*********************************************************************
	{   long   l = 0;
	    long   n = 0;
	    long   i = 0;
	    long   j = 0;
	    int   year = 0;
	    int   month = 0;
	    int   day = 0;
	    int   hour = 0;
	    int   minute = 0;
	    double Rest = 0;
	
	    Calendar calendar=Calendar.getInstance();
	    
	    // Shifts to a Julian Day count; values below 2299161 fall in the Julian calendar and skip
	    // the Gregorian leap-day correction.
	    l = (long) (mjd + 2400001);
	    if (l < 2299161)
	    {
	       i = 1524;
	    }
	    else
	    {
	       n = (long) ((l - 1867216.25) / 36524.25);
	       // Adds back the century days that the Gregorian calendar drops.
	       l = l + n - n / 4;
	       i = 1525;
	    }
	    n = l + i;
	    j = (long) ((n - 122.1) / 365.25);
	    long h = n - (365 * j + j / 4);
	    i = (long) ((h) / 30.6001);
	    day = (int) (h - (int) (30.6001 * i));
	    // Month indices 14 and 15 wrap to January and February, and the year step below moves them
	    // into the next year.
	    month = (int) (i - 1 - i / 14 * 12);
	    year = (int) (j - 4715 - (7 + month) / 10);
	
	    Rest = (mjd - Math.floor(mjd)) * 24;
	
	    hour = (int) Rest;
	    // Minutes are rounded, so a rest near the full hour can give 60.
	    minute = (int) Math.round((Rest - (double) hour) * 60);
	
	    // Fields not set here, such as seconds, keep the current time values from getInstance.
	    calendar.set(Calendar.YEAR, year);
	    calendar.set(Calendar.MONTH, month - 1);
	    calendar.set(Calendar.DAY_OF_MONTH, day);
	    calendar.set(Calendar.HOUR_OF_DAY, hour);
	    calendar.set(Calendar.MINUTE, minute);
	    
	    return calendar;
	}
	

}
