/*
 * Drives the SDK's customer-service dialogs in Robolectric against an SdkServer that is started,
 * and logged into, before each test. It covers the contact form, the work-order form with its
 * picture picker, the menu, the order list and the order details. Tests click views looked up by
 * resource name, then use await and settle to let the asynchronous server round trips finish
 * before checking toasts, dialogs and the requests the server recorded. The order helper creates
 * work orders directly through CustomerApiService and can add a support reply through the server's
 * staff-reply route. The picture helper writes image files that the picker finds through
 * MediaStore.
 */
package com.sp.sdk.view;

import static com.jalvitra.hw.app.AppTestSupport.await;
import static com.jalvitra.hw.app.AppTestSupport.login;
import static com.jalvitra.hw.app.AppTestSupport.sentToGame;
import static com.sp.sdk.logic.Constant.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowDialog.getLatestDialog;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.app.Dialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvitra.hw.app.AppTestSupport;
import com.jalvitra.hw.app.MainActivity;
import com.sp.bean.ImageItem;
import com.sp.sdk.core.MainController;
import com.sp.sdk.core.callback.NativeCallback;
import com.sp.sdk.logic.CustomerApiService;
import com.sp.sdk.utils.XResourceUtil;
import com.sp.sdk.utils.imageloader.CustomBitmapUtils;
import com.sp.sdk.utils.imageloader.MemoryCacheUtils;
import com.sp.server.SdkServer;
import com.sp.server.ServiceRoutes;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

