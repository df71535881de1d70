/*
 * Turns an XML element's tag name into the matching Component subclass, built with the theme
 * package name, and lets it read its attributes from the parser through initAllAttrs. Tag names
 * are compared exactly, case included, and an unrecognized tag yields a ThemeComponent that reads
 * no attributes.
 */
package com.telvitia.creativelocker.config;

import android.content.Context;

import org.xmlpull.v1.XmlPullParser;

public class ComponmentFactory {
    private static ComponmentFactory mInstance;
    private ComponmentFactory() {
    }
    
    /**
     * Created lazily on the first call; the factory holds no state, so the instance serves only as
     * a shared entry point.
     */
    public static ComponmentFactory getInstance(){
        if(mInstance == null){
            mInstance = new ComponmentFactory();
        }
        return mInstance;
    }
    
    public Component createComponment(XmlPullParser parser,String tagName,String packageName,Context context){
        Component component = null;
        if ("Theme".equals(tagName)) {
            component = new ThemeComponent(packageName, tagName);
        } else if ("Wallpaper".equals(tagName)) {
            component = new WallpaperComponent(packageName, tagName);
        } else if ("Signature".equals(tagName)) {
            component = new SignatureComponent(packageName, tagName);
        } else if ("Mark".equals(tagName)) {
            component = new MarkComponent(packageName, tagName);
        } else if ("DigitTime".equals(tagName)) {
            component = new DigitTimeComponment(packageName, tagName);
        } else if ("Vertical".equals(tagName)) {
            component = new VerticalComponent(packageName, tagName);
        } else if ("Buttom".equals(tagName)) {
            component = new ButtomComponent(packageName, tagName);
        } else if ("Iphone".equals(tagName)) {
            component = new IphoneComponent(packageName, tagName);
        } 
        else if("Clover".equals(tagName)){
            component = new CloverComponment(packageName,tagName);
        }
        else if("Menu".equals(tagName)){
            component = new MenuComponent(packageName,tagName);
        }
        else if("GlowPad".equals(tagName)){
            component = new GlowPadComponent(packageName,tagName);
        }
        
        // initAllAttrs runs only for recognized tags, and any IllegalConfigException it throws
        // propagates to the caller. The fallback ThemeComponent skips that call, so its tag is
        // never verified and its alignment and margins keep their defaults.
        if(component!=null){
            component.initAllAttrs(context, parser);
        }
        else{
            component = new ThemeComponent(packageName,tagName);
        }
        return component;
    }
}
