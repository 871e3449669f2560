/*
 * Tests the submission form reached from the home grid. open finds the grid item of type
 * "Submission" and starts the screen it requests. choose picks a category from the dialog, and
 * pick answers the image selector with freshly written JPEG files. The tests post a story with
 * photos and read it back from the server's category list, check that each missing field is
 * refused in turn, and leave the screen while the reply is pending.
 */
package com.belberix.shnews.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.belberix.shnews.AppTest;
import com.belberix.shnews.R;
import com.belberix.shnews.base.util.CustomCancelDialog;
import com.belberix.shnews.home.bean.Navigator;
import com.belberix.shnews.home.view.EamilActivity;
import com.belberix.shnews.home.view.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import javax.imageio.ImageIO;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import newsserver.NewsServer;

public class SubmissionFragmentTest extends AppTest {

	/** The 投稿 item of the home grid opens EamilActivity; its fragment is returned. */
	static SubmissionFragment open() {
		MainActivity main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		HomeMainFragment home = (HomeMainFragment) main.getSupportFragmentManager().findFragmentByTag("mainnew");
		waitFor(() -> home.mGridView.getAdapter() != null);
		int i = 0;
		// Finds the item by its type rather than at a fixed position in the grid.
		while (!"Submission".equals(((Navigator) home.mGridView.getItemAtPosition(i)).getNtype())) {
			i++;
		}
		home.mGridView.performItemClick(null, i, 0);
		// The grid tap only records an intent. Starting that intent yields EamilActivity, whose
		// fragment is placed in the content view.
		EamilActivity a = start(EamilActivity.class, next(main));
		return (SubmissionFragment) a.getSupportFragmentManager().findFragmentById(android.R.id.content);
	}

	/** Picks the category from the dialog listing the map's names. */
	static void choose(SubmissionFragment f, String name) {
		f.lanmu_choose.performClick();
		ShadowAlertDialog d = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		List<CharSequence> items = Arrays.asList(d.getItems());
		// The names are compared as sets, because the dialog lists a map's names and that order is
		// not fixed.
		assertEquals(new HashSet<>(Arrays.asList("要闻", "本地", "财经", "图集", "专题")), new HashSet<>(items));
		d.clickOnItem(items.indexOf(name));
		assertEquals(name, f.lanmu_name.getText().toString());
	}

	/** Taps the add tile, 从相册选择, and answers the selector with n new JPEG files. */
	static void pick(SubmissionFragment f, GridView grid, int n, int max) throws Exception {
		// The last grid cell is the add tile, so its position is count - 1.
		grid.performItemClick(null, grid.getCount() - 1, 0);
		ArrayList<View> gallery = new ArrayList<>();
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(gallery, "从相册选择",
				View.FIND_VIEWS_WITH_TEXT);
		gallery.get(0).performClick();
		Activity a = f.getActivity();
		Intent selector = shadowOf(a).getNextStartedActivity();
		assertEquals(MultiImageSelectorActivity.class.getName(), selector.getComponent().getClassName());
		// The selector is asked for at most the remaining photo slots: 9 when only the add tile is
		// shown, 8 once one photo is kept.
		assertEquals(max, selector.getIntExtra("max_select_count", 0));
		ArrayList<String> paths = new ArrayList<>();
		for (int i = 0; i < n; i++) {
			// File names include the current grid count, so a second pick never overwrites the
			// files of the first.
			File jpg = new File(Environment.getExternalStorageDirectory(), "p" + grid.getCount() + "_" + i + ".jpg");
			// A blank 300 by 200 image is enough to write a valid JPEG.
			ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "jpg", jpg);
			paths.add(jpg.getPath());
		}
		shadowOf(a).receiveResult(selector, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
	}

	@Test
	public void submissionPostsTheNewsAndEveryPhoto() throws Exception {
		SubmissionFragment f = open();
		GridView grid = (GridView) f.getView().findViewById(R.id.gridView1);
		choose(f, "本地");
		f.lanmu_title.setText("市民投稿");
		f.lanmu_content.setText("路边开满了花。");
		pick(f, grid, 2, 9);
		// Two photos plus the add tile make 3 cells.
		assertEquals(3, grid.getAdapter().getCount());
		// Calls the long-click listener directly on position 0, asking to remove the first photo.
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
		assertTrue(readable(ShadowDialog.getLatestDialog(), "您确定要移除么?"));
		((CustomCancelDialog) ShadowDialog.getLatestDialog()).getPostiveButton().performClick();
		// Confirming the removal leaves one photo and the add tile.
		assertEquals(2, grid.getAdapter().getCount());
		pick(f, grid, 8, 8);
		// One kept photo and eight new ones reach the limit of nine, plus the add tile, for 10
		// cells.
		assertEquals(10, grid.getAdapter().getCount());
		// Position 9 is now the add tile, and tapping it only shows a toast.
		grid.performItemClick(null, 9, 0);
		assertEquals("不能添加更多图片", toast());

		f.tgsave.performClick();
		waitForToast("投稿完成");
		// The newest story of category 2 comes first, so row 0 is the one just sent.
		JSONObject news = new JSONObject(post("News/list", "categoryId=2")).getJSONArray("Rows").getJSONObject(0);
		assertEquals("市民投稿", news.getString("NewsTitle"));
		assertEquals("路边开满了花。", news.getString("Content"));
		// All nine photos reached the server, both in the count and in the image list.
		assertEquals(9, news.getInt("ImageNum"));
		assertEquals(9, news.getJSONArray("Imagelist").length());
		assertNotNull(ImageIO.read(new URL(news.getString("MainPic")))); // the photo arrived as a JPEG
	}

	@Test
	public void emptyCategoryTitleOrContentIsRefused() {
		SubmissionFragment f = open();
		// The fields are checked in order (category, then title, then content), and each tap stops
		// at the first one missing.
		f.tgsave.performClick();
		assertEquals("请选择栏目", toast());
		choose(f, "财经");
		f.tgsave.performClick();
		assertEquals("请填写标题", toast());
		f.lanmu_title.setText("标题");
		f.tgsave.performClick();
		assertEquals("请填写内容", toast());
	}

	@Test
	public void leavingBeforeTheReplyDoesNotCrash() {
		SubmissionFragment f = open();
		choose(f, "要闻");
		f.lanmu_title.setText("标题");
		f.lanmu_content.setText("内容");
		synchronized (NewsServer.class) { // the stub server answers after the screen is gone
			f.tgsave.performClick();
			InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(f.getActivity());
		}
		// The completion toast still appears after the activity is destroyed, without a crash.
		waitForToast("投稿完成");
	}
}
