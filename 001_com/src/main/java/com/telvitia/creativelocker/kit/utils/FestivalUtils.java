/*
 * Finds the name of today's festival from two string arrays in the app resources, and returns an
 * empty string when nothing matches. getFestivalName first looks for today's MM/dd among the date
 * entries. If none matches, it asks getSpecialFestivalCode for a code built from movable or
 * locale-specific days and looks that code up in the same array. The locale's language and country
 * are stored in a static field by getFestivalName, and they decide whether the Russian and Chinese
 * rules apply, so that field must be set before the code lookup runs. getInstance creates one
 * shared instance on first use.
 */
package com.telvitia.creativelocker.kit.utils;

import android.content.Context;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.base.Application;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class FestivalUtils {

	public static final String LOG_STRING = "FestivalUtils";

	private static FestivalUtils mInstance;
	private FestivalUtils(){}

	private Locale curLocale;
	private static String country_identifer;

	/** 当前的Locale码：英语》美国 */  
	public static final String LOCALE_en_US = "en_US";  
	/** 当前的Locale码：英语》英国 */  
	public static final String LOCALE_en_GB = "en_GB";  
	/** 当前的Locale码：德语》德国 */  
	public static final String LOCALE_de_DE = "de_DE";  
	/** 当前的Locale码：中文》中国 */  
	public static final String LOCALE_zh_CN = "zh_CN";   
	/** 当前的Locale码：日语》日本 */  
	public static final String LOCALE_ja_JP = "ja_JP";  
	/** 实际取值为俄国的Locale码 */
	public static final String LOCALE_fr_FR = "ru_RU";
	/** 当前的Locale码：俄文》俄国 */
	public static final String LOCALE_ru_RU = "ru_RU";

	public static final String DATE_YYYYMMDD = "yyyy/MM/dd";
	public static final String DATE_MMDD = "MM/dd";

	/**
	 * Keys are either the three numbers passed to DateUtil.getDate for the holidays computed from
	 * them, or the strings Lunar returns for a month-day or year-month-day. Values are codes that
	 * getFestivalName searches for among the resource date entries.
	 */
	public static final Map<String,String> SPECIAL_DAYS = new HashMap<String, String>() {
		{
			put("5/2/0", "sp_Mothers_Day");
			put("6/3/0", "sp_Fathers_Day");
			put("11/4/4", "sp_Thanksgiving_Day");
			put("8/2/6", "ru_RU_sp_Sports_Festival");
			put("正月初一", "zh_CN_sp_Chinese_New_Year");
			put("正月十五", "zh_CN_sp_Lantern_festival");
			put("二月初二", "zh_CN_sp_Spring_agricultural_festival");
			put("2013年二月廿四", "zh_CN_sp_Ching_Ming_Festival");
			put("2014年三月初六", "zh_CN_sp_Ching_Ming_Festival");
			put("2015年二月十七", "zh_CN_sp_Ching_Ming_Festival");
			put("2016年二月廿七", "zh_CN_sp_Ching_Ming_Festival");
			put("2017年三月初八", "zh_CN_sp_Ching_Ming_Festival");
			put("2018年二月廿十", "zh_CN_sp_Ching_Ming_Festival");
			put("2019年三月初一", "zh_CN_sp_Ching_Ming_Festival");
			put("2020年三月十二", "zh_CN_sp_Ching_Ming_Festival");
			put("五月初五", "zh_CN_sp_Dragon_boat_festival");
			put("七月初七", "zh_CN_sp_Tanabata_Festival");
			put("八月十五", "zh_CN_sp_Mid-autumn_festival");
			put("九月初九", "zh_CN_sp_Chung_Yeung_Festival");
			put("腊月初八", "zh_CN_sp_Laba_Day");
			put("腊月廿三", "zh_CN_sp_Small_year");
			put("腊月廿九", "zh_CN_sp_New_Years_Eve");
			put("腊月卅十", "zh_CN_sp_New_Years_Eve");
		}
	};

	public static FestivalUtils getInstance(){
		if(mInstance == null){
			mInstance = new FestivalUtils();
		}
		return mInstance;
	}

	public String getFestivalName(){
		Context cx = Application.context();
		// Changes the default locale for the whole process on every call; the country check below
		// reads the resource configuration's locale, not this default.
		Locale.setDefault(new Locale("en","US"));
		curLocale = cx.getResources().getConfiguration().locale;
		country_identifer = curLocale.getLanguage() + "_" + curLocale.getCountry();

		String festival_name = "";
		// The arrays are read in parallel: index i of the name array belongs to entry i of the
		// date array, and that entry may hold an MM/dd date or a special code.
		String[] festival_date = cx.getResources().getStringArray(R.array.festival_date);
		String[] festival_name_arrays = cx.getResources().getStringArray(R.array.festival_name);

		Calendar todayCalendar = Calendar.getInstance();
		//获取今天的日期
		String todayDateStr = DateUtil.getDateStr(todayCalendar.getTimeInMillis(),"MM/dd");
		//获取列表中符合今天日期的节日
		for(int i = 0; i < festival_date.length; i++){
			String temp_dateStr = festival_date[i];
			if(temp_dateStr.equals(todayDateStr)){
				festival_name = festival_name_arrays[i];
				return festival_name;
			}
		}

		//          今天的日期在festival_array
		//节日资源中没有配置
		//            获取符合的code
		String special_code = getSpecialFestivalCode(todayCalendar);
		//          遍历判断festival_array中是否有符合的Code，有则返回节日的名称
		for(int i = 0; i < festival_date.length; i++){
			String temp_dateStr = festival_date[i];
			if(temp_dateStr.equals(special_code)){
				festival_name = festival_name_arrays[i];
				break;
			}
		}

		return festival_name;
	}

	private String getSpecialFestivalCode(Calendar curCalendar) {
		String result = null;
		//获取今天的日期，yyyy/MM/dd
		String todayDate = DateUtil.getDateStr(curCalendar.getTimeInMillis(),DATE_YYYYMMDD);
		//        2012/12/24 直接返回该日期
		if("2012/12/24".equals(todayDate)){
			result = todayDate;
		}else{
			String todayFullDate = todayDate;
			//MM/dd 格式的今天日期
			todayDate = DateUtil.getDateStr(curCalendar.getTimeInMillis(), DATE_MMDD);
			//判断是否是母亲节
			String mother = DateUtil.getDate(5, 2, 0, DATE_MMDD);
			// Each early return in this chain also skips the Russian and Chinese rules below.
			if(mother.equals(todayDate)){
				return SPECIAL_DAYS.get("5/2/0");
				//判断是否是父亲节
			}else if(DateUtil.getDate(6, 3, 0, DATE_MMDD).equals(todayDate)){
				return SPECIAL_DAYS.get("6/3/0");
				//判断是否是感恩节
			}else if(DateUtil.getDate(11, 4, 4, DATE_MMDD).equals(todayDate)){
				return SPECIAL_DAYS.get("11/4/4");
				//                复活节
			}else if("2013/03/31".equals(todayFullDate)){
				return "sp_Easter";
			}else if("2014/04/20".equals(todayFullDate)){
				return "sp_Easter";
			}else if("2015/04/05".equals(todayFullDate)){
				return "sp_Easter";
			}else if("2016/03/27".equals(todayFullDate)){
				return "sp_Easter";
			}else if("2017/04/16".equals(todayFullDate)){
				return "sp_Easter";
			}else if("2018/04/01".equals(todayFullDate)){
				return "sp_Easter";
			}else if("2019/04/21".equals(todayFullDate)){
				return "sp_Easter";
			}else if("2020/04/14".equals(todayFullDate)){
				return "sp_Easter";

			}else if(country_identifer.equals(LOCALE_ru_RU)){
				//                向后推六天
				Calendar nextWeek = Calendar.getInstance();
				// Calendar is lenient by default, so a day past the end of the year rolls into the
				// next year; for example, 23 February in a non-leap year is day 54, plus 6 gives
				// day 60, which formats as 03/01.
				nextWeek.set(Calendar.DAY_OF_YEAR,Calendar.getInstance().get(Calendar.DAY_OF_YEAR) + 6);
				//                当前日期加几天
				String nextWeekDate = DateUtil.getDateStr(nextWeek.getTimeInMillis(), DATE_MMDD);

				//                判断六天后是否是3月1号，是则返回送走寒冬的节日code
				if("03/01".equals(nextWeekDate)){
					return "ru_RU_sp_Send_Winter_Festival";
				}else if(DateUtil.getDate(8, 2, 6, DATE_MMDD).equals(todayDate)){
					result = SPECIAL_DAYS.get("8/2/6");
				}
			}

			if(country_identifer.equals(LOCALE_zh_CN)){
				Lunar lunar = new Lunar(curCalendar);
				String lunarMonthDay = lunar.getMonthDay();
				// The month-day form is tried first; the year-qualified keys are used only when no
				// month-day key matches.
				if(SPECIAL_DAYS.containsKey(lunarMonthDay)){
					result = SPECIAL_DAYS.get(lunarMonthDay);
				}else{
					String lunarYMD = lunar.getYearMonthDay();
					if(SPECIAL_DAYS.containsKey(lunarYMD)){
						result = SPECIAL_DAYS.get(lunarYMD);
					}
				}
			}else if(country_identifer.equals(LOCALE_ru_RU)){
				if("08/31".equals(todayDate)){
					result = "fr_FR_sp_Big_fake";
				}
			}
		}
		// Null when no rule matched.
		return result;
	}
}
