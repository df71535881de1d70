/*
 * Shows a single zoomable image in a pager cell. onCreateView inflates the cell and registers the
 * fragment as the tap listener of the ImageViewTouch. It then asks Universal Image Loader to
 * display a fixed image URL into that view. When loading finishes, ImageLoadedListener calls
 * initDoubleTap on the same imageView field. The field is package-private so that the listener can
 * reach it.
 */
package com.telvitia.creativelocker.activity.wallpaper.fragment;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.kit.activity.PFragment;
import com.telvitia.creativelocker.kit.util.ImageUtils;
import com.telvitia.creativelocker.ui.imagezoom.ImageViewTouch;

public class ImageFragment extends PFragment implements GestureDetector.OnDoubleTapListener{

    ImageViewTouch imageView;

    /**
     * Created along with the fragment and passed to every displayImage call, so double-tap setup
     * runs once the bitmap arrives.
     */
    private SimpleImageLoadingListener imageLoadListener = new ImageLoadedListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list_cell_pager, container, false);

        imageView = (ImageViewTouch) view.findViewById(R.id.imageViewTouch);
        
        imageView.requestLayout();
        imageView.setTapListener(this);
        
        ImageLoader.getInstance().displayImage("http://t3.baidu.com/it/u=2,993309256&fm=19&gp=0.jpg"
                , imageView
                , ImageUtils.getDefaultOptions()
                , imageLoadListener);

        return view;
    }

    /**
     * Returning false leaves single taps unconsumed.
     */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {

        return false;
    }

    /**
     * Returning true consumes the double tap at this level.
     */
    @Override
    public boolean onDoubleTap(MotionEvent e) {

        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    /**
     * Takes no arguments, so every instance loads the same image.
     */
    public static ImageFragment newInstance(){
        return new ImageFragment();
    }
}
