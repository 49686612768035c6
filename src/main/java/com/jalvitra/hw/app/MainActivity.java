/*
 * Bridges a Unity game and the SPGameController SDK inside one Android activity. Unity calls the
 * public methods through the static instance returned by GetIns. Results go back through
 * UnitySendMessage to the game object named in InitSdk, so InitSdk must run before any callback
 * can reach Unity. Role data from Unity builds up in one shared GameData object and is reported to
 * the SDK with a numeric data type. Lifecycle events go to the SDK and the Unity player, and
 * permission results that arrive while paused are held in flags until the next resume.
 */
package com.jalvitra.hw.app;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.sp.sdk.core.SPGameController;
import com.sp.sdk.core.callback.ExitListener;
import com.sp.sdk.core.callback.InitCallback;
import com.sp.sdk.core.callback.LoginCallback;
import com.sp.sdk.core.callback.LogoutCallback;
import com.sp.sdk.core.callback.PayCallback;
import com.sp.sdk.entity.GameData;
import com.sp.sdk.entity.LoginResult;
import com.sp.sdk.entity.PayOrder;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class MainActivity extends UnityPlayerActivity implements
        PermissionInterface {
    /**
     * Set at the end of onCreate and never cleared, so GetIns returns null until the first
     * onCreate has run.
     */
    private static MainActivity Ins;
    /**
     * Shared by every reporting method, and each call overwrites only the fields it sets. Earlier
     * values such as role id and server id stay and are sent again with later reports.
     */
    GameData gameData = new GameData();
    /**
     * Empty until InitSdk stores the target name; CallUnityFunc always sends to this name.
     */
    String gameObjcetName = "";
    /**
     * True between onPause and the next onResume; while it is set, permission results are parked
     * in the two flags below instead of being sent.
     */
    private boolean is_pause = false;
    private boolean per_success = false;
    private boolean per_fail = false;

    private PermissionHelper mPermissionHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 请求危险权限
        mPermissionHelper = new PermissionHelper(this, this);
        // The init callback kills the process only for code 404; it ignores every other code.
        SPGameController.getInstance().onCreate(MainActivity.this, savedInstanceState, 1, new InitCallback() {
            @Override
            public void onResult(int code, String msg) {
                if (code != 1 && code == 404) {
                    exitGame();
                }
            }
        });
        Ins = this;
        thisSavedInstanceState = savedInstanceState;
    }

    private Bundle thisSavedInstanceState;

    public static MainActivity GetIns() {
        return Ins;
    }

    public void androidTest() {
        Log.d("sp", "android test");
    }

    public void InitSdk(String gmObjName) {
        Log.i("unisdk", " initsdk");
        gameObjcetName = gmObjName;
        // Unity gets InitCallback at once with an empty argument; this does not wait for the SDK's
        // own init result.
        CallUnityFunc("InitCallback", "");
        // On an SDK logout, Unity is told first, then the stored role data is reported with type
        // 4, the same code used in onDestroy.
        SPGameController.getInstance().setLogoutListener(new LogoutCallback() {
            @Override
            public void onResult() {
                CallUnityFunc("LogoutCallback", "");
                gameData.setDataType(4);
                SPGameController.getInstance().setGameData(gameData, 4);
            }
        });
    }

    public void CallUnityFunc(String fn, String para) {
        UnityPlayer.UnitySendMessage(gameObjcetName, fn, para);
    }

    public void RequestPermission() {
        Log.d("unisdk", "get permission");
        mPermissionHelper.requestPermissions();
    }

    public boolean CheckPermissionPassed() {
        // getDeniedPermissions returns null both when nothing is denied and on API levels below
        // 23, so both cases count as passed.
        String[] deniedPermissions = PermissionUtil.getDeniedPermissions(this,
                getPermissions());
        if (deniedPermissions != null && deniedPermissions.length > 0) {
            Log.d("unisdk", "permission false");
            return false;
        }
        Log.d("unisdk", "permission true");
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a back press starts the SDK exit flow; repeats from a held
        // key fall through to the default handling.
        if ( keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void SetGameData(int dataType, String json) {
        try {
            // Malformed JSON throws here, before anything is stored, so gameData is unchanged and
            // nothing is sent. Keys missing from valid JSON keep their previous values.
            JSONObject ob = new JSONObject(json);
            gameData.setDataType(dataType);
            // 角色id
            if (ob.has("user_uuid")) {
                gameData.setRoleId(ob.getString("user_uuid"));
            }
            if (ob.has("user_level")) {
                gameData.setLevel(ob.getString("user_level"));
            }
            if (ob.has("user_name")) {
                gameData.setRoleName(ob.getString("user_name"));
            }
            if (ob.has("money_count")) {
                gameData.setGamemoney(ob.getString("money_count"));
            }
            if (ob.has("server_id")) {
                gameData.setServerid(ob.getString("server_id"));
            }
            if (ob.has("server_name")) {
                gameData.setServerName(ob.getString("server_name"));
            }
            // Role type and VIP label are fixed for every report, whatever the JSON contains.
            gameData.setRoleType("normal");
            gameData.setVip("vip0");
            // A dataType of zero or less only stores the data and sends nothing to the SDK.
            if (dataType > 0) {
                SPGameController.getInstance().setGameData(gameData, dataType);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void SetCreateRoleTime(String time) {
        gameData.setDataType(1);
        // The text is parsed as a long count of milliseconds and divided down to whole seconds, so
        // "90000" gives 90. Text that is not a long throws NumberFormatException out of this
        // method.
        gameData.setRoleCTime(Long.parseLong(time) / 1000);
        SPGameController.getInstance().setGameData(gameData,
                1);
    }

    public void onLevelUp(int level, int time) {
        Log.d("spOversea", "OnLevelUp " + level + " " + time);
        gameData.setDataType(3);
        gameData.setLevel(Integer.toString(level));
        // Integer division turns milliseconds into whole seconds, so 12999 gives 12.
        gameData.setRolechangeTime(time / 1000);
        SPGameController.getInstance().setGameData(gameData,
                3);
    }

    public void LoginSdk() {
        // Both the SDK login call and the handling of its result run on the UI thread.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                SPGameController.getInstance().login(new LoginCallback() {
                    @Override
                    public void onResult(LoginResult response) {
                        MainActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only status 1 reaches Unity; any other status sends no
                                // LoginCallback at all.
                                if (response.getStatus() == 1) {
                                    try {
                                        JSONObject ob = new JSONObject();
                                        ob.put("username", response.getUsername());
                                        ob.put("timestamp", response.getTimestamp());
                                        ob.put("token", response.getToken());
                                        // Unity receives a JSON string holding username, timestamp
                                        // and token.
                                        CallUnityFunc("LoginCallback", ob.toString());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    public void ShowFloatBtn(boolean show) {
    }

    public String GetLoginType() {
        return "spOversea";
    }

    public String GetChannelID() {
        // The package name serves as the channel id.
        return getPackageName();
    }

    public void ShowLogo() {
    }

    public void Pay(String cpOrderID, String productName, String productDes,
                    String priceStr, String waresID, String roleName) {
        Log.d("SpPay", productName + " " + cpOrderID);
        SPGameController.getInstance().pay(cpOrderID,
                roleName,
                productName,
                productDes,
                new PayCallback() {
                    @Override
                    public void onResult(PayOrder payOrder) {
                        // OnPayCallback goes to Unity with an empty argument for every result,
                        // whatever the status. The status is only logged when it is 1.
                        CallUnityFunc("OnPayCallback", "");
                        if (payOrder.getStatus() == 1) {
                            Log.i("pay", payOrder.getStatus() + "  " + payOrder.toString());
                        }
                    }
                });
    }


    public void exit() {
        SPGameController.getInstance().exit(new ExitListener() {
            @Override
            public void onExit(int msgCode, String msg) {
                // Only code 1 from the SDK kills the process; other codes leave the game running.
                if (msgCode == 1) {
                    exitGame();
                }
            }
        });
    }

    public void doRestart(int delayTime) {
        Log.d("Unity", "========restart " + delayTime);
        // Schedules the launch intent at the current wall-clock time plus delayTime milliseconds.
        // Then it finishes and kills the process so the alarm starts a fresh one; 500 relaunches
        // about half a second later.
        PendingIntent restartIntent = PendingIntent.getActivity(this, 0,
                getPackageManager().getLaunchIntentForPackage(getPackageName()),
                0);
        AlarmManager mgr = (AlarmManager) getSystemService(ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + delayTime,
                restartIntent);
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public void ShowFloatText(String str) {
        Toast toast = Toast.makeText(this, str, Toast.LENGTH_LONG);
        toast.show();
    }

    public void logout() {
        SPGameController.getInstance().logout();
    }

    public void onCreatRole(){
    }


    public void onEnterGame(){
    }


    public void onExitGame() {
    }


    public void onNoviceProcessFinish(){
        // Sends the server id last stored in gameData, with 1 marking the novice step.
        SPGameController.getInstance().validUser(gameData.getServerid(), 1);
    }


    //在玩了30分钟后调用此方法
    public void onPlay30Min() {
        // Same report as onNoviceProcessFinish, with 5 marking the 30-minute point.
        SPGameController.getInstance().validUser(gameData.getServerid(), 5);
    }


    //资源更新完成调用此方法
    public void onResUpdate() {

    }


    /***************** 权限申请部分 *******************/

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // When PermissionHelper handles the result, neither the base class nor the SDK sees it.
        // Other results go to both.
        if (mPermissionHelper.requestPermissionsResult(requestCode, permissions,
                grantResults)) {
            //权限请求结果，并已经处理了该回调
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SPGameController.getInstance().onRequestPermissionsResult(this,requestCode,permissions,grantResults);
    }



    /***************** 游戏生命周期的接口 *******************/

    @Override
    protected void onStart() {
        // Order is SDK, then Unity player, then the base class. onResume and a focus gain are then
        // invoked directly, so they run here as well as in the system's own calls.
        SPGameController.getInstance().onStart(this);
        mUnityPlayer.start();
        super.onStart();
        Log.d("unisdk", "OnStart");
        onResume();
        onWindowFocusChanged(true);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onResume() {
        SPGameController.getInstance().onResume(this);
        mUnityPlayer.resume();
        super.onResume();
        Log.d("unisdk", "OnResume");
        // Each pending result is sent once, because its flag is cleared before Unity is messaged.
        is_pause = false;
        if (per_success) {
            per_success = false;
            Log.d("unisdk", "permission success resume");
            CallUnityFunc("OnPermissionSuccess", "");
        }
        if (per_fail) {
            per_fail = false;
            Log.d("unisdk", "permission fail resume");
            CallUnityFunc("OnPermissionFail", "");
        }
    }


    @Override
    protected void onPause() {
        SPGameController.getInstance().onPause(this);
        mUnityPlayer.pause();
        super.onPause();
        // From here until onResume, permission results are held in the flags instead of being
        // sent.
        is_pause = true;
    }

    @Override
    protected void onStop() {
        SPGameController.getInstance().onStop(this);
        mUnityPlayer.stop();
        super.onStop();
    }

    @Override
    protected void onRestart() {
        SPGameController.getInstance().onRestart(this);
        super.onRestart();
    }


    @Override
    protected void onDestroy() {
        // The type 4 report of the current role data goes out before the SDK and the Unity player
        // are torn down.
        gameData.setDataType(4);
        SPGameController.getInstance().setGameData(gameData, 4);
        SPGameController.getInstance().onDestroy(this);
        mUnityPlayer.destroy();
        super.onDestroy();
        onExitGame();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        SPGameController.getInstance().onActivityResult(this, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        SPGameController.getInstance().onNewIntent(this, intent);
        super.onNewIntent(intent);
    }

    @Override
    public void onBackPressed() {
        // Back presses go only to the SDK; super is not called, so the default finish does not
        // happen here.
        SPGameController.getInstance().onBackPressed(this);
    }

    /***************** 游戏生命周期的接口 *******************/

    /***************** 权限项目 *******************/

    @Override
    public String[] getPermissions() {
        // CheckPermissionPassed checks exactly this list, so adding an entry changes what counts
        // as passed.
        return new String[]{
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
        };

    }

    @Override
    public int getPermissionsRequestCode() {
        return 10000;
    }

    @Override
    public void requestPermissionsSuccess() {
        Log.d("unisdk", "permission success");
        // While paused, Unity is not messaged; the flag makes onResume send the result later.
        if (!is_pause) {
            CallUnityFunc("OnPermissionSuccess", "");
        }else{
            per_success = true;
        }
    }

    @Override
    public void requestPermissionsFail() {
        Log.d("unisdk", "permission fail");
        // Same deferral as the success case, using the fail flag.
        if (!is_pause)
            CallUnityFunc("OnPermissionFail", "");
        else
            per_fail = true;
    }

    public void exitGame() {
        // Kills the process without finishing the activity, so onDestroy and its type 4 report do
        // not run.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
