/*
 * Runs the settings screen. It shows the size of the image cache folder and lets the user clear it
 * on a background thread. It also opens the about and help screens and logs out. The cache size
 * label is computed in initViews and recomputed in the task's onPostExecute after deletion.
 */
package com.garronix.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.garronix.R;
import com.garronix.application.AppApplication;
import com.garronix.ui.customview.CustomHeadView;
import com.garronix.ui.customview.CustomItemLayout;
import com.garronix.utils.LogUtil;
import com.garronix.utils.SPUtil;
import com.garronix.utils.Util;

import java.io.File;

public class UserSettingActivity extends BaseActivity {

    @Bind(R.id.head_view)
    CustomHeadView head_view;

    @Bind(R.id.custom_about_us)
    CustomItemLayout custom_about_us;

    @Bind(R.id.custom_help_center)
    CustomItemLayout custom_help_center;

    @Bind(R.id.custom_clear_cache)
    CustomItemLayout custom_clear_cache;

    /**
     * Appended to the app cache directory path to locate the folder that is measured and deleted.
     */
    private static final String path = File.separator + "picasso-cache";

    public UserSettingActivity() {
        super(R.layout.activity_user_setting_layout);
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this);
        head_view.setHeadCenterTxtShow(true, R.string.title_settings);
        custom_about_us.setTVStyle(0, R.string.title_about_us, R.color.color_333, false);
        custom_help_center.setTVStyle(0, R.string.title_help_center, R.color.color_333, false);
        custom_clear_cache.setTVStyle(0, R.string.title_clear_cache, R.color.color_333, false);
        setCacheSize();
    }

    private void setCacheSize() {
        // String.valueOf on the float gives text such as 3.0, so the label reads 3.0KB.
        custom_clear_cache.setTvArrowLeftStyle(true, String.valueOf(getCacheSize()).concat("KB"),
                R.color.color_333);
    }

    private float getCacheSize() {
        File f = new File(activity.getApplicationContext().getCacheDir().getPath() + path);
        long len = 0;
        // Only files directly inside the folder are counted; subfolder contents are not summed.
        for (File file : f.exists() ? f.listFiles() : new File[0]) {
            len += file.length();
        }
        LogUtil.e("len", "" + len);
        // Converts bytes to kilobytes without rounding. For example, 3072 bytes gives 3.0 and 1500
        // bytes gives about 1.46.
        return (float) len / 1024;
    }

    private AsyncTask myAsyncTask = new AsyncTask() {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Deletion happens off the main thread; onPostExecute then runs on the main thread to
            // update the label.
            Util.deleteFile(activity.getApplicationContext().getCacheDir().getPath()+path);
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            setCacheSize();
            Util.makeToast(activity,"缓存清理完毕");
        }
    };

    /**
     * Handles all four clickable items, with the view id choosing the action.
     */
    @OnClick({R.id.custom_about_us,R.id.custom_help_center,R.id.custom_clear_cache,R.id.tv_login_out})
    void onClick(View view){
        switch (view.getId()){
            case R.id.custom_about_us:
                startActivity(new Intent(activity, AboutUsActivity.class));
                break;
            case R.id.custom_help_center:
                startActivity(new Intent(activity, HelpCenterActivity.class));
                break;
            case R.id.custom_clear_cache:
                // an AsyncTask can only be executed once
                if (myAsyncTask.getStatus() == AsyncTask.Status.PENDING) {
                    myAsyncTask.execute();
                }
                break;
            case R.id.tv_login_out:
                // Logging out clears the stored login preferences, resets the global goodNum
                // counter and removes the saved account of every ShareSDK platform. It then
                // returns to MainActivity.
                SPUtil.clear(activity,"login_info");
                AppApplication.getInstance().goodNum=0;
                Platform[] tmpPlatforms = ShareSDK.getPlatformList();
                for(Platform platform : tmpPlatforms){
                    platform.getDb().removeAccount();
                }
                Intent it=new Intent(activity,MainActivity.class);
                // Both the key and the value of the extra are MainActivity's simple class name, so
                // MainActivity can tell it was opened from this logout path.
                it.putExtra(MainActivity.class.getSimpleName(),MainActivity.class.getSimpleName());
                startActivity(it);
                break;
        }
    }
}
