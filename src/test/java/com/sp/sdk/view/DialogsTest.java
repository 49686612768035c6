package com.sp.sdk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvitra.hw.app.AppTestSupport;
import com.jalvitra.hw.app.MainActivity;
import com.sp.sdk.activity.MainDialog;
import com.sp.sdk.utils.XResourceUtil;
import com.sp.server.SdkServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private SdkServer server;
    private MainActivity activity;

    @Before
    public void setUp() {
        server = AppTestSupport.startServer();
        activity = AppTestSupport.launch(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private View view(Dialog dialog, String name) {
        return dialog.findViewById(XResourceUtil.getId(activity, name));
    }

    private String text(Dialog dialog, String name) {
        return ((TextView) view(dialog, name)).getText().toString();
    }

    @Test
    public void loadingDialogShowsItsTipAndChangesIt() {
        MainLoadingDialog dialog = new MainLoadingDialog(activity, "Loading");
        dialog.show();
        assertEquals("Loading", text(dialog, "tv_loding_tip"));
        dialog.setLoadingText("Paying");
        assertEquals("Paying", text(dialog, "tv_loding_tip"));
    }

    @Test
    public void mainDialogShowsItsTextsAndEachButtonRunsItsListener() {
        final MainDialog dialog = new MainDialog(activity);
        final List<String> clicked = new ArrayList<>();
        dialog.setTitleText("Exit");
        dialog.setTipText("Leave the game?");
        dialog.setCancelText("Log out");
        dialog.setOtherText("Continue");
        dialog.setConfimText("OK");
        dialog.setOnCancelListener((View.OnClickListener) v -> clicked.add("cancel"));
        dialog.setOnOhterListener(v -> clicked.add("other"));
        dialog.setOnConfirmListener(v -> clicked.add("confirm"));
        dialog.setOhterIsGone(true);
        assertEquals(View.GONE, view(dialog, "sp_btn_dialog_other").getVisibility());
        dialog.setOhterIsGone(false);
        dialog.show();

        assertEquals("Exit", text(dialog, "sp_tv_dialog_title"));
        assertEquals("Leave the game?", text(dialog, "sp_tv_dialog_tip"));
        List<String> shown = new ArrayList<>();
        for (String name : new String[] {"sp_btn_dialog_cancel", "sp_btn_dialog_other", "sp_btn_dialog_confirm"}) {
            View button = view(dialog, name);
            assertEquals(View.VISIBLE, button.getVisibility());
            shown.add(text(dialog, name));
            button.performClick();
        }
        assertEquals(Arrays.asList("Log out", "Continue", "OK"), shown);
        assertEquals(Arrays.asList("cancel", "other", "confirm"), clicked);
    }

    @Test
    public void everyScreenOpensOnTheAppsResources() {
        PayWayPopwin pop = new PayWayPopwin(activity, 0, "0.99", "ext", "gems_1", "Gems", null);
        pop.openPopWindow(activity.getWindow().getDecorView());
        assertTrue(pop.isShowing());
        pop.dismissAnimation();

        Dialog[] screens = {new UserInfoDialog(activity), new LinkAccpuntDialog(activity),
                new ContaceUsDialog(activity), new CustomerDialog(activity, 0), new OrderOptionDialog(activity),
                new ProblemListDialog(activity), new KFDetailsListDialog(activity, 1)};
        for (Dialog screen : screens) {
            screen.show();
            assertTrue(screen.isShowing());
            // edit_dialog gives a window over the whole screen, a floating dialog would wrap its content
            assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, screen.getWindow().getAttributes().width);
            assertFalse(text(screen, "tv_title").isEmpty());
            View mail = view(screen, "sp_tv_redpoint");
            assertTrue(mail == null || mail.getBackground() != null);
            screen.dismiss();
        }
    }
}
