/*
 * Tests two item metadata classes against the shared wallpaper server. The first binds an
 * ImageDirBean row and checks its texts, its selected mark and its asynchronously loaded image.
 * The second checks that WpPrefectureBean's page factories are cached and ordered album then
 * subject, that the album grid fills from /wallpaper/list, and that a failed list fetch leaves a
 * new grid empty.
 */
package com.ixdetro.picasso.model.bean.wallpaper;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdetro.TestServer;
import com.ixdetro.picasso.model.bean.ItemMetaInfo;
import com.ixdetro.picasso.model.bean.ItemViewHolder;
import com.ixdetro.picasso.util.UrlUtil;
import com.ixdetro.picasso.view.common.AlbumPage;
import com.ixdetro.picasso.view.common.PageWithTabFactory;
import com.ixdetro.picasso.view.common.web.InnerWebPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import xma.tukbdian.baidu.R;

import static com.ixdetro.TestServer.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ItemBeansTest {
    /**
     * A fresh, fully set-up plain activity per test instance, used to inflate views and to host
     * them.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static TestServer served() throws Exception {
        TestServer server = TestServer.wallpaperServer();
        // Serves a real PNG from the app resources so image loaders can decode it; the path is
        // resolved against the working directory the tests run in.
        server.bodies.put("/t.png", Files.readAllBytes(Paths.get("src/main/res/mipmap-mdpi/splash.png")));
        return server;
    }

    @Test
    public void imageDirRowShowsImageNameCountAndSelectedMark() throws Exception {
        ItemMetaInfo<ImageDirBean> meta = ImageDirBean.getMetaInfo();
        // Getting the same instance twice shows the metadata is cached.
        assertSame(meta, ImageDirBean.getMetaInfo());
        ImageDirBean bean = new ImageDirBean();
        bean.name = "相机";
        bean.imageCount = 12;
        bean.firstImagePath = served().base + "t.png";
        View row = LayoutInflater.from(activity).inflate(meta.itemLayoutResId, null);
        activity.setContentView(row);
        ItemViewHolder<ImageDirBean> holder = meta.createItemViewHolder(row, 0, bean);
        holder.updateView(activity, 0, bean);
        assertEquals("相机", ((TextView) row.findViewById(R.id.dir_name_tv)).getText().toString());
        // The count is the number followed by a fixed suffix, so 12 gives "12张".
        assertEquals("12张", ((TextView) row.findViewById(R.id.dir_count_tv)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.dir_selected_iv).getVisibility());
        // Rebinding the same holder after the flag changes must update visibility, not just the
        // first bind.
        bean.isSelected = true;
        holder.updateView(activity, 0, bean);
        assertEquals(View.VISIBLE, row.findViewById(R.id.dir_selected_iv).getVisibility());
        waitFor(() -> ((ImageView) row.findViewById(R.id.dir_image_iv)).getDrawable() != null);
    }

    @Test
    public void prefecturePagesShowTheServersWallpapersAndSubject() throws Exception {
        TestServer server = served();
        // Two items, only the first with a thumb url, so the adapter must hold 2 while only the
        // first row loads an image.
        server.put("/wallpaper/list", "[{\"name\":\"星空\",\"thumb\":\"" + server.base + "t.png\"},{\"name\":\"海边\"}]");
        ItemMetaInfo<WpPrefectureBean> meta = WpPrefectureBean.getMetaInfo();
        assertSame(meta, new WpPrefectureBean().metaInfo());
        List<PageWithTabFactory> factories = meta.getPageFactories(activity);
        // Null returns the same list, so after the first call the factories are not rebuilt and
        // the context is not needed.
        assertSame(factories, meta.getPageFactories(null));
        assertEquals(Arrays.asList("album", "subject"), meta.getPageFactoriesIndexNames(activity));
        assertSame(WpBean.getMetaInfo(), ((AlbumPage<?>) factories.get(0)).metaInfo);
        InnerWebPage subject = (InnerWebPage) factories.get(1);
        assertSame(meta, subject.owner);
        assertEquals(R.string.subject, subject.titleResId);
        // Creating the subject page loads the subject url into its WebView right away.
        assertEquals(UrlUtil.getWebSubjectUrl(), shadowOf((WebView) subject.createPage(activity)).getLastLoadedUrl());

        GridView grid = (GridView) factories.get(0).createPage(activity);
        activity.setContentView(grid);
        // The list is fetched off the main thread; waitFor pumps the looper until the adapter
        // holds both items.
        waitFor(() -> grid.getAdapter().getCount() == 2);
        View first = grid.getChildAt(0);
        assertEquals("星空", ((TextView) first.findViewById(R.id.wp_name_tv)).getText().toString());
        waitFor(() -> ((ImageView) first.findViewById(R.id.wp_thumb_iv)).getDrawable() != null);

        // With the body removed, the list path now answers 404.
        server.bodies.remove("/wallpaper/list");
        // Taken before the new page is created, so the wait below proves that page made its own
        // request.
        int requests = server.hits.get("/wallpaper/list");
        GridView empty = (GridView) factories.get(0).createPage(activity);
        waitFor(() -> server.hits.get("/wallpaper/list") > requests);
        // Runs what the failed fetch posted to the main thread before checking the adapter stayed
        // empty.
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(0, empty.getAdapter().getCount());
    }
}