/** Customer service against the stand-in server, logged in first. */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest {
    /**
     * A new server and activity per test, so recorded requests and accounts never carry over from
     * one test to the next; tearDown stops the server.
     */
    private SdkServer server;
    private MainActivity activity;

    @Before
    public void setUp() {
        server = AppTestSupport.startServer();
        activity = AppTestSupport.launch(server);
        login(activity);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void contactUsSendsTheFormAndARefusalKeepsItOpen() throws Exception {
        Dialog first = contactUs();
        await(() -> !first.isShowing());
        // Success closes the form, shows the result toast and leaves the question in the first
        // recorded OS_SDK_QUESTION request.
        assertEquals(str("sp_txt_question_result"), getTextOfLatestToast());
        assertEquals("Lost my gems", server.received(OS_SDK_QUESTION).get(0).getString("question"));
        // the server takes the same question once
        Dialog second = contactUs();
        // Waiting for the second recorded request and then settling gives the refusal time to
        // arrive; the form must still be showing afterwards.
        await(() -> server.received(OS_SDK_QUESTION).size() == 2);
        settle();
        assertTrue(second.isShowing());
    }

    @Test
    public void workOrderFormSendsThePickedPictures() throws Exception {
        File small = picture("small.png", png());
        // 9 << 19 is 4,718,592 bytes of zeros; tapping this file is expected to raise the tip
        // dialog instead of selecting it, while the small PNG gets picked.
        picture("big.png", new byte[9 << 19]);
        CustomerDialog form = new CustomerDialog(activity, 0);
        form.show();
        AdapterView<?> cells = (AdapterView<?>) view(form, "sp_gv_list_img");
        in(row(cells, 0), "sp_tv_add").performClick();
        ImagePickDialog picker = (ImagePickDialog) getLatestDialog();
        AdapterView<?> grid = (AdapterView<?>) view(picker, "sp_gv_pick_images");
        // The picker's order of the two files is not fixed, so the small file's index is worked
        // out from the paths: 0 if it comes first, else 1.
        int first = ((ImageItem) grid.getAdapter().getItem(0)).path.equals(small.getPath()) ? 0 : 1;
        row(grid, 1 - first).performClick();
        assertEquals(str("sp_dialog_tip"), text(view(getLatestDialog(), "sp_tv_dialog_tip")));
        row(grid, first).performClick();
        // A picked cell shows its selection number in the checkmark, "1" for the first picture.
        assertEquals("1", text(in(row(grid, first), "checkmark")));
        click(picker, "sp_btn_pick_confirm");
        // After one picture is confirmed, the form's picture grid reports two cells.
        assertEquals(2, cells.getAdapter().getCount());

        type(form, "sp_et_problem_desc", "Shop is broken", "sp_et_email", "a@b.co");
        click(form, "sp_btn_commit");
        await(() -> !form.isShowing());
        assertEquals(str("sp_put_tip"), getTextOfLatestToast());
        // The server logs the commit under the SdkServer tag; the message ending in files [img0]
        // shows that a single file, the small picture, was uploaded.
        assertTrue(ShadowLog.getLogsForTag("SdkServer").stream().anyMatch(log ->
                log.msg.startsWith(KF_WORK_ORDER_COMMIT) && log.msg.contains("Shop is broken") && log.msg.endsWith("files [img0]")));
    }

    @Test
    public void aRecycledPickerCellShowsItsOwnPicture() throws Exception {
        picture("a.png", png());
        picture("b.png", png());
        ImagePickDialog picker = new ImagePickDialog(activity);
        picker.create();
        AdapterView<?> grid = (AdapterView<?>) view(picker, "sp_gv_pick_images");
        Adapter images = grid.getAdapter();
        MemoryCacheUtils memory = CustomBitmapUtils.getInstance().getMemoryCacheUtils();
        String first = ((ImageItem) images.getItem(0)).path;
        String second = ((ImageItem) images.getItem(1)).path;
        // Binding position 1 to a new cell starts loading the second picture; the wait makes sure
        // it is in the memory cache before the cell is reused.
        View cell = images.getView(1, null, grid);
        await(() -> memory.getBitmapFromMemory(second) != null);
        // the cell is bound to the first picture, then to the cached second before the first loads
        images.getView(0, cell, grid);
        images.getView(1, cell, grid);
        // The first picture finishes loading only after the cell has been rebound to the second
        // one, so the final check fails if that late result lands in the reused cell.
        await(() -> memory.getBitmapFromMemory(first) != null);
        settle();
        assertSame(memory.getBitmapFromMemory(second), ((BitmapDrawable) ((ImageView) in(cell, "image")).getDrawable()).getBitmap());
    }

    @Test
    public void menuShowsTheUnreadMailAndOpensFormAndList() throws Exception {
        // An answered order leaves unread mail; the flag is cleared by hand, and the fresh login
        // must set it again from the server.
        order("Where is my pack?", "Resent");
        MainController.getInstance().isHasNotReadMsg = false;
        login(activity);
        await(() -> MainController.getInstance().isHasNotReadMsg);
        OrderOptionDialog menu = new OrderOptionDialog(activity);
        menu.show();
        // The red-dot drawable shows while mail is unread; after the order list is opened, the
        // menu falls back to the plain mail icon.
        assertMail("ic_sp_email_redpoint", view(menu, "sp_tv_redpoint"));
        click(menu, "rl_order_option");
        assertTrue(getLatestDialog() instanceof CustomerDialog);
        click(menu, "rl_order_option1");
        assertTrue(getLatestDialog() instanceof ProblemListDialog);
        assertMail("ic_sp_email", view(menu, "sp_tv_redpoint"));
    }

    @Test
    public void listShowsOrdersWithTheRedDotAndMarksThemRead() throws Exception {
        Dialog empty = new ProblemListDialog(activity);
        empty.show();
        // With no orders yet, the list shows its no-data view once the server has answered.
        await(() -> view(empty, "sp_tv_nodata").getVisibility() == View.VISIBLE);
        int id = order("Where is my pack?", "Resent");
        order("Second question", null);
        Dialog list = new ProblemListDialog(activity);
        list.show();
        AdapterView<?> rows = (AdapterView<?>) view(list, "lv_sp_kf");
        await(() -> rows.getAdapter() != null);
        assertEquals(View.VISIBLE, rows.getVisibility());
        // Row 0 is expected to be the answered order and row 1 the unanswered one, so only the
        // first carries the red dot.
        View answered = row(rows, 0);
        assertMail("ic_sp_email_redpoint", in(answered, "sp_tv_redpoint"));
        assertMail("ic_sp_email", in(row(rows, 1), "sp_tv_redpoint"));
        answered.performClick();
        assertTrue(getLatestDialog() instanceof KFDetailsListDialog);
        // Opening the answered order sends exactly one KF_WORK_ORDER_READ request, whose work_id
        // is that order's id.
        await(() -> server.received(KF_WORK_ORDER_READ).size() == 1);
        assertEquals(String.valueOf(id), server.received(KF_WORK_ORDER_READ).get(0).getString("work_id"));
        // read: the next login finds nothing unread
        MainController.getInstance().isHasNotReadMsg = true;
        login(activity);
        await(() -> !MainController.getInstance().isHasNotReadMsg);
    }

    @Test
    public void detailsShowTheThreadPreviewSaveAndAskAgain() throws Exception {
        int id = order("Where is my pack?", "Resent", Uri.fromFile(picture("shot.png", png())));
        KFDetailsListDialog details = new KFDetailsListDialog(activity, id);
        details.show();
        AdapterView<?> rows = (AdapterView<?>) view(details, "lv_yl_kf_details");
        // Two rows: the player's question, then the support reply.
        await(() -> rows.getAdapter().getCount() == 2);
        View question = row(rows, 0);
        assertEquals(View.VISIBLE, in(question, "yl_ll_questoin").getVisibility());
        assertEquals("Where is my pack?", text(in(question, "tv_describe")));
        assertEquals(View.VISIBLE, in(row(rows, 1), "yl_ll_reply").getVisibility());
        assertEquals("Resent", text(in(row(rows, 1), "tv_service_describe")));

        // Tapping the question's first picture opens the full-screen preview, which loads the
        // image asynchronously.
        row((AdapterView<?>) in(question, "yl_gv_list_img"), 0).performClick();
        View preview = view(details, "yl_iv_preview");
        assertEquals(View.VISIBLE, view(details, "yl_fl_preview").getVisibility());
        await(() -> ((ImageView) preview).getDrawable() != null);
        // A long press followed by confirm saves the picture into GameDownload on external
        // storage; exactly one non-empty file must appear there.
        preview.performLongClick();
        click(getLatestDialog(), "sp_btn_dialog_confirm");
        File[] saved = new File(Environment.getExternalStorageDirectory(), "GameDownload").listFiles();
        assertTrue(saved.length == 1 && saved[0].length() > 0);
        // Back closes the preview and shows the detail view again without dismissing the dialog.
        details.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, view(details, "yl_fl_preview").getVisibility());
        assertEquals(View.VISIBLE, view(details, "ll_detail").getVisibility());
        assertTrue(details.isShowing());

        // Asking again opens a form whose commit reuses this order's work_id. Index 1 is that
        // commit, since index 0 came from the order helper, and the thread grows to three rows.
        click(details, "yl_btn_re_ask");
        Dialog form = getLatestDialog();
        type(form, "sp_et_problem_desc", "Still missing", "sp_et_email", "a@b.co");
        click(form, "sp_btn_commit");
        await(() -> rows.getAdapter().getCount() == 3);
        assertEquals(id, server.received(KF_WORK_ORDER_COMMIT).get(1).getInt("work_id"));
    }

    @Test
    public void anImageThatDoesNotDecodeIsNotSaved() throws Exception {
        // as on a device: bytes that are no image decode to null
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        int id = order("Where is my pack?", null, Uri.fromFile(picture("shot.png", new byte[16])));
        KFDetailsListDialog details = new KFDetailsListDialog(activity, id);
        details.show();
        AdapterView<?> rows = (AdapterView<?>) view(details, "lv_yl_kf_details");
        // No reply was added, so the thread holds just the question row.
        await(() -> rows.getAdapter().getCount() == 1);
        row((AdapterView<?>) in(row(rows, 0), "yl_gv_list_img"), 0).performClick();
        view(details, "yl_iv_preview").performLongClick();
        click(getLatestDialog(), "sp_btn_dialog_confirm");
        assertEquals(str("sp_photo_save_fall"), getTextOfLatestToast());
        // Arrays.toString prints [] only for a directory that exists and is empty; for a missing
        // directory list returns null, which would print "null".
        assertEquals("[]", Arrays.toString(new File(Environment.getExternalStorageDirectory(), "GameDownload").list()));
    }

    @Test
    public void formsCheckTheirFieldsBeforeSending() {
        Dialog contact = new ContaceUsDialog(activity);
        contact.show();
        // Each step clicks confirm, expects the toast for the first field still wrong, then fixes
        // that field. For example, the fourth step types a@b, and the next click reports it as not
        // a valid email.
        String[][] steps = {{"et_gamename", "Space", "sp_txt_gamename_msg"}, {"et_charactername", "Hero", "sp_txt_charactername_msg"},
                {"et_server", "S1", "sp_txt_server_msg"}, {"et_email", "a@b", "sp_txt_email_msg"},
                {"et_email", "a@b.co", "sp_txt_isemail"}, {"et_question", "x", "sp_txt_question_msg"}};
        for (String[] step : steps) {
            click(contact, "btn_comfirm");
            assertEquals(str(step[2]), getTextOfLatestToast());
            type(contact, step[0], step[1]);
        }
        // The work-order form checks the description first and then the email; after settling,
        // neither form has sent anything.
        Dialog form = new CustomerDialog(activity, 0);
        form.show();
        click(form, "sp_btn_commit");
        assertEquals(str("sp_putin_question"), getTextOfLatestToast());
        type(form, "sp_et_problem_desc", "x");
        click(form, "sp_btn_commit");
        assertEquals(str("sp_txt_email_msg"), getTextOfLatestToast());
        settle();
        assertTrue(server.received(OS_SDK_QUESTION).isEmpty());
        assertTrue(server.received(KF_WORK_ORDER_COMMIT).isEmpty());
    }

    // a work order of the player, answered by support when reply is given
    private int order(String question, String reply, Uri... pictures) throws Exception {
        // A one-slot array lets the anonymous callback hand the raw result back to the waiting
        // test.
        String[] answer = new String[1];
        CustomerApiService.getInstance().commitWorkorder("Space", "Hero", question, "S1", "1", "r1", "a@b.co", 0,
                Arrays.asList(pictures), new NativeCallback() {
                    @Override
                    public void onResult(String result) {
                        answer[0] = result;
                    }
                });
        await(() -> answer[0] != null);
        // The commit result is JSON whose id field is the new order's work id.
        int id = new JSONObject(answer[0]).getInt("id");
        if (reply != null) {
            // A plain GET on the staff-reply route adds the support reply; the stream is opened
            // only to send the request and is closed at once.
            new URL(server.getBaseUrl() + ServiceRoutes.STAFF_REPLY + "?work_id=" + id + "&content=" + reply).openStream().close();
        }
        return id;
    }

    /**
     * Fills every contact field with valid values and confirms without waiting, so each caller
     * decides what to wait for.
     */
    private ContaceUsDialog contactUs() {
        ContaceUsDialog dialog = new ContaceUsDialog(activity);
        dialog.show();
        type(dialog, "et_gamename", "Space", "et_charactername", "Hero", "et_server", "S1", "et_email", "a@b.co",
                "et_question", "Lost my gems");
        click(dialog, "btn_comfirm");
        return dialog;
    }

    // time for an answer that would change the screen
    private static void settle() {
        // Polls await until 300 ms of wall time have passed, so that pending answers can arrive
        // before a check that nothing changed.
        long end = System.currentTimeMillis() + 300;
        await(() -> System.currentTimeMillis() > end);
    }

    /**
     * Encodes a blank 8 by 8 ARGB bitmap as PNG bytes, giving a small image that decodes.
     */
    private static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    // MediaStore names the file, the test writes it
    private File picture(String name, byte[] bytes) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        // Inserting only a display name lets the provider choose the path, which is read back from
        // the DATA column; the parent directories may not exist yet, hence mkdirs.
        Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        File file;
        try (Cursor cursor = activity.getContentResolver().query(uri, new String[] {MediaStore.Images.Media.DATA}, null, null, null)) {
            cursor.moveToFirst();
            file = new File(cursor.getString(0));
        }
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
        return file;
    }

    /**
     * Resolves view ids by resource name through XResourceUtil; the view, click and in helpers all
     * go through it.
     */
    private int id(String name) {
        return XResourceUtil.getId(activity, name);
    }

    private View view(Dialog dialog, String name) {
        return dialog.findViewById(id(name));
    }

    private void click(Dialog dialog, String name) {
        view(dialog, name).performClick();
    }

    private View in(View parent, String name) {
        return parent.findViewById(id(name));
    }

    /**
     * Builds a fresh row from the adapter with no convertView, so rows can be checked and clicked
     * without the list being laid out.
     */
    private static View row(AdapterView<?> list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Takes alternating view names and texts; an odd count throws ArrayIndexOutOfBoundsException
     * on the last name.
     */
    private void type(Dialog dialog, String... namesAndTexts) {
        for (int i = 0; i < namesAndTexts.length; i += 2) {
            ((TextView) view(dialog, namesAndTexts[i])).setText(namesAndTexts[i + 1]);
        }
    }

    private String str(String name) {
        return activity.getString(XResourceUtil.getStringId(activity, name));
    }

    /**
     * Compares the resource id the view's background drawable was created from with the id of the
     * named drawable.
     */
    private void assertMail(String drawable, View view) {
        assertEquals(XResourceUtil.getDrawableId(activity, drawable), shadowOf(view.getBackground()).getCreatedFromResId());
    }
}
