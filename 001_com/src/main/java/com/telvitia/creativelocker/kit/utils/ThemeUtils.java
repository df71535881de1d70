/*
 * Loads a lock-screen theme from another package and fills it with the drawables it needs.
 * parserAPK opens that package's raw "theme" XML and turns every start tag into a Component,
 * stored in a Theme under its tag name. loadThemeResource is then called on the parsed Theme. It
 * always loads the wallpaper first, then picks one slider loader from the Theme component's style
 * code. Each loader keeps the theme's own drawable and falls back to a built-in named drawable
 * where one exists. A required image that cannot be loaded ends in a RuntimeException.
 */
package com.telvitia.creativelocker.kit.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import com.telvitia.creativelocker.api.model.Theme;
import com.telvitia.creativelocker.config.ButtomComponent;
import com.telvitia.creativelocker.config.CloverComponment;
import com.telvitia.creativelocker.config.Component;
import com.telvitia.creativelocker.config.ComponmentFactory;
import com.telvitia.creativelocker.config.IllegalConfigException;
import com.telvitia.creativelocker.config.IphoneComponent;
import com.telvitia.creativelocker.config.ThemeComponent;
import com.telvitia.creativelocker.config.VerticalComponent;
import com.telvitia.creativelocker.config.WallpaperComponent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Theme Utils
 */
public final class ThemeUtils
{
	public static final String TAG = ThemeUtils.class.getSimpleName();
	
	/**
	 * Reads the raw "theme" resource of packName with a pull parser and hands each START_TAG to
	 * the component factory, including the root tag, keyed by its tag name. It returns null when
	 * the stream cannot be opened, or when any Exception or OutOfMemoryError happens during
	 * parsing; the error is logged. The finally block closes the stream on every path once it has
	 * opened.
	 */
	public static Theme parserAPK(Context context, String packName) throws XmlPullParserException, IOException, IllegalConfigException
	{
		Theme themeVo = new Theme();
		themeVo.setPackageName(packName);
		
		// A null stream here means the resource was not found or could not be opened.
		InputStream is = getXmlIs("theme", context, packName);
		XmlPullParser xmlParser = Xml.newPullParser();
		if (is != null)
		{
		
			try
			{
				xmlParser.setInput(is, "utf-8");
				int evtType = xmlParser.getEventType();
				while (evtType != XmlPullParser.END_DOCUMENT)
				{
					switch (evtType)
					{
						case XmlPullParser.START_TAG:
							String tag = xmlParser.getName();
							Component comp = ComponmentFactory.getInstance().createComponment(xmlParser, tag, packName, context);
							themeVo.addComponent(tag, comp);
							break;
						default:
							break;
					}
					// next() advances past text and end tags too, so only START_TAG events reach
					// the factory.
					evtType = xmlParser.next();
				}
				return themeVo;
			}
			catch (Exception e)
			{
				Log.e(TAG, String.valueOf(e.getMessage()));
			}
			catch (OutOfMemoryError e)
			{
				Log.e(TAG, String.valueOf(e.getMessage()));
			}
			finally
			{
				IOUtils.closeQuietly(is);
			}
		}
		return null;
	}
	
