/*
 * Runs the app's main screen: four bottom tabs swap the news, user, search and settings fragments
 * inside one container, while startup registers for push and requests app settings and a version
 * check over HTTP. The tab listeners, firstFragment, switchFragment and hideAllFragment share the
 * fragmentTransaction and fg fields, and hideAllFragment writes into whatever transaction the
 * field holds, so callers store a fresh one first. The back key needs two presses within two
 * seconds to leave the app. The upflag preference is set to 0 on back and to 1 on stop. When the
 * activity is started from a notification, onResume opens the news detail screen once per incoming
 * intent, gated by flagFrom and flagThis.
 */
package com.belberix.shnews.home.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.SuzhouNews.image.SmartImageView;
import com.lidroid.xutils.util.LogUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.belberix.shnews.R;
import com.belberix.shnews.base.view.MyGridView;
import com.belberix.shnews.home.bean.AppSetting;
import com.belberix.shnews.home.bean.Navigator;
import com.belberix.shnews.home.bean.NewsTitle;
import com.belberix.shnews.home.fragment.HomeMainFragment;
import com.belberix.shnews.home.fragment.MyFragment;
import com.belberix.shnews.home.fragment.SercherFragment;
import com.belberix.shnews.home.fragment.SettingFragment;
import com.belberix.shnews.home.utils.JsonTools;
import com.belberix.shnews.home.utils.UpdateManager;
import com.belberix.shnews.self.view.SetActivity;
import com.zf.iosdialog.widget.AlertDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends FragmentActivity{
    Message m;
    private ImageLoader imageLoader= ImageLoader.getInstance();
    private Context context;
    public static final String LOGIN_ACTION = "login";

    List<ImageView> icimageview=new ArrayList<ImageView>();

    ViewPager vp_home_banner;

    SmartImageView iv_main_background_image;
    private AppSetting appSetting;
    List<Navigator> navigators=new ArrayList<Navigator>();
    List<NewsTitle>newstitlelist=new ArrayList<NewsTitle>();

    List<Fragment> fragmentList=new ArrayList<Fragment>();
    List<NewsTitle> imageslink=new ArrayList<NewsTitle>();
    LinearLayout lineargroup;

    MyGridView mGridView;

    FragmentManager fragmentManager;
    SharedPreferences sp;
    SharedPreferences upsp;
    FragmentTransaction fragmentTransaction;
    ImageView mainnews;
    ImageView login;
    ViewPager mainviewpage;
    ImageView search;
    ImageView setting;
    LinearLayout mainnews_view;
    LinearLayout login_view;
    LinearLayout search_view;
    LinearLayout setting_view;
    FrameLayout fragmentcontain;

    String userID;
    private int flag;
    SmartImageView siv_main_background_image;
    private int newversion;

    private boolean cancelUpdate = false;
    private static final int DOWNLOAD = 1;

    private static final int DOWNLOAD_FINISH = 2;
    private ProgressBar mProgress;

    private String mSavePath;
    private int progress;

    List<SmartImageView> homePics=new ArrayList<SmartImageView>();
    HashMap<String, String> cidl=new HashMap<String, String>();
    /**
     * True during the two-second window after the first back press; exit() sets it and mHandler's
     * message 0 clears it.
     */
    boolean isExit;
    HashMap<String, String> mHashMap;
    private Dialog mDownloadDialog;
    List<Fragment> fragments=new ArrayList<Fragment>();
    Fragment fg=null;
    private String id ="";
    private Boolean flagFrom = false;//是否从通知启动并进入新闻详情页
    private Boolean flagThis = true;//防止多次调用
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main_activity_home);

        fragmentcontain= (FrameLayout) findViewById(R.id.main_framgent_view);
        // Assigned before init and firstFragment, which both begin transactions on this manager.
        fragmentManager=getSupportFragmentManager();
        context=this;

        // 如果是debug-----------------
        XGPushConfig.enableDebug(this, true);

        // The handler holds the activity weakly; the single message m is obtained once and filled
        // by whichever registration callback runs.
        Handler handler = new HandlerExtension(this);

        m = handler.obtainMessage();

        // 如果要使用信鸽推送管理功能
         XGPushManager.registerPush(getApplicationContext(), new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int i) {
                Log.i("Token","到这了success");
                Log.w("TPush", "+++ register push sucess. token:" + data);
                m.obj = "+++ register push sucess. token:" + data;
                m.sendToTarget();
            }
            @Override
            public void onFail(Object data, int errCode, String msg) {
                Log.i("Token","到这了失败了");
                Log.w("TPush", "+++ register push fail. token:" + data
                        + ", errCode:" + errCode + ",msg:"
                        + msg);
                m.obj = "+++ register push fail. token:" + data + ", errCode:" + errCode + ",msg:" + msg;
                m.sendToTarget();
            }
        });

        // init must run first: it binds the tab views that firstFragment toggles and opens the
        // preferences that onKeyDown and onStop write.
        init();
        //获取软件系统设置
        getAppSetting();
        //一进入程序时页面加载
        firstFragment();

        // The settings request and the version request run concurrently, and each result is
        // handled in its own callback.
        getVersionSetting();


    }
  //启动页进入第一Fragment
    public void firstFragment(){
        // If the fragment tagged "mainnew" is already added, for example restored by the manager
        // when the activity is recreated, it is shown and the rest hidden; otherwise a new home
        // fragment is added.
        fragmentTransaction=fragmentManager.beginTransaction();

        fg=fragmentManager.findFragmentByTag("mainnew");

        if(fg!=null&&fg.isAdded()){
            fragments=fragmentManager.getFragments();
            switchFragment(fragments,"mainnew",fragmentTransaction);
        }else{

              // The second beginTransaction replaces the field before hideAllFragment, which hides
              // through the field; the first, empty transaction is dropped without a commit.
              fragmentTransaction=fragmentManager.beginTransaction();
                HomeMainFragment homeFragment=new HomeMainFragment();
                hideAllFragment();
                 fragmentTransaction.add(R.id.main_framgent_view,homeFragment,"mainnew");

        }
        fragmentTransaction.commit();
        // Disables the current tab; here the icon views are toggled, while the tab listeners below
        // toggle the layout views.
        mainnews.setClickable(false);
        login.setClickable(true);
        search.setClickable(true);
        setting.setClickable(true);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.e("第一层");

    }


    /*
    * 初始化设置----控件
    */
    private void init(){
        // "passwordFile" supplies userID; "upflag" stores the 0/1 flag that onKeyDown and onStop
        // write.
        sp=getSharedPreferences("passwordFile",Context.MODE_PRIVATE);
        upsp=getSharedPreferences("upflag",Context.MODE_PRIVATE);

        // Read once at startup and defaults to 0 when it was never written.
        flag=upsp.getInt("flag",0);


        mainnews= (ImageView) findViewById(R.id.mainnews);
        login= (ImageView) findViewById(R.id.main_user);
        search= (ImageView) findViewById(R.id.serchering);
        setting= (ImageView) findViewById(R.id.settingview);

        mainnews_view= (LinearLayout) findViewById(R.id.mainnews_layout);
        login_view= (LinearLayout) findViewById(R.id.main_user_layout);
        search_view= (LinearLayout) findViewById(R.id.serchering_layout);
        setting_view= (LinearLayout) findViewById(R.id.settingview_layout);

        // Holds an empty string when no user has been stored.
        userID=sp.getString("userID","");


        login_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-read on each click so that a login saved since onCreate is picked up.
                userID=sp.getString("userID","");
                fragmentTransaction=fragmentManager.beginTransaction();
                fg=fragmentManager.findFragmentByTag("loginSucess");
                LogUtils.e(fg+"-------------duiududududud");
                if(fg!=null&&fg.isAdded()){
                    fragments=fragmentManager.getFragments();
                    switchFragment(fragments,"loginSucess",fragmentTransaction);

                }else {
                    fragmentTransaction = fragmentManager.beginTransaction();
                    MyFragment myFragment = new MyFragment(MainActivity.this);
                    hideAllFragment();
                    fragmentTransaction.add(R.id.main_framgent_view, myFragment, "loginSucess");
                }
                fragmentTransaction.commit();


                // Making the active tab's layout unclickable means a second tap starts no new
                // transaction; the other three layouts are re-enabled.
                mainnews_view.setClickable(true);
                login_view.setClickable(false);
                search_view.setClickable(true);
                setting_view.setClickable(true);
           }
        });

        /*
        * 搜索按钮
        *
        * */
        search_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search tab follows the same find-or-create pattern under the tag
                // "searching".
                fragmentTransaction=fragmentManager.beginTransaction();

                fg=fragmentManager.findFragmentByTag("searching");
                if(fg!=null&&fg.isAdded()){
                    fragments=fragmentManager.getFragments();
                    switchFragment(fragments,"searching",fragmentTransaction);

                }else {
                    fragmentTransaction = fragmentManager.beginTransaction();
                    SercherFragment serFragment = new SercherFragment();
                    hideAllFragment();
                     fragmentTransaction.add(R.id.main_framgent_view, serFragment, "searching");
                }

                fragmentTransaction.commit();

                mainnews_view.setClickable(true);
                login_view.setClickable(true);
                search_view.setClickable(false);
                setting_view.setClickable(true);
            }
        });
       /*
       * 新闻事件
       * 设置点击事件
       * 利用fragment标签查找fragment
       * 存在则获取fragments表并切换显示
       * 不存在----则创建并添加
       * */
        mainnews_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                fragmentTransaction=fragmentManager.beginTransaction();
                // This tag must match the one firstFragment uses, or a second home fragment would
                // be added instead of the existing one being shown.
                fg=fragmentManager.findFragmentByTag("mainnew");
                if(fg!=null&&fg.isAdded()){
                    fragments=fragmentManager.getFragments();
                    switchFragment(fragments,"mainnew",fragmentTransaction);

                }else {
                    fragmentTransaction = fragmentManager.beginTransaction();
                    HomeMainFragment homeFragment = new HomeMainFragment();
                    hideAllFragment();
                    fragmentTransaction.add(R.id.main_framgent_view, homeFragment, "mainnew");
                }
                fragmentTransaction.commit();

                mainnews_view.setClickable(false);
                login_view.setClickable(true);
                search_view.setClickable(true);
                setting_view.setClickable(true);

            }
        });

        setting_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The settings tab follows the same find-or-create pattern under the tag
                // "setting".
                fragmentTransaction=fragmentManager.beginTransaction();
                fg=fragmentManager.findFragmentByTag("setting");
                if(fg!=null && fg.isAdded()){
                    fragments=fragmentManager.getFragments();
                    switchFragment(fragments,"setting",fragmentTransaction);

                }else {
                    fragmentTransaction = fragmentManager.beginTransaction();
                    SettingFragment setFragment = new SettingFragment();
                    hideAllFragment();
                    fragmentTransaction.add(R.id.main_framgent_view, setFragment, "setting");
                }
                fragmentTransaction.commit();
                mainnews_view.setClickable(true);
                login_view.setClickable(true);
                search_view.setClickable(true);
                setting_view.setClickable(false);
            }
        });

    }
    /*
 * 隐藏所有已添加的Fragment
 * */
    public void hideAllFragment(){
        // Adds a hide for every fragment the manager holds to the field transaction without
        // committing; the caller then adds its new fragment to the same transaction and commits,
        // so the hides and the add take effect together. The null and size checks cover a manager
        // that has no fragments yet.
        if(fragmentManager.getFragments()!=null&&fragmentManager.getFragments().size()>0){
            for (Fragment fr:fragmentManager.getFragments()){
                fragmentTransaction.hide(fr);
            }
        }
    }


    public void switchFragment(List<Fragment> list,String tag,FragmentTransaction fragmentTransaction){
        if(list!=null && list.size()>0){
            // Shows the fragment found under tag and hides every other entry, all inside the
            // caller's transaction, which the caller commits. If the tag is not found, fg is null,
            // no entry equals it, and all entries are hidden; a null or empty list leaves the
            // transaction unchanged.
            fg=fragmentManager.findFragmentByTag(tag);
            for(int i=0;i<list.size();i++){
                if(list.get(i).equals(fg)){
                    fragmentTransaction.show(list.get(i));
                }else{
                    fragmentTransaction.hide(list.get(i));
                }
            }
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled here without calling super, so the default back action does not run;
        // every other key goes to super.
        boolean b = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //退出程序
            exit();
            // Resets the stored flag to 0 on every back press, the first press of a pair included.
            upsp.edit().putInt("flag",0).commit();

        } else {
            b = super.onKeyDown(keyCode, event);
        }
        return b;
    }


    public void exit() {

        // First press: set isExit, show the toast and post message 0 to clear it after 2000 ms.
        // Trace: a press at 0 s opens the window, a press at 1.5 s finds isExit true and exits,
        // and a press at 2.5 s finds it cleared and opens a new window.
        if (!isExit) {
            isExit = true;
            Toast
                    .makeText(getApplicationContext(), "再按一下返回键退出程序",
                            Toast.LENGTH_SHORT).show();
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            // Sends the user to the home screen and then ends the process.
            Intent intent2=new Intent(Intent.ACTION_MAIN);
            intent2.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent2);
            System.exit(0);

        }
    }
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    isExit = false;
                    break;

            }
        }
    };

    @Override
    protected void onStop() {
        super.onStop();
        // Clears flagThis, so when the user returns to this activity, for example from the detail
        // screen it opened, onResume does not reopen the detail, even though the old intent still
        // carries flag true.
        upsp.edit().putInt("flag",1).commit();
        flagFrom=false;
        flagThis=false;
    }

    public void getAppSetting(){
        AsyncHttpClient client=new AsyncHttpClient();

        RequestParams params=new RequestParams();
        params.put("acccode", "YOUR_ACCCODE");


        client.post("http://news-app.example/APP/api1_0/Setting/Item", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Only a 200 response with a non-empty body is parsed by JsonTools into appSetting
                // and posted to mHandler as message 291. An empty body shows a load-failure toast,
                // and any other success code does nothing.
                if(statusCode==200){
                    String responseMsg=new String(responseBody);
                    System.out.println("响应内容"+responseMsg);
                    if(!TextUtils.isEmpty(responseMsg)){
                        appSetting=JsonTools.convert2AppSetting(responseMsg);
                        Message ms=new Message();
                        ms.what=291;
                        ms.obj=appSetting;
                        mHandler.sendMessage(ms);

                    }else {
                        Toast.makeText(getApplicationContext(),"加载失败",Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Covers both network errors and HTTP error statuses with the same toast.
                Toast.makeText(getApplicationContext(), "连接服务器失败", Toast.LENGTH_SHORT).show();
            }
        });

    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes onResume read this intent's extras instead of the launch intent's, and
        // setting flagThis to true re-arms the one-time open of the detail screen.
        setIntent(intent);
        flagThis=true;
    }
    @Override
    protected void onResume() {
        super.onResume();
        id = this.getIntent().getStringExtra("mainid");
        // Both extras come from the current intent; flag defaults to false, so a normal launch
        // skips the detail screen.
        flagFrom = this.getIntent().getBooleanExtra("flag",false);
        Log.e("csonResume","getIntent().getBooleanExtra"+this.getIntent().getBooleanExtra("flag",false));
        //如果flag为true，说明此activity是从通知启动的，所以跳转到新闻详情界面
        //防止重复调用
        Log.e("cs","main"+flagFrom);
        // Trace: a notification launches with flag true and flagThis starts true, so the detail
        // screen opens and flagFrom is cleared. Opening the detail stops this activity and onStop
        // clears flagThis. On return, flag reads true again but flagThis is false, so nothing
        // opens until onNewIntent sets flagThis again.
        if(flagFrom&&flagThis){
            flagFrom = false;
            Log.e("cs","main"+id);
            Intent i = new Intent(this, NewsContentActivity.class);
            i.putExtra("newsId",id);
            startActivity(i);
        }
    }
    /**
     * A static nested handler that reaches the activity through a WeakReference, so queued
     * registration messages do not keep a finished activity in memory.
     */
    private static class HandlerExtension extends Handler {
        WeakReference<MainActivity> mActivity;

        HandlerExtension(MainActivity activity) {
            mActivity = new WeakReference<MainActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MainActivity theActivity = mActivity.get();
            if (theActivity == null) {
                theActivity = new MainActivity();
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Reports the pause to the push library.
        XGPushManager.onActivityStoped(this);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        flagFrom=false;
    }

    public void getVersionSetting(){

        AsyncHttpClient client=new AsyncHttpClient();

        RequestParams params=new RequestParams();
        // The version check posts the access code together with a version key.
        params.put("acccode","YOUR_ACCCODE");
        params.put("versionkey","YOUR_VERSION_KEY");


        client.post("http://dev.news-app.example/appio/checkversion", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The bytes are decoded with the platform default charset.
                String responseMsg=new String(responseBody);

                System.out.println("系统设置响应内容"+responseMsg);
                try {
                    JSONObject jsonObject=new JSONObject(responseMsg);
                    // optInt returns 0 when "code" is missing or not numeric, which lands in case
                    // 0 and does nothing. Code 1 shows "already latest". Code 2 with "adr" opens
                    // the update dialog for that URL, while code 2 without "adr" makes getString
                    // throw; the catch below only prints that. Any other code falls through.
                    int backcode=jsonObject.optInt("code");

                    switch (backcode){
                        case 0:
                            break;
                        case 1:
                            Toast.makeText(getApplicationContext(),"已是最新版本",Toast.LENGTH_SHORT).show();
                            break;
                        case 2:
                            showDailog(jsonObject.getString("adr"));
                            break;
                    }

                }catch (JSONException e){
                    e.printStackTrace();
                }
                    /*
                    * 1----为当前最新版本
                    * 2 -----需要更新
                    * */


            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Failures here use the activity as context, whereas getAppSetting uses the
                // application context.
                Toast.makeText(MainActivity.this,"连接服务器失败",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });

    }

    // 设置页（SettingFragment）的推送开关
    public void setIsNotificate(View view) {
        // Public, with a single View parameter, which is the signature a layout's onClick
        // attribute requires; it forwards this activity as the context.
        SetActivity.setIsNotificate(this, view);
    }

    // 显示软件下载对话框
    protected void showDailog(final String apkUrl) {
        // apkUrl is final so that the anonymous listener can capture it. Cancel's listener has an
        // empty body, and OK builds an UpdateManager for the server-supplied URL and shows its
        // download dialog.
        new AlertDialog(this).builder().setTitle("更新提示")
                .setMsg("有新的版本，是否立即更新")
                .setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        })
                .setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 UpdateManager  manager=new UpdateManager(MainActivity.this, apkUrl);
                 manager.showDownloadDialog();
            }
        }).show();

 }


}
