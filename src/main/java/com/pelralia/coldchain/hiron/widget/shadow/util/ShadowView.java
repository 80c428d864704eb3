/*
 * A floating action menu: tapping the show button spreads a colour reveal from that button and
 * slides option rows upward, and tapping again or choosing an option reverses it and reports the
 * choice to a ScanListener. Two flags shared by all methods drive it. isShow records whether the
 * menu is open. isAnimation blocks every click from the moment show(View) or hide(View) starts
 * until the animator set's end callback clears it. CommonUtil.isYILI() and CommonUtil.isIDN()
 * choose how many rows move, and show() and hide() must branch the same way so every row that
 * opens also closes.
 */
package com.pelralia.coldchain.hiron.widget.shadow.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Point;
import android.util.Log;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.ImageView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.util.CommonUtil;
import com.pelralia.coldchain.hiron.util.ScreenUtil;
import com.pelralia.coldchain.hiron.widget.shadow.RevealColorView;

import java.util.ArrayList;
import java.util.List;

import static android.view.View.GONE;

/**
 * Listens for clicks on the show icon and on the option icons; the row containers are only shown,
 * hidden and moved.
 */
public class ShadowView implements View.OnClickListener {
    private RevealColorView revealColorView;
    private View rlFastPolling;
    private View rlRfid;
    private View rlScan;
    private View rlManual;
    private ImageView ivFastPolling;
    private ImageView ivRfid;
    private ImageView ivScan;
    private ImageView ivManual;
    private ImageView ivShow;
    /**
     * Root layout whose views are looked up in initView; its clickable flag is set true while the
     * menu is open and false while it is closed.
     */
    final View view;
    private ScanListener listener;
    /**
     * Set true only by show(View) and hide(View), and set false only in the end listeners of
     * show() and hide(). Calling the public show() or hide() directly therefore does not block
     * clicks.
     */
    private boolean isAnimation = false;
    private boolean isShow = false;

    /**
     * initView must run before initSate, because initSate sets the visibility of the row fields
     * that initView fills in.
     */
    public ShadowView(View view) {
        this.view = view;
        initView(view);
        initSate();
    }

    /**
     * Only the ImageViews get this class as click listener, so onClick tells the options apart by
     * the clicked view's id.
     */
    private void initView(View view) {
        revealColorView = (RevealColorView) view.findViewById(R.id.rcv_shadow);
        rlFastPolling = view.findViewById(R.id.rl_fast_polling);
        rlRfid = view.findViewById(R.id.rl_rfid);
        rlScan = view.findViewById(R.id.rl_scan);
        rlManual = view.findViewById(R.id.rl_manual);
        ivFastPolling = (ImageView) view.findViewById(R.id.iv_fast_pooling);
        ivRfid = (ImageView) view.findViewById(R.id.iv_rfid);
        ivScan = (ImageView) view.findViewById(R.id.iv_scan);
        ivManual = (ImageView) view.findViewById(R.id.iv_manual);
        ivShow = (ImageView) view.findViewById(R.id.iv_show);
        ivShow.setOnClickListener(this);
        ivScan.setOnClickListener(this);
        ivManual.setOnClickListener(this);
        ivRfid.setOnClickListener(this);
        ivFastPolling.setOnClickListener(this);
    }

    /**
     * Hides all four rows whatever the flavour, so show() only has to reveal the rows that flavour
     * uses, and rows it never touches stay GONE.
     */
    private void initSate() {
        view.setClickable(false);
        isAnimation = false;
        isShow = false;
        rlFastPolling.setVisibility(GONE);
        rlRfid.setVisibility(GONE);
        rlScan.setVisibility(GONE);
        rlManual.setVisibility(GONE);
    }


    /**
     * The reveal starts at the clicked view's centre, in the reveal view's coordinates, and uses
     * half the root height as its radius. Its 800 ms duration matches the row animators.
     */
    private void show(View view) {
        isShow = true;
        this.view.setClickable(true);
        isAnimation = true;
        Point point = getLocationInView(revealColorView, view);
        revealColorView.reveal(point.x, point.y, this.view.getContext().getResources().getColor(R.color.white_shadow), this.view.getHeight() / 2, 800, null);
        show();
    }


    /**
     * The colour collapses in 600 ms while the rows take 800 ms. Only the row set's end listener
     * clears isAnimation.
     */
    private void hide(View view) {
        isShow = false;
        this.view.setClickable(false);
        isAnimation = true;
        Point point = getLocationInView(revealColorView, view);
        revealColorView.hide(point.x, point.y, 0, 0, 600, null);
        hide();
    }

