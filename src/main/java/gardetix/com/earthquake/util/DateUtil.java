/*
 * Converts between the date string shapes used by the app and a server, turns instants into short
 * relative labels, and shifts dates between the device zone and the "Israel" zone. Each helper
 * builds a fresh SimpleDateFormat or Calendar per call and the class keeps no mutable state; every
 * method is static except parseTime. formateDate2View and formatDate feed into
 * getUnixTimeDifference, which hands one-to-two-day gaps to getDayDifference and its isToday,
 * isYesterday and isBeforeYesterday checks. Zone conversions all go through offsetTimeZone, which
 * moves the instant by the difference between two zone offsets.
 */
package gardetix.com.earthquake.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import gardetix.com.earthquake.util.logger.L;

public class DateUtil {
	public static final String DATE_VIEW_FORMAT = "E dd/MM/yyyy";
	/**
	 * Twelve-hour clock with an AM/PM marker; parseDateTimeAMPM formats with it in English.
	 */
	public static final String DATE_TIME_FORMAT = "dd/MM/yyyy hh:mm a";


	/**
	 * Picks the ISO pattern with milliseconds when the text has a 'T', else the space-separated
	 * one, then returns the relative label from formatDate. Any failure, including a null string
	 * or text matching neither pattern, yields an empty string.
	 */
	public static String formateDate2View(String date, boolean full) {
		try {
			L.oldLog("checkIn.Date", date);

			Date d;

			SimpleDateFormat sdfServer =null;
				if (date.contains("T")) {
					sdfServer = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss"
							+ ".SSS");

					d = sdfServer.parse(date);
				} else {
					sdfServer = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					d = sdfServer.parse(date);
				}


			date = DateUtil.formatDate(d);
			
			L.oldLog("formated date Date", date);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		return date;

	}


