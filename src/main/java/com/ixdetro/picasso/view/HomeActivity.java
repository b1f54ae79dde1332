/*
 * Builds the home layout in code: a tab bar above a content frame that fills the rest of the
 * screen. Each page factory from WpPrefectureBean's meta adds one tab and one page at the same
 * index of mTabs and mPages. selectTab relies on that pairing to show exactly one page. All pages
 * are created up front and stay in the frame; a page whose tab is not selected is hidden, not
 * destroyed.
 */
package com.ixdetro.picasso.view;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdetro.picasso.model.bean.ItemMetaInfo;
import com.ixdetro.picasso.model.bean.wallpaper.WpPrefectureBean;
import com.ixdetro.picasso.view.common.PageWithTabFactory;

import java.util.ArrayList;
import java.util.List;

/** The home screen: WpPrefectureBean's pages, one tab per page factory. */
public class HomeActivity extends BaseActivity {
    private final List<TextView> mTabs = new ArrayList<TextView>();
    private final List<View> mPages = new ArrayList<View>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ItemMetaInfo<WpPrefectureBean> meta = WpPrefectureBean.getMetaInfo();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout tabBar = new LinearLayout(this);
        FrameLayout content = new FrameLayout(this);
        root.addView(tabBar);
        // Width match parent, height 0 and weight 1 let the content frame take all the height left
        // under the tab bar.
        root.addView(content, new LinearLayout.LayoutParams(-1, 0, 1));
        for (PageWithTabFactory factory : meta.getPageFactories(this)) {
            // Taken before the tab is added, so it equals this tab's position in both lists.
            final int index = mTabs.size();
            TextView tab = new TextView(this);
            tab.setText(factory.titleResId);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, 24, 0, 24);
            tab.setBackgroundResource(meta.tabDrawableResId);
            tab.setTextColor(getResources().getColorStateList(meta.tabTextColorResId, getTheme()));
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
            // Width 0 with weight 1 shares the bar equally among the tabs; the height wraps the
            // content.
            tabBar.addView(tab, new LinearLayout.LayoutParams(0, -2, 1));
            mTabs.add(tab);
            View page = factory.createPage(this);
            content.addView(page);
            mPages.add(page);
        }
        setContentView(root);
        // Shows the first page and hides the rest; with no factories the loop does nothing.
        selectTab(0);
    }

    private void selectTab(int index) {
        for (int i = 0; i < mTabs.size(); i++) {
            mTabs.get(i).setSelected(i == index);
            mPages.get(i).setVisibility(i == index ? View.VISIBLE : View.GONE);
        }
    }
}
