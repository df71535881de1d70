/*
 * Plugin contract for a text tip: set text by sequence or resource id, read it back.
 */
package com.telvitia.creativelocker.pluginsdk.texttip;

import com.telvitia.creativelocker.pluginsdk.IPlugin;

public interface ITextTipPlugin extends IPlugin{
	
	public void setText(CharSequence text);
	
	public void setText(int resid);
	
	public String getText();

}
