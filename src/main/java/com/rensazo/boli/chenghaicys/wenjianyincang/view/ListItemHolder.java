/*
 * Holds the views of an item row as public fields: a main image, text and a second image.
 */
package com.rensazo.boli.chenghaicys.wenjianyincang.view;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 布局对象,ImageView,TextView,一个辅助ImageView
 */
public final class ListItemHolder {
	public ImageView imageView;
	public TextView textView;
	public ImageView secondImageView;
}