	/**
	 * Reformats a dd/MM/yyyy string as an ISO timestamp with milliseconds at local midnight of
	 * that day. A ParseException is caught inside and leaves the input returned unchanged, while
	 * other exceptions, such as a null string, reach the outer catch and give an empty string.
	 */
	public static String formateDate2Server(String date) {
		try {
			L.oldLog("checkIn.Date", date);

			SimpleDateFormat sdfApp = new SimpleDateFormat("dd/MM/yyyy");// dd/MM/yyyy
			SimpleDateFormat sdfServer = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss" + ".SSS");

			try {
				Date strDate = sdfApp.parse(date);
				date = sdfServer.format(strDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		return date;

	}
	
	/**
	 * Falls back to the current time when the text does not match the pattern, so callers cannot
	 * tell a failed parse from a valid one.
	 */
	public static Date getDateFromString (String date,String formate )
	{
		try {
			return new SimpleDateFormat(formate).parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
			 return new Date();
		}
		
		
	}
	/**
	 * Uses English so month and weekday names do not follow the device locale; the zone is the
	 * device default.
	 */
	public static String formatDateTimeFrom(
			Date date, String formate) {
		SimpleDateFormat formatter = new SimpleDateFormat(
				formate, Locale.ENGLISH);
		return formatter.format(date);
	}
	/**
	 * Shifts the date from the device zone to the "Israel" zone through GetEESTDate and returns
	 * the shifted instant as whole epoch seconds, truncated by the int cast.
	 */
	public static int GetUnixJorTime(Date selected){
		L.e("GetUnixJorTime", "Selected="+selected.toString());
		Date jorD=GetEESTDate(selected);
		L.e("GetUnixJorTime", "jorD="+selected.toString());
		return (int) (jorD.getTime()/1000);
	}
	
	/**
	 * Takes epoch seconds, multiplied by 1000 into the milliseconds Date expects; the Calendar
	 * round trip returns the same instant.
	 */
	public static Date GetUnixDefaultDate(long seconds) {
		Calendar selectedCal = Calendar.getInstance();
			

		selectedCal.setTime(new Date(seconds*1000));
		L.oldLog("GetDefaultDate", selectedCal.getTime().toString());
		return selectedCal.getTime();
		}
	

	/**
	 * Unlike GetUnixDefaultDate, the value is used as milliseconds exactly as given.
	 */
	public static Date GetDefaultDate(long seconds) {
		Calendar selectedCal = Calendar.getInstance();
			

		selectedCal.setTime(new Date(seconds));
		L.oldLog("GetDefaultDate", selectedCal.getTime().toString());
		return selectedCal.getTime();
		}
	/**
	 * Takes epoch seconds and shifts the instant from the "Israel" zone to the device zone through
	 * GetLocalDate(Date).
	 */
	public static Date GetLocalDate(long seconds) {
		Calendar selectedCal = Calendar.getInstance();
			

		selectedCal.setTime(new Date(seconds*1000));
		return GetLocalDate(selectedCal.getTime());
		}
	

	/**
	 * Only offsetTimeZone changes the result; the Calendar updates after it feed the log lines,
	 * and the shifted date is returned. Example: with a UTC device zone and an "Israel" offset of
	 * +2 hours outside daylight time, the returned instant is two hours later.
	 */
	public static Date GetEESTDate(Date selected) {
		Calendar selectedCal = Calendar.getInstance();
			 L.oldLog("From Tz = ",selected.toString());
		  selected =	offsetTimeZone(selected,selectedCal.getTimeZone(), TimeZone.getTimeZone("Israel"));
		  selectedCal.setTime(selected);
	               
		       L.oldLog("To Tz = ", selectedCal.getTimeZone().getDisplayName());
		       selectedCal.setTimeZone(Calendar.getInstance().getTimeZone());
		       L.oldLog("AFTER>>>>  = ",""+selectedCal.getTime());
		      
		       return selected;
	}
	


	
	/**
	 * Inverse of GetEESTDate: the instant moves by the device offset minus the "Israel" offset, so
	 * a +2 hour "Israel" offset against a UTC device moves it two hours earlier.
	 */
	public static Date GetLocalDate(Date selected) {
		Calendar selectedCal = Calendar.getInstance();
			 L.oldLog("From Tz = ",selected.toString());
		  selected =	offsetTimeZone(selected, TimeZone.getTimeZone("Israel"),selectedCal.getTimeZone());
		  selectedCal.setTime(selected);
	               
		       L.oldLog("To Tz = ", selectedCal.getTimeZone().getDisplayName());
		       selectedCal.setTimeZone(Calendar.getInstance().getTimeZone());
		       L.oldLog("AFTER>>>>  = ",""+selectedCal.getTime());
		      
		       return selected;
	}
	/*
	 * unix time in seconds
	 */
	public static int GetUnixTime() {
		
		
		return (int) (System.currentTimeMillis()/1000);

	}
	/**
	 * Takes epoch seconds, rebuilds the date from its GMT text read in the device zone, shifts it
	 * from GMT to the device zone, and returns the relative label. If the GMT text fails to parse,
	 * the label is built from the unshifted date.
	 */
	public static String GetUnixDateDiff(long seconds) {
		L.e("unixSeconds", seconds+" ");
		Date date = new Date(seconds*1000L); // *1000 is to convert seconds to milliseconds
		L.e("date",date.toString());
		 SimpleDateFormat  formate = new SimpleDateFormat("d MMM y HH:mm:ss 'GMT'");
		 try {
			// toGMTString prints the GMT wall-clock time as day, month name, year, time and "GMT",
			// the shape the pattern above reads back.
			Date d = formate.parse(date.toGMTString());
			L.e("date GMT",d.toString());
			 date=offsetTimeZone(d,TimeZone.getTimeZone("GMT"),TimeZone.getDefault() );
			 L.e("local date2",date.toLocaleString());
		} catch (ParseException e) {
			e.printStackTrace();
		}

		 String fDate= getUnixTimeDifference(date);
		 L.i("formatDate",fDate);
		return fDate;
		}
	/**
	 * Formats in the device zone with DATE_TIME_FORMAT; any exception during formatting gives an
	 * empty string.
	 */
	public static String parseDateTimeAMPM(Date date) {


		String dateTiem = "";
		try {
			SimpleDateFormat format = new SimpleDateFormat(
					DATE_TIME_FORMAT, Locale.ENGLISH);
			format.setTimeZone(TimeZone.getDefault());
			dateTiem = format.format(date);

		} catch (Exception ex) {
			ex.printStackTrace();
			return "";
		}
		return dateTiem;
	}
	
	/**
	 * Same as parseDateTimeAMPM but only hours, minutes and the AM/PM marker.
	 */
	public static String parseTimeAMPM(Date date) {

		String time = "";
		try {
			
			SimpleDateFormat format = new SimpleDateFormat("hh:mm a",
					Locale.ENGLISH);
			format.setTimeZone(TimeZone.getDefault());

			time = format.format(date);

		} catch (Exception ex) {
			ex.printStackTrace();
			return "";
		}
		return time;
	}

	/**
	 * Returns getUnixTimeDifference(date); the Calendar steps before it only feed the log lines
	 * and leave the date as it was.
	 */
	public static String formatDate(Date date){
		
         Calendar cal1 = Calendar.getInstance();
         L.oldLog("cal1.getTimeZone() BEFORE!!!  = ",date.toString());
        cal1.setTime(date);
        L.oldLog("cal1.getTimeZone() AFTER!!!  = ",cal1.getTimeZone().getDisplayName());
       cal1.setTimeZone(Calendar.getInstance().getTimeZone());
       L.oldLog("cal1.getTime() AFTER>>>>  = ",""+cal1.getTime());
       
       

       return getUnixTimeDifference(date);
	
	}
	

	/**
	 * function check if time difference is bigger then 23 hours
	 */
	public static boolean checkDateDifference(Date date){
		// Positive for past dates; a future date gives a negative count and so false.
		long diff = new Date().getTime() - date.getTime();

	    // Integer division drops partial hours, so 23 hours 59 minutes gives 23 and false, while
	    // 24 hours gives true.
	    long diffHours = diff / (60 * 60 * 1000) ;
	    L.oldLog("checkDateDifference",diffHours+"");
	    if(diffHours > 23)
	    	return true;
	    else
	    	return false;
	}
	
	/**
	 * Math.abs makes a future date read the same as a past one. Seconds and minutes are remainders
	 * within their larger unit, while hours and days are totals.
	 */
	public static String getUnixTimeDifference(Date date) {
		long diff = Math.abs(System.currentTimeMillis() - date.getTime());
         

	    // Example: a gap of 3,725,000 ms gives 5 seconds, 2 minutes, 1 hour and 0 days, so the
	    // fourth branch returns "1h ago"; a gap of 45,000 ms returns "45 s".
	    long diffSeconds = diff / 1000 % 60;
	    long diffMinutes = diff / (60 * 1000) % 60;
	    long diffHours = diff / (60 * 60 * 1000) ;
	    long diffDays = diffHours / 24 ;
	    
	    L.oldLog("mill date ",date+"");
	    L.oldLog("getTimeDifference ", " diff "+diff + " diffSeconds "+diffSeconds + " diffMinutes "+diffMinutes + " diffHours "+diffHours + " diffDays "+diffDays );
	    String formatDate ="";
	    // Branch order matters: each later test relies on the larger units checked before being
	    // zero. Under 30 seconds is "Just now", and 30 to 59 seconds shows the seconds.
	    if(diffSeconds < 30 && diffMinutes == 0 && diffHours == 0 ){ 
	    	formatDate = "Just now";
	    }	else if(diffSeconds >= 30 && diffMinutes == 0 && diffHours == 0 ){ 
	    	formatDate = diffSeconds+" s";
	    	}
	    	else if(diffMinutes >= 1 && diffHours == 0){
	    	formatDate = diffMinutes+"m ago";	
	    	}
	    	else if(diffHours >= 1 && diffDays == 0){
	    		formatDate = diffHours+"h ago";
	    	}else if(diffDays>=1 && diffDays<3){
	    		formatDate = getDayDifference(date);
	    	}else if(diffDays>=3 && diffDays<7){
	    		formatDate = diffDays+"d ago";
	    	}else{  
	    			SimpleDateFormat f = new SimpleDateFormat("MMM dd" ); // the format of your date
	        		formatDate = f.format(date);
	        	}
	    	
	    
	    
	    
	    return formatDate;
	    }
	/**
	 * Same labels as getUnixTimeDifference for an epoch-millisecond value; the one-to-two-day case
	 * calls getDayDifference(long).
	 */
	public static String getTimeDifference(long date) {
		long diff = Math.abs(System.currentTimeMillis() - date);
         

	    long diffSeconds = diff / 1000 % 60;
	    long diffMinutes = diff / (60 * 1000) % 60;
	    long diffHours = diff / (60 * 60 * 1000) ;
	    long diffDays = diffHours / 24 ;
	    
	    L.oldLog("mill date ",date+"");
	    L.oldLog("getTimeDifference ", " diff "+diff + " diffSeconds "+diffSeconds + " diffMinutes "+diffMinutes + " diffHours "+diffHours + " diffDays "+diffDays );
	    String formatDate ="";
	    if(diffSeconds < 30 && diffMinutes == 0 && diffHours == 0 ){ 
	    	formatDate = "Just now";
	    }	else if(diffSeconds >= 30 && diffMinutes == 0 && diffHours == 0 ){ 
	    	formatDate = diffSeconds+" s";
	    	}
	    	else if(diffMinutes >= 1 && diffHours == 0){
	    	formatDate = diffMinutes+"m ago";	
	    	}
	    	else if(diffHours >= 1 && diffDays == 0){
	    		formatDate = diffHours+"h ago";
	    	}else if(diffDays>=1 && diffDays<3){
	    		formatDate = getDayDifference(date);
	    	}else if(diffDays>=3 && diffDays<7){
	    		formatDate = diffDays+"d ago";
	    	}else{  
	    			SimpleDateFormat f = new SimpleDateFormat("MMM dd" ); // the format of your date
	        		// Passing a long works because DateFormat.format(Object) formats a Number as
	        		// epoch milliseconds.
	        		formatDate = f.format(date);
	        	}
	    	
	    
	    
	    
	    return formatDate;
	    }
	/**
	 * Returns the same instant it was given: changing a Calendar's zone changes how its fields
	 * read, not getTime().
	 */
	private static Date setUnixTimeZone(Date date)
	{
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.setTimeZone(TimeZone.getTimeZone("UTC"));
		return cal.getTime();
	}
	
	/**
	 * Takes epoch seconds and prints them in the device zone as dd/MM/yyyy HH:mm:ss.
	 */
	private static String setUnixTimeZone(int timeInMill)
	{
		final TimeZone tz = Calendar.getInstance().getTimeZone();
		L.oldLog("Time zone: ",tz.getDisplayName());
		
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        sdf.setTimeZone(tz); // give a timezone reference for formatting
        Calendar cal =Calendar.getInstance();
        // The 1000L makes the multiplication long, so values above about 2.1 million seconds do
        // not overflow int.
        cal.setTimeInMillis(timeInMill*1000L);
        // The formatter carries its own zone, so setting UTC on the calendar does not change the
        // printed text.
        cal.setTimeZone(TimeZone.getTimeZone("UTC"));
        String date =sdf.format(cal.getTime());
        L.oldLog("Time: ",date);
        
		return date;
	}
	
	/**
	 * Names the calendar day of an epoch-millisecond value relative to today in the device zone,
	 * else prints month and day.
	 */
	public static String getDayDifference(long timeInMill){
		Calendar cal =Calendar.getInstance();
        cal.setTimeInMillis(timeInMill);
        String str = "";
        
        if (isToday (cal)){
        	str = "Today";
        } else if (isYesterday(cal)){
        	str = "Yesterday";
        }else if (isBeforeYesterday(cal)){
        	str = "Two Days ago";
        }else{
        	str = new SimpleDateFormat("MMM dd").format(timeInMill);
        }  
        
        return str;
	}
	
	/**
	 * Date form of getDayDifference(long) with the same labels.
	 */
	public static String getDayDifference(Date date){
		Calendar cal =Calendar.getInstance();
        cal.setTime(date);
        String str = "";
        
        if (isToday (cal)){
        	str = "Today";
        } else if (isYesterday(cal)){
        	str = "Yesterday";
        }else if (isBeforeYesterday(cal)){
        	str = "Two Days ago";
        }else{
        	str = new SimpleDateFormat("MMM dd").format(date);
        }  
        
        return str;
	}

	/**
	 * Compares era, year and day of year, so the same day in another year is not today.
	 */
	public static boolean isToday(Date date) {
		Calendar cal =Calendar.getInstance();
        cal.setTime(date);
        Calendar today = Calendar.getInstance();
        return today.get(Calendar.ERA) == cal.get(Calendar.ERA) && 
                today.get(Calendar.YEAR) == cal.get(Calendar.YEAR) && 
                today.get(Calendar.DAY_OF_YEAR) == cal.get(Calendar.DAY_OF_YEAR);
    }
	
	public static boolean isToday(Calendar cal) {
        Calendar today = Calendar.getInstance();
        return today.get(Calendar.ERA) == cal.get(Calendar.ERA) && 
                today.get(Calendar.YEAR) == cal.get(Calendar.YEAR) && 
                today.get(Calendar.DAY_OF_YEAR) == cal.get(Calendar.DAY_OF_YEAR);
    }
	
	/**
	 * Adding to DAY_OF_YEAR rolls the year, so on the last day of a year tomorrow matches the
	 * first day of the next.
	 */
	public static boolean isTomorrow(Calendar cal){
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_YEAR, +1);
        return tomorrow.get(Calendar.YEAR) == cal.get(Calendar.YEAR) && 
                tomorrow.get(Calendar.DAY_OF_YEAR) == cal.get(Calendar.DAY_OF_YEAR);
	}
	
    /**
     * Same rolled comparison one day back; the era is not compared here.
     */
    public static boolean isYesterday(Calendar cal){
    	Calendar yesterday = Calendar.getInstance();
    	yesterday.add(Calendar.DAY_OF_YEAR, -1);
        return yesterday.get(Calendar.YEAR) == cal.get(Calendar.YEAR) && 
                yesterday.get(Calendar.DAY_OF_YEAR) == cal.get(Calendar.DAY_OF_YEAR);
    }
    
    /**
     * Matches the calendar day two days back, whatever the time of day.
     */
    public static boolean isBeforeYesterday(Calendar cal){
    	Calendar yesterday = Calendar.getInstance();
    	yesterday.add(Calendar.DAY_OF_YEAR, -2);
        return yesterday.get(Calendar.YEAR) == cal.get(Calendar.YEAR) && 
                yesterday.get(Calendar.DAY_OF_YEAR) == cal.get(Calendar.DAY_OF_YEAR);
    }
	   
    /**
     * DAY_OF_YEAR arithmetic rolls months and years; a negative count moves forward instead.
     */
    public static Date getDateBefore(Date date,int days){
    	Calendar cal =Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.DAY_OF_YEAR, -days);
    	return cal.getTime();
    }
    
    /**
     * Mirror of getDateBefore with the same rolling.
     */
    public static Date getDateAfter(Date date,int days){
    	Calendar cal =Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.DAY_OF_YEAR, +days);
    	return cal.getTime();
    } 
	
