/*
 * Shows the app name and version and lets the user check for an update. Pressing the check button
 * asks AboutPresenter to fetch version entries, which come back through onResult. That method
 * takes the first entry matching the running app and compares its version code with the installed
 * one. When the server's code is higher, it offers a dialog that opens the download link with
 * ACTION_VIEW. The close icon just goes back.
 */
package com.pelralia.coldchain.hiron.ui.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.data.bean.VersionItem;
import com.pelralia.coldchain.hiron.ui.activity.mine.presenter.AboutPresenter;
import com.pelralia.coldchain.hiron.ui.activity.mine.view.AboutView;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.util.AppUtils;
import com.pelralia.coldchain.hiron.util.CommonUtil;
import com.pelralia.coldchain.hiron.widget.dialog.CustomAlertDialog;

import java.util.List;

public class AboutActivity extends BaseActivity<AboutPresenter, AboutView> implements AboutView, View.OnClickListener{

    private Button checkUpdate;
    private TextView tip;

    public static void show(Context context){
        Intent intent = new Intent(context, AboutActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        initTitle();
        checkUpdate = (Button) findViewById(R.id.bt_check_update);
        checkUpdate.setOnClickListener(this);
        tip = (TextView) findViewById(R.id.tip);
        // Fills the mine_app_name format string with the app name and then the installed version
        // name, so the format must take two string arguments in that order.
        String appInfo = String.format(getResources().getString(R.string.mine_app_name), getResources().getString(R.string.app_name), AppUtils.getVerName(this));
        tip.setText(appInfo);
    }

    /**
     * Configures the shared title bar: the title text, a visible back icon wired to onClick, and a
     * white background.
     */
    private void initTitle(){
        TextView title = (TextView) findViewById(com.pelralia.coldchain.hiron.yili_en.R.id.tv_title);
        title.setText(getResources().getString(R.string.mine_about));
        title.setTextColor(getResources().getColor(R.color.black_44));
        ImageView close = (ImageView) findViewById(R.id.iv_close);
        close.setVisibility(View.VISIBLE);
        close.setImageDrawable(getResources().getDrawable(R.mipmap.icon_back));
        close.setOnClickListener(this);
        findViewById(R.id.in_title).setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    protected AboutPresenter initPresenter(@Nullable Bundle savedInstanceState) {
        return new AboutPresenter();
    }

    @Override
    protected AboutView getView() {
        return this;
    }

    @Override
    public void onResult(List<VersionItem> list) {
        // A null list is treated as meaning no newer version is available.
        if (list == null) {
            Toast.makeText(this, getResources().getString(R.string.mine_check_update_no), Toast.LENGTH_SHORT).show();
            return;
        }
        // Only the first entry whose platform and type match the running app is used, because the
        // return after either branch ends the loop. If no entry matches, or the list is empty, the
        // user gets no feedback at all.
        for (final VersionItem item : list) {
            if (CommonUtil.isNowApp(item.getPlatform(), item.getType())) {
                // The server version code arrives as text, and a non-numeric value makes
                // Integer.valueOf throw NumberFormatException. Example: server 12 against
                // installed 11 shows the update dialog, while 11 against 11 shows the no-update
                // toast.
                int version = Integer.valueOf(item.getAndroidVersionCode());
                int code = AppUtils.getVersionCode(this);
                if (version > code) {
                    new CustomAlertDialog(true, this, getResources().getString(R.string.mine_check_update_yes), 1, new CustomAlertDialog.OnDialogButtonClickListener() {
                        @Override
                        public void onDialogButtonClick(int rowId, boolean isPositive) {
                            // Only the positive button acts; it opens the entry's download URL
                            // with ACTION_VIEW.
                            if (!isPositive) return;
                            Uri uri = Uri.parse(item.getDownLoadUrl());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        }
                    }, getString(R.string.to_update)).show();
                } else {
                    Toast.makeText(this, getResources().getString(R.string.mine_check_update_no), Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_check_update:
                mPresenter.checkUpdate(this);
                break;

            case R.id.iv_close:
                onBackPressed();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }
}
