/*
 * Stand-in for GifView of the outside library com.ant.liao, which no package registry serves:
 * a plain View with the constructor that layout inflation calls, so that the app builds and runs.
 * It plays no GIF.
 */
package com.ant.liao;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class GifView extends View {

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
