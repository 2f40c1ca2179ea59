/*
 * Stand-in for the ad SDK's banner view, which can't be had here. It loads no ad: it shows a
 * plain "AD" label where the banner would be.
 */
package net.youmi.android;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

public class AdView extends TextView {

	public AdView(Context context) {
		super(context);
		setText("AD");
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.DKGRAY);
	}
}
