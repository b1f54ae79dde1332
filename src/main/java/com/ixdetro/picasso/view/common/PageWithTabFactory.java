/*
 * Base for tab pages. Subclasses pass their title resource up and build their view in createPage,
 * which HomeActivity calls once per page.
 */
package com.ixdetro.picasso.view.common;

import android.content.Context;
import android.view.View;

/** One page of a tabbed screen: its tab title and the view it builds. */
public abstract class PageWithTabFactory {
    public final int titleResId;

    protected PageWithTabFactory(int titleResId) {
        this.titleResId = titleResId;
    }

    public abstract View createPage(Context context);
}
