/*
 * Robolectric tests of the doctor's own screens: the Mine tab, the profile editor, choosing and
 * cropping an avatar, the introduction editor, and the community chips of the precinct screen,
 * including what happens when the session is lost. mineTab logs in and stores the center activity
 * that the other helpers read, so it has to run before profile, avatar or the tab checks. Native
 * graphics mode makes bitmaps really render, which avatar needs in order to sample a pixel's
 * colour. Photos are written through the content resolver and fed back as activity results, the
 * way a camera or gallery would return them.
 */
package cn.alralin.doctor_mobile.android.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.alralin.doctor_mobile.AppCase;
import cn.alralin.doctor_mobile.R;
import cn.alralin.doctor_mobile.adapter.DiseaseAdapter;
import cn.alralin.doctor_mobile.android.CenterActivity;
import cn.alralin.doctor_mobile.android.fragment.MineFragment;
import cn.alralin.doctor_mobile.base.ParamsDictionary;
import cn.alralin.doctor_mobile.itf.netfactory.HttpService;
import cn.alralin.doctor_mobile.itf.netfactory.ServiceFactory;
import cn.alralin.doctor_mobile.util.MD5;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The doctor's own profile: Mine tab, profile, avatar, introduction, communities. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MineJobsTest extends AppCase {
    /**
     * Set by mineTab, or directly by logIn in one test. profile and avatar read it.
     */
    private CenterActivity center;


    // ----------------------------------------------------------------
    @Test
    public void mineTabShowsNameAvatarAndAreaAndOpensCertification() {
        mineTab();
        assertEquals("李明", text(center, R.id.tv_mine_fragment_name));
        assertEquals("浙江省 杭州市", text(center, R.id.tv_mine_fragment_address));
        // Before any upload the avatar shows as blue.
        waitUntil(() -> avatar() == Color.BLUE); // the backend's default avatar
        click(center, R.id.rel_fragment_mine_realname_auth);
        next(CertificationActivity.class);
    }

    @Test
    public void mineTabLeftBeforeItsDataCameBackTakesTheReplyQuietly() {
        center = logIn();
        // Clearing the log leaves only this test's entries for failedReplies to inspect.
        ShadowLog.clear();
        FragmentManager fm = center.getSupportFragmentManager();
        click(center, R.id.rb_mine);
        // Running the pending transaction now attaches the Mine fragment at once, so its request
        // is under way when the tab is switched away.
        fm.executePendingTransactions(); // the Mine tab asks for the doctor's data
        click(center, R.id.rb_work_bench);
        fm.executePendingTransactions(); // and is left before the reply
        // Settling lets the reply arrive after the fragment is gone; the empty list "[]" means it
        // was taken without a failure being recorded.
        settle();
        assertEquals("[]", failedReplies());
    }

    // ----------------------------------------------------------------
    @Test
    public void profileFieldsAreSavedAndShownOnTheMineTab() {
        mineTab();
        MineInfoActivity info = profile();
        type(info, R.id.et_doctor_info_doctor_name, "李明华");
        click(info, R.id.rel_doctor_info_doctor_sex);
        choose(1); // 女
        click(info, R.id.rel_doctor_info_doctor_address);
        choose(1); // 江苏省
        choose(1); // 苏州市
        choose(2); // 相城区
        click(info, R.id.rel_doctor_info_doctor_birthday);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 5 is June and the field shows 1979-06-09.
        date.updateDate(1979, 5, 9);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        type(info, R.id.et_doctor_info_doctor_detail_address, "观前街1号");
        waitUntil(() -> text(info, R.id.tv_doctor_info_doctor_birthday).equals("1979-06-09"));
        click(info, R.id.tv_doctor_info_sumb);
        waitUntil(() -> "信息修改成功".equals(toast()));
        // After the save the Mine tab refreshes with the new name.
        waitUntil(() -> text(center, R.id.tv_mine_fragment_name).equals("李明华"));
        // The Mine tab shows province and city only, while the profile also shows the district.
        assertEquals("江苏省 苏州市", text(center, R.id.tv_mine_fragment_address));

        // No unsaved edits remain, so back finishes the activity without a dialog.
        click(info, R.id.ib_doctor_info_go_back); // saved: closes without asking
        assertTrue(info.isFinishing());
        MineInfoActivity again = profile();
        assertEquals("女", text(again, R.id.tv_doctor_info_doctor_sex));
        assertEquals("江苏省 苏州市 相城区", text(again, R.id.tv_doctor_info_doctor_address));
        assertEquals("观前街1号", text(again, R.id.et_doctor_info_doctor_detail_address));
        assertEquals("1979-06-09", text(again, R.id.tv_doctor_info_doctor_birthday));
    }

    @Test
    public void editsAreSavedOnlyWhenMadeAndComplete() {
        mineTab();
        MineInfoActivity info = profile();
        // Neither this click nor the one with an empty name may save, and the check below confirms
        // that no success toast followed.
        click(info, R.id.tv_doctor_info_sumb); // nothing edited yet
        type(info, R.id.et_doctor_info_doctor_name, "");
        click(info, R.id.tv_doctor_info_sumb); // a field is empty
        settle();
        assertNotEquals("信息修改成功", toast());

        click(info, R.id.rel_doctor_info_doctor_intro);
        DoctorIntroActivity intro = next(DoctorIntroActivity.class);
        // Submitting unchanged introduction text leaves the screen open.
        click(intro, R.id.tv_doctor_intro_sumb); // the text was not edited
        assertFalse(intro.isFinishing());
        click(intro, R.id.ib_doctor_intro_go_back);
        assertTrue(intro.isFinishing());

        type(info, R.id.et_doctor_info_doctor_name, "李明华");
        // The dialog's go-on button keeps the profile open, and the abandon button closes it.
        click(info, R.id.ib_doctor_info_go_back); // unsaved edits: asks first
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.tv_dialog_visit_visit_go_on).performClick();
        assertFalse(info.isFinishing());
        click(info, R.id.ib_doctor_info_go_back);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_visit_visit_abandon).performClick();
        assertTrue(info.isFinishing());
        settle();
        // The abandoned name edit was never saved, so a freshly loaded profile still has the old
        // name.
        assertEquals("李明", text(profile(), R.id.et_doctor_info_doctor_name));
    }

    // ----------------------------------------------------------------
    @Test
    public void cameraPhotoIsCroppedUploadedAndShownFromTheBackend() throws Exception {
        mineTab();
        waitUntil(() -> avatar() == Color.BLUE);
        MineInfoActivity info = profile();
        click(info, R.id.rl_doctor_info_head_icon);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_camera).performClick();
        // started skips results requested with a negative request code, leaving only real screen
        // launches.
        Intent camera = started(info);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Stands in for the camera by writing a red photo to the output uri the app passed.
        writePhoto((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), Color.RED);
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);

        Intent toCrop = started(info);
        // The crop activity is built by hand from the intent the app started, because Robolectric
        // does not launch it.
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, toCrop).setup().get();
        click(crop, R.id.bt);
        // The crop's result goes back to the profile, which uploads the cropped image.
        shadowOf(info).receiveResult(toCrop, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        // Red means the new avatar was uploaded and then reloaded on the Mine tab.
        waitUntil(() -> avatar() == Color.RED);
    }

    @Test
    public void galleryPhotoGoesToTheCropAndAbandonedStepsUploadNothing() throws Exception {
        mineTab();
        waitUntil(() -> avatar() == Color.BLUE);
        MineInfoActivity info = profile();
        click(info, R.id.rl_doctor_info_head_icon);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_camera).performClick();
        // A cancelled camera must not lead on to a crop screen.
        shadowOf(info).receiveResult(started(info), Activity.RESULT_CANCELED, null);
        assertNull(started(info));

        click(info, R.id.rl_doctor_info_head_icon);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_album).performClick();
        Intent gallery = started(info);
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // Inserting into MediaStore gives a content uri for the picked photo to be written to.
        Uri picked = info.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        writePhoto(picked, Color.RED);
        shadowOf(info).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        Intent toCrop = started(info);
        // The crop screen receives the picked uri under the extra "uri".
        assertEquals(picked, toCrop.getParcelableExtra("uri"));
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, toCrop).setup().get();
        // Leaving the crop by going back returns without an image, so nothing is uploaded and the
        // avatar stays blue.
        click(crop, R.id.ib_go_back);
        shadowOf(info).receiveResult(toCrop, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        settle();
        assertEquals(Color.BLUE, avatar());
    }

    // ----------------------------------------------------------------
    @Test
    public void introductionEditFillsTheProfileAndIsSavedWithIt() {
        mineTab();
        MineInfoActivity info = profile();
        click(info, R.id.rel_doctor_info_doctor_intro);
        DoctorIntroActivity intro = next(DoctorIntroActivity.class);
        assertEquals("全科医生，擅长老年慢病管理。", text(intro, R.id.et_doctor_intro_des));
        type(intro, R.id.et_doctor_intro_des, "全科医生，擅长糖尿病管理。");
        // The 13 characters typed leave 107, so the counter implies a 120-character limit.
        assertEquals("还可以输入107字", text(intro, R.id.tv_doctor_intro_des_size));
        click(intro, R.id.tv_doctor_intro_sumb);
        assertEquals("修改成功", toast());
        assertTrue(intro.isFinishing());
        // Submitting only fills the profile row. The profile's own submit below stores it on the
        // server.
        assertEquals("全科医生，擅长糖尿病管理。", text(info, R.id.tv_doctor_info_doctor_intro));

        click(info, R.id.tv_doctor_info_sumb);
        waitUntil(() -> "信息修改成功".equals(toast()));
        click(info, R.id.ib_doctor_info_go_back);
        assertEquals("全科医生，擅长糖尿病管理。", text(profile(), R.id.tv_doctor_info_doctor_intro));
    }

    // ----------------------------------------------------------------
    @Test
    public void communitiesChosenAndAddedAreSavedAndOfferedByTheElderFilter() {
        mineTab();
        MineInfoActivity info = profile();
        DoctorPrecinctActivity precinct = communities(info);
        // The add chip always comes last, after the saved communities.
        assertEquals("[阳光小区, 幸福家园, 翠苑一区, +新增小区]", chips(precinct).toString());
        chip(precinct, "阳光小区").performClick(); // deselected
        AlertDialog add = addCommunity(precinct, "新小区");
        // A valid new name dismisses the dialog and adds a chip just before the add chip.
        assertFalse(add.isShowing());
        assertEquals("[阳光小区, 幸福家园, 翠苑一区, 新小区, +新增小区]", chips(precinct).toString());
        // This button saves the selection and closes the screen.
        click(precinct, R.id.tv_change);
        assertTrue(precinct.isFinishing());
        // The profile row shows the first selected community followed by a suffix. With the first
        // chip deselected, that is the second one.
        waitUntil(() -> text(info, R.id.tv_doctor_info_doctor_precinct).equals("幸福家园等小区"));
        click(info, R.id.ib_doctor_info_go_back);

        // The deselected community is gone from the saved list, and the added one stays.
        assertEquals("[幸福家园, 翠苑一区, 新小区, +新增小区]", chips(communities(profile())).toString());
        click(center, R.id.rb_older);
        ArrayList<View> tab = new ArrayList<>();
        waitUntil(() -> {
            // The elder tab fills in after it loads, so the search is repeated until the filter's
            // tab text appears.
            center.findViewById(R.id.fl_center).findViewsWithText(tab, "全部小区", View.FIND_VIEWS_WITH_TEXT);
            return !tab.isEmpty();
        });
        tab.get(0).performClick();
        List<String> offered = new ArrayList<>();
        // Walks the whole tab view tree and collects the items of the filter list that is
        // currently shown.
        shownFilter(center.findViewById(R.id.fl_center), offered);
        assertTrue(offered.toString(), offered.contains("新小区"));
    }

    @Test
    public void communityNamesMustBeNewAndNotEmptyAndNoneCanBeSaved() {
        mineTab();
        MineInfoActivity info = profile();
        DoctorPrecinctActivity precinct = communities(info);
        // A name of a single space is rejected as empty.
        AlertDialog add = addCommunity(precinct, " ");
        assertEquals("小区名称不能为空", toast());
        ((EditText) add.findViewById(R.id.et_name)).setText("幸福家园");
        add.findViewById(R.id.btn_dialog_sure).performClick();
        assertEquals("该小区已存在", toast());
        // A duplicate name is refused with a toast, and the dialog stays open for another try.
        assertTrue(add.isShowing());
        add.findViewById(R.id.btn_dialog_cancel).performClick();

        // Deselecting all three leaves nothing selected.
        for (String name : new String[] {"阳光小区", "幸福家园", "翠苑一区"}) {
            chip(precinct, name).performClick();
        }
        click(precinct, R.id.ib_doctor_info_go_back); // back saves too
        // With nothing selected, the profile's community summary is empty.
        waitUntil(() -> text(info, R.id.tv_doctor_info_doctor_precinct).isEmpty());
        // Only the add chip remains, both on a reopened precinct screen and after a fresh profile
        // load.
        assertEquals("[+新增小区]", chips(communities(info)).toString());
        assertEquals("[+新增小区]", chips(communities(profile())).toString());
    }

    @Test
    public void communitiesRowDoesNothingWhenTheProfileDidNotLoad() {
        mineTab();
        // The profile is started before the second login below, so its load request runs on the
        // replaced session.
        click(center, R.id.rel_fragmet_mine_detail_info);
        // the doctor logs in on another phone: this session's requests get 300 from now on
        assertEquals(200, ServiceFactory.getDefault().createService(HttpService.class)
                .login(ParamsDictionary.getDefault().login_t(PHONE, MD5.md5(PASSWORD))).toBlocking().first().getCode());
        MineInfoActivity info = next(MineInfoActivity.class);
        // The profile load fails with 300, so the profile has no community data.
        waitUntil(() -> ShadowToast.showedToast("错误：300   登录已失效,请重新登陆"));
        // Every activity started since then is drained, and none may be the precinct screen.
        click(info, R.id.rel_doctor_info_doctor_precinct);
        Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            assertNotEquals(DoctorPrecinctActivity.class.getName(), i.getComponent().getClassName());
        }
    }

    // ---------------------------------------------------------------- helpers
    private void mineTab() {
        center = logIn();
        click(center, R.id.rb_mine);
        // Waits until the Mine fragment is attached and its name field has been filled from the
        // server.
        waitUntil(() -> center.getSupportFragmentManager().findFragmentById(R.id.fl_center) instanceof MineFragment
                && !text(center, R.id.tv_mine_fragment_name).isEmpty());
    }

    /** Opens the profile from the Mine tab and waits for it to load. */
    private MineInfoActivity profile() {
        click(center, R.id.rel_fragmet_mine_detail_info);
        MineInfoActivity info = next(MineInfoActivity.class);
        // A non-empty birthday is the sign that the profile data has arrived.
        waitUntil(() -> !text(info, R.id.tv_doctor_info_doctor_birthday).isEmpty());
        return info;
    }

    private static DoctorPrecinctActivity communities(MineInfoActivity info) {
        click(info, R.id.rel_doctor_info_doctor_precinct);
        return next(DoctorPrecinctActivity.class);
    }

    private static List<String> chips(DoctorPrecinctActivity precinct) {
        List<String> names = new ArrayList<>();
        ViewGroup flow = precinct.findViewById(R.id.flow_layout);
        for (int i = 0; i < flow.getChildCount(); i++) {
            // Each chip is a ViewGroup whose first child is the TextView holding the name.
            names.add(((TextView) ((ViewGroup) flow.getChildAt(i)).getChildAt(0)).getText().toString());
        }
        return names;
    }

    private static View chip(DoctorPrecinctActivity precinct, String name) {
        ViewGroup flow = precinct.findViewById(R.id.flow_layout);
        // Returns the clickable TextView of the chip whose name matches.
        return ((ViewGroup) flow.getChildAt(chips(precinct).indexOf(name))).getChildAt(0);
    }

    private static AlertDialog addCommunity(DoctorPrecinctActivity precinct, String name) {
        // Tapping the add chip opens the dialog, which is filled in and confirmed. The dialog is
        // returned so that tests can check whether it stayed open.
        chip(precinct, "+新增小区").performClick();
        AlertDialog add = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) add.findViewById(R.id.et_name)).setText(name);
        add.findViewById(R.id.btn_dialog_sure).performClick();
        return add;
    }

    /** Picks a row of the picker's open list. */
    private static void choose(int row) {
        ListView list = ShadowAlertDialog.getLatestAlertDialog().getListView();
        // The row view is made through the adapter, because the dialog's list may not be laid out;
        // the row number is used as both position and id.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    /** The next screen the activity started for a result (null: none). */
    private static Intent started(Activity a) {
        ShadowActivity.IntentForResult i;
        do {
            i = shadowOf(a).getNextStartedActivityForResult();
        } while (i != null && i.requestCode < 0);
        return i == null ? null : i.intent;
    }

    /** What a camera or gallery does: stores a one-colour photo at uri. */
    private static void writePhoto(Uri uri, int color) throws Exception {
        // An 800×600 bitmap of a single colour is stored as a JPEG at quality 90.
        Bitmap photo = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        photo.eraseColor(color);
        try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(uri)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** The Mine tab avatar's colour above its centre, as pure RED/BLUE when one channel dominates. */
    private int avatar() {
        Drawable d = ((ImageView) center.findViewById(R.id.iv_mine_fragment_icon)).getDrawable();
        if (d instanceof TransitionDrawable) {
            // A cross-fade holds its final image in layer 1, and that layer is the one sampled.
            d = ((TransitionDrawable) d).getDrawable(1);
        }
        if (d == null || d.getIntrinsicWidth() <= 0) {
            // 0 matches neither RED nor BLUE, so a waitUntil on the avatar keeps waiting until an
            // image is present.
            return 0;
        }
        Bitmap b = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        d.setBounds(0, 0, b.getWidth(), b.getHeight());
        d.draw(new Canvas(b));
        // Samples the pixel at the horizontal centre, one tenth of the way down.
        int p = b.getPixel(b.getWidth() / 2, b.getHeight() / 10);
        // JPEG colours are not exact, so a channel leading the other by more than 100 counts as
        // pure. For example, (250, 2, 5) becomes RED; anything else is returned as the raw pixel.
        return Color.red(p) > Color.blue(p) + 100 ? Color.RED : Color.blue(p) > Color.red(p) + 100 ? Color.BLUE : p;
    }

    /** The items of the elder list's open filter. */
    private static void shownFilter(View v, List<String> into) {
        // Only a shown ListView with a DiseaseAdapter counts as the open filter; any other
        // ViewGroup is searched through its children.
        if (v instanceof ListView && ((ListView) v).getAdapter() instanceof DiseaseAdapter && v.isShown()) {
            ListView l = (ListView) v;
            for (int i = 0; i < l.getAdapter().getCount(); i++) {
                into.add(String.valueOf(l.getAdapter().getItem(i)));
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                shownFilter(((ViewGroup) v).getChildAt(i), into);
            }
        }
    }
}
