/*
 * Holds the views of a toggle row as public fields: a main image, text, a toggle button and a
 * second image.
 */
package com.rensazo.boli.chenghaicys.wenjianyincang.view;

import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

/**
 * 布局对象,ImageView,TextView,ToggleButton,一个辅助ImageView
 */
public final class ToggleItemHolder {
	public ImageView imageView;
	public TextView textView;
	public ToggleButton toggleButton;
	public ImageView secondImageView;
}
