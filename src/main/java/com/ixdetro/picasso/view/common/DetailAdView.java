/*
 * A plain FrameLayout container with only the context constructor; it adds no layout logic.
 */
package com.ixdetro.picasso.view.common;

import android.content.Context;
import android.widget.FrameLayout;

/** Holds the detail native ad. */
public class DetailAdView extends FrameLayout {
    public DetailAdView(Context context) {
        super(context);
    }
}