	/**
	 * Moves the instant by the wall-clock difference between two zones: subtracts the source raw
	 * offset, plus its daylight saving if the shifted time is in daylight time, then adds the
	 * target raw offset and its saving likewise. Example: from a +2 hour zone to UTC outside
	 * daylight time, the instant moves two hours earlier.
	 */
	private static Date offsetTimeZone(Date date, TimeZone fromTZ, TimeZone toTZ) {
	    L.oldLog("fromTZ=>"+fromTZ.getDisplayName(),"toTZ="+toTZ.getDisplayName());
		// Construct FROM calendar
	    Calendar fromCal = Calendar.getInstance();
	    fromCal.setTimeZone(fromTZ);
	    fromCal.setTime(date);

	    // Perform the offset
	    System.out.println("Input: " + fromCal.getTime() + " in " + fromCal.getTimeZone().getDisplayName());
	    fromCal.add(Calendar.MILLISECOND, fromTZ.getRawOffset() * -1);
	    if (fromTZ.inDaylightTime(fromCal.getTime())) {
	      fromCal.add(Calendar.MILLISECOND, fromCal.getTimeZone().getDSTSavings() * -1);
	    }
	    fromCal.add(Calendar.MILLISECOND, toTZ.getRawOffset());
	    if (toTZ.inDaylightTime(fromCal.getTime())) {
	      fromCal.add(Calendar.MILLISECOND, toTZ.getDSTSavings());
	    }
	    System.out.println("Output: " + fromCal.getTime() + " in " + fromCal.getTimeZone().getDisplayName());

	    return fromCal.getTime();
	  }