	/**
	 * 通过资源名创建输入流
	 */
	private static InputStream getXmlIs(final String resName, Context context, String packName)
	{
		InputStream stream = null;
		try
		{
			Resources resources = context.getResources();
			int resId = resources.getIdentifier(resName, "raw", packName);
			stream = resources.openRawResource(resId);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return stream;
	}
	
	/**
	 * The background is loaded before any slider, and it loads whatever the style. The style codes
	 * "09", "01", "08" and "11" select the bottom, iphone, vertical and clover loaders. Any other
	 * code loads no slider. A theme with no Theme component is treated as using the bottom slider.
	 */
	public static void loadThemeResource(Context context, Theme theme)
	{
		ThemeUtils.loadBackgroundResource(context, theme);
		ThemeComponent comp = (ThemeComponent) theme.getComponent("Theme");
		if (comp != null)
		{
			if (comp.getStyle().equals("09"))
			{
				ThemeUtils.loadButtomSliderResource(context, theme);
			}
			else if (comp.getStyle().equals("01"))
			{
				// iphone
				ThemeUtils.loadIphoneSliderResource(context, theme);
			}
			else if (comp.getStyle().equals("08"))
			{
				// vertical
				ThemeUtils.loadVerticalSliderResource(context, theme);
			}
			else if (comp.getStyle().equals("11") )
			{
				// clover 
				ThemeUtils.loadCloverSliderResource(context, theme);
			}
		}
		else
		{
			ThemeUtils.loadButtomSliderResource(context, theme);
		}
	}
	
	
	
	
	/**
	 * 把背景图加载到内存中
	 */
	private static void loadBackgroundResource(Context context, Theme theme)
	{
		Drawable drawable = null;
		String wpPath = null;
		
		if ("1".equals(SettingUtils.getRandomWallpaperType()) || "2".equals(SettingUtils.getRandomWallpaperType()))
		{
			if (SettingUtils.getCurrentWallpaperModel() == 1)
			{
				SettingUtils.setCurrentWallpaperModel(0);
			}
			else if (SettingUtils.getCurrentWallpaperModel() == 2)
			{
				SettingUtils.setCurrentWallpaperModel(0);
			}
			else if ("1".equals(SettingUtils.getRandomWallpaperType()))
			{
				// Type "1" picks a new random wallpaper at most once a day. It does so only when
				// today is strictly later than the saved last random date.
				String now = DateUtil.getNow("yyyy-MM-dd");
				if (TimeUtils.compareDate(now, SettingUtils.getLastRandomDate()) == 1)
				{
					SettingUtils.setLastRandomDate(now);
					wpPath = LockUtils.getRandomWallpaper(context);
					SettingUtils.setCurWallpaper(wpPath);
				}
			}
			else if ("2".equals(SettingUtils.getRandomWallpaperType()))
			{
				wpPath = LockUtils.getRandomWallpaper(context);
				// Type "2" picks on every call, but nextInt(10) gives 0..9. Results 7, 8 and 9
				// clear the path, so in about 3 of 10 calls null is stored instead of the random
				// pick.
				Random random = new Random();
				int index = random.nextInt(10);
				if (index > 6)
				{
					wpPath = null;
				}
				SettingUtils.setCurWallpaper(wpPath);
			}
		}
		
		// Whatever the branches above stored, the saved current wallpaper is re-read and used only
		// if it names an existing file.
		wpPath = SettingUtils.getCurWallpaper();
		if (!TextUtils.isEmpty(wpPath))
		{
			File f = new File(wpPath);
			if (f.exists())
			{
				drawable = LockUtils.loadDrawableByPath(context, wpPath);
			}
		}
		
		WallpaperComponent comp = (WallpaperComponent) theme.getComponent("Wallpaper");
		// Fallback order: the saved wallpaper file, then the Wallpaper component's src, then the
		// bundled drawable named "background".
		if (drawable == null)
		{
			if (comp != null)
			{
				drawable = comp.getScaleDrawable(context, comp.getSrc());
			}
			else
			{
				drawable = LockUtils.loadScaleDrawableByName(context, "background");
			}
		}
		
		if (drawable == null)
		{
			throw new RuntimeException("load resource fail");
		}
		
		if (comp != null)
		{
			comp.setWallpaperDrawable(drawable);
		}
		else
		{
			theme.setDefaultWallpaperDrawable(drawable);
		}
	}
	
	/**
	 * 把底部滑块滚动背景加载到内存中
	 */
	private static void loadButtomSliderResource(Context context, Theme theme)
	{
		Drawable drawable = null;
		ButtomComponent comp = (ButtomComponent) theme.getComponent("Buttom");
		if (comp != null)
		{
			drawable = comp.getScaleDrawable(context, comp.getBackground());
		}
		if (drawable == null)
		{
			drawable = LockUtils.loadScaleDrawableByName(context, "slider_buttom");
		}
		if (drawable == null)
		{
			throw new RuntimeException("load resource fail");
		}
		
		if (comp != null)
		{
			comp.setBackgroundDrawable(drawable);
		}
		else
		{
			theme.setButtomSliderBackgroundDrawable(drawable);
		}
	}
	
	/**
	* 加载iphone滑块资源
	*/
	private static void loadIphoneSliderResource(Context context, Theme theme)
	{
		Drawable drawable = null;
		IphoneComponent comp = (IphoneComponent) theme.getComponent("Iphone");
		if (comp != null)
		{
			drawable = comp.getScaleDrawable(context, comp.getSlider());
			if (drawable == null)
			{
				throw new RuntimeException("load resource fail");
			}
			comp.setSliderDrawable(drawable);
			
			drawable = comp.getScaleDrawable(context, comp.getSliderBackground());
			if (drawable == null)
			{
				throw new RuntimeException("load resource fail");
			}
			comp.setSliderBackgroundDrawable(drawable);
			
			drawable = comp.getScaleDrawable(context, comp.getSliderOuterBackground());
			if (drawable == null)
			{
				throw new RuntimeException("load resource fail");
			}
			comp.setSliderOuterBackgroundDrawable(drawable);
		}
	}
	
	/**
	* 加载垂直滑块资源
	*/
	private static void loadVerticalSliderResource(Context context, Theme theme)
	{
		VerticalComponent comp = (VerticalComponent) theme.getComponent("Vertical");
		if (!TextUtils.isEmpty(comp.getBackground()))
		{
			Drawable background = comp.getScaleDrawable(context, comp.getBackground());
			if (background == null)
			{
				throw new RuntimeException("load resource fail");
			}
			comp.setSliderBackgroundDrawable(background);
		}
		
		if (!TextUtils.isEmpty(comp.getSlider()))
		{
			Drawable slider = comp.getScaleDrawable(context, comp.getSlider());
			if (slider == null)
			{
				throw new RuntimeException("load resource fail");
			}
			comp.setSliderDrawable(slider);
			
		}
	}
	
	/**
	 * 加载四叶草滑块资源
	 */
	private static void loadCloverSliderResource(Context context, Theme theme)
	{
		CloverComponment comp = (CloverComponment) theme.getComponent("Clover");
		if (!TextUtils.isEmpty(comp.getSliderLeft()))
		{
			Drawable slider = comp.getScaleDrawable(context, comp.getSliderLeft());
			if (slider == null)
			{
				throw new RuntimeException("load resource left fail");
			}
			comp.setSliderLeftDrawable(slider);
			
		}
		
		if (!TextUtils.isEmpty(comp.getSliderTop()))
		{
			Drawable slider = comp.getScaleDrawable(context, comp.getSliderTop());
			if (slider == null)
			{
				throw new RuntimeException("load resource top fail");
			}
			comp.setSliderTopDrawable(slider);
			
		}
		
		if (!TextUtils.isEmpty(comp.getSliderRight()))
		{
			Drawable slider = comp.getScaleDrawable(context, comp.getSliderRight());
			if (slider == null)
			{
				throw new RuntimeException("load resource right fail");
			}
			comp.setSliderRightDrawable(slider);
			
		}
		
		if (!TextUtils.isEmpty(comp.getSliderBottom()))
		{
			Drawable slider = comp.getScaleDrawable(context, comp.getSliderBottom());
			if (slider == null)
			{
				throw new RuntimeException("load resource bottom fail");
			}
			comp.setSliderBottomDrawable(slider);
			
		}
	}
}
