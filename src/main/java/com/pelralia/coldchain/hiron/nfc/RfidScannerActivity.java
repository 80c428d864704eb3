/*
 * Screen that waits for an NFC tag, vibrates when one is found, reads the tag's identifier and
 * first NDEF record on a worker thread, and sends the identifier to ScanResultPresenter for
 * lookup. onResume turns on foreground dispatch so tag intents come back to this same instance
 * through onNewIntent, and onPause turns it off; the two calls must stay paired. The worker thread
 * hands its results to the UI thread before it touches any field or the presenter. The presenter
 * answers through one of the two onScanResult overloads: a result opens ScanResultMsgActivity and
 * closes this screen, while a message shows a dialog and keeps scanning.
 */
package com.pelralia.coldchain.hiron.nfc;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.data.bean.polling.ScanResultInfo;
import com.pelralia.coldchain.hiron.ui.activity.scan.ScanResultMsgActivity;
import com.pelralia.coldchain.hiron.ui.activity.scan.ScanUtil;
import com.pelralia.coldchain.hiron.ui.activity.scan.presenter.ScanResultPresenter;
import com.pelralia.coldchain.hiron.ui.activity.scan.view.ScanResultView;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;

public class RfidScannerActivity extends BaseActivity<ScanResultPresenter,ScanResultView> implements ScanResultView,View.OnClickListener {

    /**
     * Tag details from NFCs.dumpTag for the last tag that gave a non-empty map; written only on
     * the UI thread.
     */
    protected HashMap<String, String> techMap;
    protected boolean isDBSupported;

    protected NfcAdapter adapter;
    private PendingIntent pendingIntent;
    private IntentFilter[] intentFilters;
    private TextView tvRfidDesc;
    private View ivRfidDesc;
    private MediaPlayer player;
    public Vibrator vibrator;
    /**
     * While true, each tag intent that passes the action check in onNewIntent vibrates the device
     * before the tag is read.
     */
    private boolean isNotyfy = true;
    /**
     * Set together with techMap for the same tag: rfid is the colon-free uid sent to the
     * presenter, and scanResult is the decoded first NDEF record or null.
     */
    private String rfid;
    private String scanResult;