    @Override
    public void onClick(View v) {
        // Ignores every click while an open or close animation is running, so an open and a close
        // cannot overlap.
        if (isAnimation) return;
        switch (v.getId()) {
            case R.id.iv_show:
                // The show icon toggles the menu. listener.cancel() fires only when the menu is
                // closed this way and not when an option is picked.
                if (isShow) {
                    hide(v);
                    if (listener != null) listener.cancel();
                } else {
                    show(v);
                }
                break;
            case R.id.iv_scan:
                // Each option closes the menu first, with the reveal collapsing toward the option
                // icon, and only then calls its listener method.
                hide(v);
                if (listener != null) listener.scan();
                break;
            case R.id.iv_manual:
                hide(v);
                if (listener != null) listener.manual();
                break;
            case R.id.iv_rfid:
                hide(v);
                if (listener != null) listener.rfid();
                break;
            case R.id.iv_fast_pooling:
                hide(v);
                if (listener != null) listener.fastScan();
                break;
        }
    }

    /**
     * May be null. Every callback in onClick is guarded, so the menu still opens and closes
     * without a listener.
     */
    public void setScanListener(ScanListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the centre of target relative to src's top-left corner, using screen positions. For
     * example, with src at (0, 100) and a 40×40 target at (300, 500), the result is (300-0+20,
     * 500-100+20) = (320, 420).
     */
    private Point getLocationInView(View src, View target) {
        final int[] src_l = new int[2];
        src.getLocationOnScreen(src_l);
        final int[] tar_l = new int[2];
        target.getLocationOnScreen(tar_l);
        tar_l[0] = tar_l[0] - src_l[0] + target.getWidth() / 2;
        tar_l[1] = tar_l[1] - src_l[1] + target.getHeight() / 2;
        return new Point(tar_l[0], tar_l[1]);
    }

    /**
     * Rows are stacked upward in 70 dp steps: one row at -70 for YILI, two rows at -140 and -70
     * for IDN, and otherwise four rows at -280, -210, -140 and -70. Visibility is animated as an
     * int property next to each slide.
     */
    public void show() {
        List<Animator> animators = new ArrayList<>();
        if (CommonUtil.isYILI()) {
            animators.add(ObjectAnimator.ofInt(rlScan, "visibility", GONE, View.VISIBLE).setDuration(800));
            animators.add(ObjectAnimator.ofFloat(rlScan, "translationY", 0, ScreenUtil.dip2px(rlScan.getContext(), -70)).setDuration(800));
        } else if (CommonUtil.isIDN()){
            animators.add(ObjectAnimator.ofInt(rlScan, "visibility", GONE, View.VISIBLE).setDuration(800));
            animators.add(ObjectAnimator.ofInt(rlManual, "visibility", GONE, View.VISIBLE).setDuration(800));
            animators.add(ObjectAnimator.ofFloat(rlScan, "translationY", 0, ScreenUtil.dip2px(rlScan.getContext(), -140)).setDuration(800));
            animators.add(ObjectAnimator.ofFloat(rlManual, "translationY", 0, ScreenUtil.dip2px(rlManual.getContext(), -70)).setDuration(800));
        } else {
            animators.add(ObjectAnimator.ofInt(rlFastPolling, "visibility", GONE, View.VISIBLE).setDuration(800));
            animators.add(ObjectAnimator.ofInt(rlRfid, "visibility", GONE, View.VISIBLE).setDuration(800));
            animators.add(ObjectAnimator.ofInt(rlScan, "visibility", GONE, View.VISIBLE).setDuration(800));
            animators.add(ObjectAnimator.ofInt(rlManual, "visibility", GONE, View.VISIBLE).setDuration(800));
            animators.add(ObjectAnimator.ofInt(rlFastPolling, "visibility", GONE, View.VISIBLE).setDuration(800));
            animators.add(ObjectAnimator.ofFloat(rlFastPolling, "translationY", 0, ScreenUtil.dip2px(rlFastPolling.getContext(), -280)).setDuration(800));
            animators.add(ObjectAnimator.ofFloat(rlRfid, "translationY", 0, ScreenUtil.dip2px(rlRfid.getContext(), -210)).setDuration(800));
            animators.add(ObjectAnimator.ofFloat(rlScan, "translationY", 0, ScreenUtil.dip2px(rlScan.getContext(), -140)).setDuration(800));
            animators.add(ObjectAnimator.ofFloat(rlManual, "translationY", 0, ScreenUtil.dip2px(rlManual.getContext(), -70)).setDuration(800));
        }
        // The show icon turns 45 degrees on opening. hide() turns it back from 45 to 0.
        animators.add(ObjectAnimator.ofFloat(ivShow, "rotation", 0, 45f).setDuration(800));
        AnimatorSet set = new AnimatorSet();
        // The interpolator is set on the whole set, so every row first pulls slightly the wrong
        // way, then overshoots its target before settling.
        set.setInterpolator(new AnticipateOvershootInterpolator());
        set.playTogether(animators);
        set.start();
        // The listener is added after start(). It still catches the end, because the set finishes
        // on a later animation frame. Its only job is to clear isAnimation so clicks work again.
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                Log.i("GifHeaderParser", "onAnimationEnd show = " + animation.getDuration());
                isAnimation = false;
            }
        });
    }

    /**
     * Uses the same three flavour cases as show(), ordered YILI last here, and runs each
     * translation from its open offset back to 0.
     */
    public void hide() {
        List<Animator> animators = new ArrayList<>();
        if (!CommonUtil.isYILI()) {
            if (CommonUtil.isIDN()) {
                animators.add(ObjectAnimator.ofInt(rlScan, "visibility", View.VISIBLE, GONE).setDuration(800));
                animators.add(ObjectAnimator.ofInt(rlManual, "visibility", View.VISIBLE, GONE).setDuration(800));
                animators.add(ObjectAnimator.ofFloat(rlScan, "translationY", ScreenUtil.dip2px(rlScan.getContext(), -140), 0).setDuration(800));
                animators.add(ObjectAnimator.ofFloat(rlManual, "translationY", ScreenUtil.dip2px(rlManual.getContext(), -70), 0).setDuration(800));
            } else {
                animators.add(ObjectAnimator.ofInt(rlFastPolling, "visibility", View.VISIBLE, GONE).setDuration(800));
                animators.add(ObjectAnimator.ofInt(rlRfid, "visibility", View.VISIBLE, GONE).setDuration(800));
                animators.add(ObjectAnimator.ofInt(rlScan, "visibility", View.VISIBLE, GONE).setDuration(800));
                animators.add(ObjectAnimator.ofInt(rlManual, "visibility", View.VISIBLE, GONE).setDuration(800));
                animators.add(ObjectAnimator.ofInt(rlFastPolling, "visibility", View.VISIBLE, GONE).setDuration(800));
                animators.add(ObjectAnimator.ofFloat(rlFastPolling, "translationY", ScreenUtil.dip2px(rlFastPolling.getContext(), -280), 0).setDuration(800));
                animators.add(ObjectAnimator.ofFloat(rlRfid, "translationY", ScreenUtil.dip2px(rlRfid.getContext(), -210), 0).setDuration(800));
                animators.add(ObjectAnimator.ofFloat(rlScan, "translationY", ScreenUtil.dip2px(rlScan.getContext(), -140), 0).setDuration(800));
                animators.add(ObjectAnimator.ofFloat(rlManual, "translationY", ScreenUtil.dip2px(rlManual.getContext(), -70), 0).setDuration(800));
            }
        } else {
            // YILI moves only the scan row, matching the single row that show() opens at -70 dp.
            animators.add(ObjectAnimator.ofInt(rlScan, "visibility", View.VISIBLE, GONE).setDuration(800));
            animators.add(ObjectAnimator.ofFloat(rlScan, "translationY", ScreenUtil.dip2px(rlScan.getContext(), -70), 0).setDuration(800));
        }
        // Returns the show icon from its 45 degree open angle to 0.
        animators.add(ObjectAnimator.ofFloat(ivShow, "rotation", 45f, 0).setDuration(800));
        AnimatorSet set = new AnimatorSet();
        set.setInterpolator(new AnticipateOvershootInterpolator());
        set.playTogether(animators);
        set.start();
        // As in show(), clears isAnimation once the close animation ends so the menu can be opened
        // again.
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                Log.i("GifHeaderParser", "onAnimationEnd hide = " + animation.getDuration());
                isAnimation = false;

            }
        });
    }

    /**
     * The callbacks used in onClick are one per option icon, each called after the menu starts
     * closing, plus cancel() for closing from the show icon.
     */
    public interface ScanListener {
        void scan();

        void manual();

        void rfid();

        void fastScan();

        void service();

        void cancel();
    }
}
