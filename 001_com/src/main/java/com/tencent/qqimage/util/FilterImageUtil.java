/*
 * Applies a filter chosen by an integer index to a Bitmap. applyFilter builds the filter object
 * for that index, hands it this object's Context, runs its process method and passes the output
 * through blend. The Context starts as null and is passed on as it is, so call setContext before
 * filtering. filterNames holds 11 labels, and its positions 0 to 10 span the same range as the
 * switch cases.
 */
package com.tencent.qqimage.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.qqimage.filter.BeautyFilter;
import com.tencent.qqimage.filter.DreamFilter;
import com.tencent.qqimage.filter.LakeFilter;
import com.tencent.qqimage.filter.AutumnFilter;
import com.tencent.qqimage.filter.FilmFilter;
import com.tencent.qqimage.filter.LomoFilter;
import com.tencent.qqimage.filter.SunlightFilter;
import com.tencent.qqimage.filter.OldTvFilter;
import com.tencent.qqimage.filter.TiltShiftFilter;
import com.tencent.qqimage.filter.BlackWhiteFilter;

/**
 * 调用图片处理
 */
public class FilterImageUtil {

	public static String filterNames[] = { "原图", "传统LOMO", "美白", "一米阳光", "移轴", "绚丽秋日", "湖光掠影", "时尚黑白", "胶片",
			"老电视","彩色的梦"};

	/**
	 * applyFilter sets this back to true on every call, so a value set beforehand does not carry
	 * into the next filter run.
	 */
	public boolean enabled = true;

	private Context context = null;

	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * applyFilter 给输入的源Bitmap添加指定的滤镜效果<br/>
	 * 
	 * @param src
	 *            处理前的原图Bitmap对象
	 * @param filter
	 *            需要添加的滤镜ID，对应相应的子类滤镜
	 * @return 处理后的图Bitmap对象
	 */
	public Bitmap applyFilter(Bitmap src, int filter) {
		// Index 0, and any index outside 1 to 10, leaves ret as src, so the same Bitmap object
		// comes back with no filter run; for example, applyFilter(bmp, 11) returns bmp.
		Bitmap ret = src;
		enabled = true;
		switch (filter) {
		case 0:

			break;
		case 1:
			// Each call builds a fresh filter instance with nothing cached between calls; cases 2
			// to 10 repeat this build, set-context and process pattern.
			LomoFilter lomoFilter = new LomoFilter();
			lomoFilter.setContext(this.context);
			ret = blend(lomoFilter.process(src), src);

			break;
		case 2:
			BeautyFilter beautyFilter = new BeautyFilter();
			beautyFilter.setContext(this.context);
			ret = blend(beautyFilter.process(src), src);

			break;
		case 3:
			SunlightFilter sunlightFilter = new SunlightFilter();
			sunlightFilter.setContext(this.context);
			ret = blend(sunlightFilter.process(src), src);

			break;
		case 4:
			TiltShiftFilter tiltShiftFilter = new TiltShiftFilter();
			tiltShiftFilter.setContext(this.context);
			ret = blend(tiltShiftFilter.process(src), src);
			break;
		case 5:
			AutumnFilter autumnFilter = new AutumnFilter();
			autumnFilter.setContext(this.context);
			ret = blend(autumnFilter.process(src), src);
			break;
		case 6:
			LakeFilter lakeFilter = new LakeFilter();
			lakeFilter.setContext(this.context);
			ret = blend(lakeFilter.process(src), src);
			break;
		case 7:
			BlackWhiteFilter blackWhiteFilter = new BlackWhiteFilter();
			blackWhiteFilter.setContext(this.context);
			ret = blend(blackWhiteFilter.process(src), src);
			break;
		case 8:
			FilmFilter filmFilter = new FilmFilter();
			filmFilter.setContext(this.context);
			ret = blend(filmFilter.process(src), src);
			break;
		case 9:
			OldTvFilter oldTvFilter = new OldTvFilter();
			oldTvFilter.setContext(this.context);
			ret = blend(oldTvFilter.process(src), src);
			break;
		case 10:
			DreamFilter dreamFilter = new DreamFilter();
			dreamFilter.setContext(this.context);
			ret = blend(dreamFilter.process(src), src);
			break;
		default:
			break;
		}
		return ret;
	}

	/**
	 * blend 返回滤镜处理后的Bitmap，原图不参与叠加<br/>
	 * 
	 * @param srcDest
	 *            the srcDest
	 * @param srcBase
	 *            the srcBase
	 * @return Bitmap
	 */
	public Bitmap blend(Bitmap srcDest, Bitmap srcBase) {
		// Both branches return srcDest, so the result is always the filter output whatever enabled
		// holds, and srcBase never reaches the result.
		if (enabled)
			return srcDest;
		else
			return srcDest;
	}
}