	/**
	 * A string with '-' and no 'T' uses the space-separated pattern, one with 'T' the ISO pattern.
	 * Null returns "Error!!"; a parse failure returns the input unchanged.
	 */
	public static String formatDateToView(String date) {

		if (date == null)
			return "Error!!";
		SimpleDateFormat s =null;
		// The dash test comes first, so text with both '-' and '/' uses the space-separated
		// pattern.
		if (date.contains("-") && !date.contains("T")) {
			 s= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		}
		else if(date.contains("/"))
			s= new SimpleDateFormat("dd/MM/yyyy");
		
		else if(date.contains("T")) {
			s = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss" + ".SSS");
		}
		else
				{
				// Text with no '-', '/' or 'T' is read as compact digits in yyyyMMdd order.
				s= new SimpleDateFormat("yyyyMMdd");
					
				}

		SimpleDateFormat toFormat

		= new SimpleDateFormat("dd/MM/yyyy");
		try {
			Date ds = s.parse(date);
			 date = toFormat.format(ds);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return date;
	}
	
	
	
	/**
	 * Null gives an empty string and a parse failure returns the input. parse reads from the start
	 * and ignores trailing text, so fractional seconds after the seconds field are accepted and
	 * dropped.
	 */
	public static String formatServerDateToView(String date) {

		if (date == null)
			return "";
		SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

		SimpleDateFormat toFormat

		= new SimpleDateFormat("dd/MM/yyyy");
		try {
			L.oldLog("date", date);
			Date ds = s.parse(date);
			 date = toFormat.format(ds);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		
		return date;
		
	}

	/**
	 * Formats the date in the given zone and parses the text back with the same formatter, which
	 * drops any field the pattern lacks; with yyyy-MM-dd the result is midnight of that day in
	 * that zone. A null date or a failed parse gives null.
	 */
	public static Date formatDate(Date date, String forma,
			TimeZone utc)  {
		if(date ==null)
			return null;
		L.oldLog("date>>>>>>>>>>>", date.toString() + " format = "+forma+ " tz = "+utc.getDisplayName());
		SimpleDateFormat sdfAmerica = new SimpleDateFormat(forma);

		sdfAmerica.setTimeZone(utc);

		String formatedDate = sdfAmerica.format(date);
		try {
			date = sdfAmerica.parse(formatedDate);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
		L.oldLog("date<<<<<<<<<<<", date.toString()+ " tz = "+utc.getDisplayName());
		return date;
	}

	/**
	 * Returns only the English AM or PM marker for the device zone; unlike the other helpers it
	 * needs an instance.
	 */
	public String parseTime(Date date) {

		String time = "";
		try {
			
			SimpleDateFormat format = new SimpleDateFormat("a",
					Locale.ENGLISH);
			format.setTimeZone(TimeZone.getDefault());

			time = format.format(date);

		} catch (Exception ex) {
			ex.printStackTrace();
			return "";
		}
		return time;
	}
	
	
	/**
	 * The result depends only on the current DAY_OF_WEEK: true when it is Friday.
	 */
	public static boolean isFriday(){

		Calendar calendar = Calendar.getInstance();
		boolean f = false;
		for (int i=0;i<7;i++ )
	{	int day = calendar.get(Calendar.DAY_OF_WEEK);
	
		switch (day) {
		
		case Calendar.FRIDAY:{
			f=true;
			break;}




			
			
		}

	
	}
		
		L.oldLog("isFriday", f + "");
		return f;
	} 
	
	
	/**
	 * Returns the date seven days back and today as dd/MM/yyyy under the keys "Start" and "end",
	 * whose case differs, so lookups must match exactly.
	 */
	public static HashMap<String, String> getLastWeek(){
		
		Date today = new Date();
      Calendar cal = Calendar.getInstance();
      cal.setTime(today);

      // This will get a date one week before
      cal.add(Calendar.DAY_OF_MONTH, -7);
      Date weekAgo = cal.getTime();
      // Adding the seven days back gives today again as the end.
      cal.add(Calendar.DAY_OF_MONTH, +7);
      Date end = cal.getTime();
      System.out.println(weekAgo+" - "+end);
      SimpleDateFormat s = new SimpleDateFormat("dd/MM/yyyy");
      HashMap<String, String> dateHashMap = new HashMap<String, String>();
     

	dateHashMap.put("Start", s.format(weekAgo));

	dateHashMap.put("end", s.format(end));
	L.oldLog("dateHashMap Start", dateHashMap.get("Start")+" ");
	L.oldLog("dateHashMap end", dateHashMap.get("end")+" ");
      return dateHashMap;
	}
	
	/**
	 * Positive when date2 is later. TimeUnit.convert truncates toward zero, so 90 minutes in HOURS
	 * gives 1.
	 */
	public static long getDateDif(Date date1, Date date2, TimeUnit timeUnit) {
		L.oldLog("getDateDif", " date1="+date1+"  date2="+date2);
        long diffInMillisec = date2.getTime() - date1.getTime();

		return timeUnit.convert(diffInMillisec, TimeUnit.MILLISECONDS);
    }
}
