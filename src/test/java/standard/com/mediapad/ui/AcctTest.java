package standard.com.mediapad.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.belvilio.effect.bean.Magazine;
import com.belvilio.mmutils.SyncLocks;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standard.com.mediapad.R;
import standard.com.mediapad.AppConfig;
import standard.com.mediapad.dialog.PurchaseDialog;
import standard.com.mediapad.service.CodeService;
import standard.com.mediapad.utils.CodeUtils;
import standard.com.mediapad.utils.PurchaseUtils;
import stubs.web.WebStandIns;
import stubs.web.tablet.TabletAcct;

/** The tablet reader's account jobs from the bookshelf: buying (11), subscription codes (12), the account (13). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-port")
public class AcctTest {
    BelvilioAct shelf;

    @Before
    public void setUp() throws Exception {
        StartTest.mountStorage();
        WebStandIns.start();
        AppConfig.magazines = null;
        CodeService.startIntent = null;
        Robolectric.buildActivity(LogoActivity.class).setup();
        shelf = Robolectric.buildActivity(BelvilioAct.class, new Intent(RuntimeEnvironment.getApplication(), BelvilioAct.class)).setup().get();
        BelvilioActTest.waitFor(() -> shelf.adapter != null && shelf.adapter.getCount() == 7);
    }

    @After
    public void tearDown() throws InterruptedException {
        PayTask.answerUnpaid();
        TabletAcct.update = "{\"version_code\":0,\"version_name\":\"\",\"url\":\"\"}";
        com.belvilio.mmutils.push.PushService.setPushOpen(true);
        com.share.sdk.ShareServices.clear();
        shelf.handlerThread.quit();
        shelf.handlerThread.join(10000); // the message in hand ends before Android's state is reset
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    Magazine issue(String udid) {
        for (Magazine magazine : AppConfig.magazines) {
            if (magazine.udid.equals(udid)) {
                return magazine;
            }
        }
        throw new AssertionError(udid);
    }

    /** Job 11: the shelf's buy button lists the sold issue; ordering it fetches the order and the payment parameters and pays: the stand-in answers unpaid, so the issue stays unbought. */
    @Test
    public void buyingAnIssueEndsUnpaid() throws Exception {
        shelf.findViewById(R.id.login_iv).performClick();
        Dialog buy = BelvilioActTest.dialog();
        BelvilioActTest.tapRow(buy, "购买 Belvilio 12月号");
        BelvilioActTest.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("用户中途取消支付操作", ShadowToast.getTextOfLatestToast());
        assertEquals("Belvilio 12月号", PurchaseDialog.instance.order.getProductName());
        assertEquals("6.00", PurchaseDialog.instance.order.getPrice());
        assertFalse(PurchaseUtils.handlerBuy(issue("mag-201612"), null));
    }

    /** Job 11: a sold issue not bought, tapped on the shelf, is not downloaded but offered for sale; a kept subscription code covering its date (publish_at) lets it download. */
    @Test
    public void aSoldIssueTappedOnTheShelfStaysLockedUntilCovered() throws Exception {
        shelf.magazine_gv.performItemClick(null, 0, 0);
        assertEquals("请先购买该期杂志,方可下载阅读", ShadowToast.getTextOfLatestToast());
        assertTrue(BelvilioActTest.texts(BelvilioActTest.dialog().getWindow().getDecorView()).contains("购买 Belvilio 12月号"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        keepCode("CODE-K");
        shelf.magazine_gv.performItemClick(null, 0, 0);
        BelvilioActTest.idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        BelvilioActTest.waitFor(() -> ShelfTapTest.nextService("add_to_download") != null);
    }

    /** Job 11: only a paid answer (the test's own call to the stand-in) keeps the purchase; a paid subscription opens the sold issue. */
    @Test
    public void aPaidSubscriptionOpensTheSoldIssue() throws Exception {
        PayTask.answerPaidForTests();
        shelf.findViewById(R.id.subscribe_iv).performClick();
        BelvilioActTest.tapRow(BelvilioActTest.dialog(), "订阅一年");
        BelvilioActTest.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertTrue(PurchaseUtils.handlerBuy(issue("mag-201612"), null));
    }

    /** Job 12: a code entered goes to the licence server, whose stand-in refuses it: the code's own message, nothing kept. */
    @Test
    public void aSubscriptionCodeEnteredIsRefused() throws Exception {
        shelf.findViewById(R.id.login_iv).performClick();
        Dialog buy = BelvilioActTest.dialog();
        StartTest.find(buy.getWindow().getDecorView(), EditText.class).setText("CODE-2026");
        BelvilioActTest.tapRow(buy, "使用订阅码");
        BelvilioActTest.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("订阅失败", ShadowToast.getTextOfLatestToast());
        assertEquals(0, CodeUtils.getCodeArray().length());
    }

    /** Job 12: the shelf starts the code service; its check of a kept code is refused, so the code is dropped and the shelf says it is used on another device. */
    @Test
    public void aKeptCodeRefusedOnItsCheckIsDropped() throws Exception {
        keepCode("CODE-OLD");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (started != null && !CodeService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        assertTrue(started != null);
        Robolectric.buildService(CodeService.class, started).create();
        BelvilioActTest.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("订阅码 CODE-OLD 已在其它设备上激活", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals(0, CodeUtils.getCodeArray().length());
    }

    /** Job 12: the code service checks the kept codes again on its timer (5 minutes) and when the network comes back. */
    @Test
    public void theCodeServiceChecksAgainOnItsTimerAndOnReconnection() throws Exception {
        Robolectric.buildService(CodeService.class).create();
        BelvilioActTest.idle();
        keepCode("CODE-A");
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(5));
        BelvilioActTest.waitFor(() -> CodeUtils.getCodeArray().length() == 0 && ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("订阅码 CODE-A 已在其它设备上激活", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        keepCode("CODE-B");
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        BelvilioActTest.waitFor(() -> CodeUtils.getCodeArray().length() == 0
                && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString().contains("CODE-B"));
    }

    static void keepCode(String code) throws Exception {
        CodeUtils.updateCodeString(new JSONArray().put(new JSONObject().put("code", code)
                .put("start_time", "2016-01-01 00:00:00").put("end_time", "2030-12-31 23:59:59")));
    }

    /** Job 13: register with the SMS code, log in (device bound, expiry kept), change the user name and the password, log in again; once the login has expired, the reader logs the user out and asks for a login. */
    @Test
    public void registerLogInAndChangeTheAccount() throws Exception {
        shelf.findViewById(R.id.login_iv).performClick();
        BelvilioActTest.tapRow(BelvilioActTest.dialog(), "登录 / 注册");
        Dialog login = ShadowDialog.getLatestDialog();
        List<View> fields = fields(login);
        ((EditText) fields.get(0)).setText("13800000001");
        tap(login, "获取验证码", "验证码已发送");
        ((EditText) fields.get(1)).setText(TabletAcct.smsCode("13800000001"));
        ((EditText) fields.get(2)).setText("reader");
        ((EditText) fields.get(3)).setText("secret1");
        tap(login, "注册", "注册成功");
        tap(login, "登录", "绑定成功");
        assertEquals("cookie-reader", SyncLocks.preferences.getString("login_cookie", ""));
        assertTrue(AppConfig.preferences.getLong("loginTimeExpire", 0) > System.currentTimeMillis() / 1000);

        ((EditText) fields.get(2)).setText("reader2");
        tap(login, "修改用户名", "用户名已修改");
        ((EditText) fields.get(3)).setText("secret2");
        tap(login, "修改密码", "密码已修改");
        ((EditText) fields.get(2)).setText("");
        ((EditText) fields.get(3)).setText("secret1");
        tap(login, "登录", "用户名或密码错误");
        ((EditText) fields.get(3)).setText("secret2");
        tap(login, "登录", "绑定成功");

        // eight days on (the clock the reader reads is the machine's): the week's login has expired
        AppConfig.editor.putLong("loginTimeExpire", AppConfig.preferences.getLong("loginTimeExpire", 0) - 8 * 86400).commit();
        synchronized (SyncLocks.DB_LOCK) { // the issue's pages, as the shelf's download keeps them
            standard.com.mediapad.db.BookDao dao = new standard.com.mediapad.db.BookDao(false);
            for (Object page : standard.com.mediapad.utils.JsonManager.getContentInfo(standard.com.mediapad.utils.HttpUtil.doPost(issue("mag-201611").url,
                    new java.util.HashMap<String, String>()), "mag-201611")) {
                dao.insertContent((com.belvilio.effect.bean.Content) page);
            }
            dao.close();
        }
        org.robolectric.android.controller.ActivityController<MagViewActivity> reader = Robolectric.buildActivity(MagViewActivity.class,
                new Intent(shelf, MagViewActivity.class).putExtra("entity", issue("mag-201611"))).setup();
        assertFalse(standard.com.mediapad.utils.UserUtils.isLogin());
        assertEquals(BelvilioAct.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        reader.pause().stop().destroy();
    }

    /** Job 14: the settings switch the push off, unbind and bind Sina Weibo (its bind broadcast comes back through the shelf), and open the subscription. */
    @Test
    public void theSettingsSwitchThePushAndBindWeibo() throws Exception {
        shelf.findViewById(R.id.setting_iv).performClick();
        Dialog settings = BelvilioActTest.dialog();
        BelvilioActTest.tapRow(settings, "推送消息：开");
        assertFalse(com.belvilio.mmutils.push.PushService.isPushOpen());
        BelvilioActTest.tapRow(settings, "新浪微博：已绑定");
        BelvilioActTest.tapRow(settings, "新浪微博：未绑定");
        BelvilioActTest.idle();
        assertTrue(BelvilioActTest.texts(settings.getWindow().getDecorView()).containsAll(List.of("推送消息：关", "新浪微博：已绑定", "QQ：已绑定")));
        BelvilioActTest.tapRow(settings, "订阅");
        assertTrue(BelvilioActTest.texts(BelvilioActTest.dialog().getWindow().getDecorView()).contains("订阅一年"));
    }

    /** Job 24: the shelf's update check finds a forced update: it is offered, and the shelf closes when it comes back (onRestart). */
    @Test
    public void aForcedUpdateClosesTheShelfOnItsReturn() throws Exception {
        TabletAcct.update = "{\"version_code\":999,\"version_name\":\"9.9\",\"description\":\"必须更新\",\"url\":\"http://api.publisher.example/tablet/app.apk\",\"force_update\":1}";
        org.robolectric.android.controller.ActivityController<BelvilioAct> second = Robolectric.buildActivity(BelvilioAct.class,
                new Intent(RuntimeEnvironment.getApplication(), BelvilioAct.class)).setup();
        try {
            BelvilioActTest.waitFor(() -> second.get().updateUtils.updateInfo != null && ShadowAlertDialog.getLatestAlertDialog() != null);
            assertEquals("必须更新", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            assertFalse(second.get().isFinishing());
            second.pause().stop().restart();
            assertTrue(second.get().isFinishing());
        } finally {
            second.get().handlerThread.quit();
            second.get().handlerThread.join(10000); // the message in hand ends before Android's state is reset
        }
    }

    /** Job 25: the start installs the crash handler; a crash is written to the log folder under the app's files. */
    @Test
    public void aCrashIsLoggedUnderTheAppsFiles() throws Exception {
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(handler == CrashHandler.getInstance());
        Thread.setDefaultUncaughtExceptionHandler(null); // its toast thread must not end this JVM
        java.lang.reflect.Method handle = CrashHandler.class.getDeclaredMethod("handleException", Throwable.class);
        handle.setAccessible(true);
        assertTrue((Boolean) handle.invoke(handler, new IllegalStateException("boom")));
        java.io.File[] logs = new java.io.File(standard.com.mediapad.utils.FileUtils.INTERNAL_ROOT, "alvotor_phone/log").listFiles();
        assertEquals(1, logs.length);
        assertTrue(new String(java.nio.file.Files.readAllBytes(logs[0].toPath()), "UTF-8").contains("IllegalStateException: boom"));
        assertTrue(new String(java.nio.file.Files.readAllBytes(logs[0].toPath()), "UTF-8").contains("app_version=1.0"));
    }

    /** Job 26: the start-up ad's view and a page read reach the analytics stand-in. */
    @Test
    public void theStartAndAPageReadAreCounted() throws Exception {
        Robolectric.buildActivity(StartUpADActivity.class).setup();
        com.belvilio.effectX.stats.PageStats.logPage("belvilio", "201612", "封面", "冬季旅行特辑", "1");
        List<String> events = com.umeng.analytics.MobclickAgent.getEvents();
        assertTrue(events.toString(), events.stream().anyMatch(e -> e.startsWith("effect ")));
        assertTrue(events.toString(), events.get(events.size() - 1).startsWith("page_view ") && events.get(events.size() - 1).contains("title=冬季旅行特辑"));
    }

    static List<View> fields(Dialog dialog) {
        List<View> fields = new ArrayList<View>();
        for (View view : BelvilioActTest.rows(dialog.getWindow().getDecorView(), new ArrayList<View>())) {
            if (view instanceof EditText) {
                fields.add(view);
            }
        }
        return fields;
    }

    /** Taps the row and waits for the message dialog to show the text. */
    static void tap(Dialog dialog, String row, String message) throws Exception {
        BelvilioActTest.tapRow(dialog, row);
        BelvilioActTest.waitFor(() -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            return latest != dialog && latest.isShowing() && BelvilioActTest.texts(latest.getWindow().getDecorView()).contains(message);
        });
        ShadowDialog.getLatestDialog().dismiss();
    }
}