    public static void show(Activity activity){
        Intent intent = new Intent(activity,RfidScannerActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        initTitle();
        tvRfidDesc = (TextView) findViewById(R.id.tv_desc);
        ivRfidDesc = findViewById(R.id.iv_nfc_desc);
        vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
        isDBSupported = true;
        adapter = NfcAdapter.getDefaultAdapter(this);
        // SINGLE_TOP makes a dispatched tag intent reach this running instance through onNewIntent
        // instead of stacking a new copy of the screen.
        pendingIntent = PendingIntent.getActivity(this, 0,new Intent(this,
                        getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
        // With null filters, and null tech lists in onResume, foreground dispatch delivers every
        // tag as ACTION_TAG_DISCOVERED.
        intentFilters = null;
    }

    @Override
    protected ScanResultPresenter initPresenter(@Nullable Bundle savedInstanceState) {
        return new ScanResultPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rfid;
    }

    @Override
    protected ScanResultView getView() {
        return this;
    }

    @Override
    public void onAssetNumberIdentificationRuleResult(List<String> list) {

    }

    @Override
    public void onNetErrorResult() {

    }

    private void initTitle(){
        TextView tvTitle = (TextView) findViewById(com.pelralia.coldchain.hiron.yili_en.R.id.tv_title);
        tvTitle.setText(getResources().getString(R.string.rfid_scan));
        tvTitle.setTextColor(getResources().getColor(R.color.black_44));
        ImageView ivClose = (ImageView) findViewById(R.id.iv_close);
        ivClose.setVisibility(View.VISIBLE);
        ivClose.setImageDrawable(getResources().getDrawable(R.mipmap.icon_close));
        ivClose.setOnClickListener(this);
        View title = findViewById(R.id.in_title);
        title.setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        String action = intent.getAction();
        // Only the three NFC actions trigger the vibration; the tag read below starts for any
        // intent that arrives here.
        if(NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action) ||
                NfcAdapter.ACTION_TECH_DISCOVERED.equals(action)||
                NfcAdapter.ACTION_TAG_DISCOVERED.equals(action)){

            parseNFC(intent);
        }
        // The tag is read off the UI thread; GetTag posts its results back with runOnUiThread.
        new GetTag(intent).start();
    }

    protected void parseNFC(Intent intent){
        if(isNotyfy)notifyUser();
    }

    private class GetTag extends Thread{

        private Intent intent;

        public GetTag(Intent intent) { this.intent = intent; }

        @Override
        public void run() {
            Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            final HashMap<String, String> map = NFCs.dumpTag(tag);
            final String result =  readFromTag(intent);
            // An empty map means nothing is reported and no lookup starts. The uid loses its
            // separators before use, e.g. "04:A2:1B" becomes "04A21B".
            if(!map.isEmpty()){
                final String uid =  map.get("uid").replaceAll(":", "");
                // Fields and the presenter are touched only on the UI thread, so these assignments
                // don't race with UI callbacks.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        techMap = map;
                        scanResult = result;
                        rfid = uid;
                        mPresenter.getScanResult(RfidScannerActivity.this,uid,ScanUtil.CODE_TYPE_RFID);
                    }
                });
            }
        }
    }

    public void notifyUser(){
        // Timings are in milliseconds: wait 50, vibrate 100, pause 50, vibrate 100; repeat index
        // -1 plays the pattern once.
        long[] pattern = {50, 100, 50, 100};
        vibrator.vibrate(pattern, -1);
    }

    /**
     * Returns the whole payload of the first record of the first NDEF message, decoded as UTF-8,
     * or null when the intent carries no NDEF messages; other records and messages are ignored.
     */
    protected String readFromTag(Intent intent){

        Parcelable[] rawMsgs = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
        if(rawMsgs != null) {
            NdefRecord record = ((NdefMessage) rawMsgs[0]).getRecords()[0];
            if(record != null) {
                try {
                    String data = new String(record.getPayload(), "UTF-8");
                    return data;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onScanResult(ScanResultInfo data, int resultType) {
        // A result closes this screen, so the next scan starts from a new instance.
        ScanResultMsgActivity.show(this,R.string.rfid_scan,data);
        finish();
    }

    @Override
    public void onScanResult(String title, String msg) {
        // A message only shows a dialog; the screen stays open and dispatch stays active for
        // another tag.
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setPositiveButton(getResources().getString(R.string.confirm),null);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.create().show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // adapter is null on devices without NFC, and onDeviceDisconnected below then leaves the
        // screen.
        if(adapter != null )
            adapter.enableForegroundDispatch(this, pendingIntent, intentFilters, null);
        // The prompt and animation are refreshed on every resume, so switching NFC on in settings
        // and coming back updates the screen.
        onDeviceDisconnected();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Foreground dispatch must be turned off before the activity leaves the foreground,
        // mirroring enableForegroundDispatch in onResume.
        if(adapter !=null )adapter.disableForegroundDispatch(this);
        stopAnimation();
    }

    /**
     * Three cases: no adapter shows a toast and goes back; an enabled adapter shows the tap prompt
     * and spins the icon; a disabled one shows a notice with no animation.
     */
    private void onDeviceDisconnected(){
        if (adapter == null) {
            Toast.makeText(this, getResources().getString(R.string.rfid_undetected), Toast.LENGTH_LONG).show();
            onBackPressed();
        }else if(adapter.isEnabled()){
            tvRfidDesc.setText(getResources().getString(R.string.to_identify_the_nfc));
            startAnimation();

        }else {
            tvRfidDesc.setText(getResources().getString(R.string.nfc_disabled));
        }
    }

    private void startAnimation(){
        Animation anim = AnimationUtils.loadAnimation(this,R.anim.bluetooth_bg_rotate_anim);
        LinearInterpolator interpolator = new LinearInterpolator();
        anim.setInterpolator(interpolator);
        // fillAfter keeps the animation's final transformation applied after it ends, until
        // stopAnimation clears it.
        anim.setFillAfter(true);
        ivRfidDesc.startAnimation(anim);
    }

    private void stopAnimation(){
        ivRfidDesc.clearAnimation();
    }

    /**
     * Reads the "rfid" string extra from an intent; a null intent or a missing extra gives null.
     */
    public static String getCode(Intent intent){
        if(intent == null)return null;
        return intent.getStringExtra("rfid");
    }

}
