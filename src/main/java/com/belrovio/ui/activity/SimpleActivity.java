/*
 * Base activity that fixes the startup order for subclasses and offers small view, keyboard and
 * fragment helpers. onCreate sets a themed window background and inflates the layout from
 * getLayoutId. It then registers the activity with ActivityManager, colours the status bar, and
 * calls initView, initEvent and initData in that order. onDestroy unregisters it. Each fragment
 * helper opens and commits its own transaction, allowing state loss.
 */
package com.belrovio.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.belrovio.ui.R;
import com.belrovio.ui.UiUtils;

public abstract class SimpleActivity extends  AppCompatActivity {

    /**
     * Set in onCreate, so it is null in code that runs before that; the keyboard helpers depend on
     * it.
     */
    protected Activity mActivity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Drawable drawable=getResources().getDrawable(R.drawable.theme_bg);
        getWindow().setBackgroundDrawable(drawable);

        // The layout is set before initView so the subclass can look up its views; getLayoutId is
        // therefore called before any subclass init method.
        setContentView(getLayoutId());
        mActivity = this;
        // Paired with removeActivity in onDestroy, where removal happens before super.onDestroy.
        ActivityManager.getInstance().addActivity(this);

        UiUtils.setStatusBarColorL(mActivity,getResources().getColor(R.color.status_color_l));

        // initView and initData both receive savedInstanceState, which is null on a first launch.
        initView(savedInstanceState);
        initEvent();
        initData(savedInstanceState);
    }

    protected abstract int getLayoutId() ;

    protected abstract void initView(Bundle savedInstanceState) ;

    protected abstract void initEvent() ;

    protected abstract void initData(Bundle savedInstanceState) ;

    @Override
    protected void onDestroy() {
        ActivityManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    protected <T extends View> T findView(int id) {
        // The return type is inferred from the caller, so assigning the result to the wrong view
        // type fails with ClassCastException at the call site.
        return findViewById(id);
    }

    protected <T extends View> T findViewForParent(View view,int id) {
        return view.findViewById(id);
    }

    public void showInputKeyboard(View  view) {
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);//显示键盘
        // Both calls use SHOW_FORCED; the toggle with HIDE_IMPLICIT_ONLY follows showSoftInput,
        // and being a toggle it flips the keyboard's current state.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    public void hideInputKeyboard(){
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);

        // The decor view's token covers the whole window, so no focused view is needed; flag 0
        // hides the keyboard however it was shown.
        imm.hideSoftInputFromWindow(mActivity.getWindow().getDecorView().getWindowToken(), 0); //强制隐藏键盘
    }

    /**
     * Fragment 操作
     */
    protected void addFragment(int container, Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The tag is the fragment's simple class name, so two fragments of one class added here
        // share a tag.
        fragmentTransaction.add(container, fragment, fragment.getClass().getSimpleName());
        // commitAllowingStateLoss does not throw if the activity's state is already saved, but the
        // change can be lost when the activity is later restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    protected void replaceFragment(int container, Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(container, fragment, fragment.getClass().getSimpleName());
        fragmentTransaction.commitAllowingStateLoss();
    }

    protected void hideFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // hide and show keep the fragment attached and only change its visibility, unlike remove.
        fragmentTransaction.hide(fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    protected void showFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.show(fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    protected void removeFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.remove(fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }




}
