/*
 * Shared base for the app's screens. It wraps the base context for ViewPump and takes the AHandler
 * singleton in onCreate. Subclasses then call its helpers for ads, toolbar setup, storage
 * permission, hiding the keyboard, a blocking progress dialog, fragment transactions, toasts and
 * Firebase click events. The ad helpers use aHandler, so they work only after onCreate has run.
 * Permission handling is split three ways: isStoragePermissionGranted checks, requestPermission
 * asks, and showPermissionDenialDialog lets the user ask again. showProgressDialog and
 * hideProgressDialog share the single dialog held in mProgressDialog.
 */
package com.application;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.app.filemanager.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import engine.app.adshandler.AHandler;
import engine.app.server.v2.Slave;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Set in onCreate. The ads_showFullAds overloads dereference it, so they must not run before
     * this activity's onCreate.
     */
    private AHandler aHandler;
    /**
     * Holds at most one dialog, because showProgressDialog dismisses the previous one before
     * replacing it.
     */
    private Dialog mProgressDialog;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow that setupActionBar enables closes this screen rather than navigating to a
        // parent activity. The item is still passed on to super.
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        aHandler = AHandler.getInstance();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The wrap happens in attachBaseContext because that runs before onCreate and before any
        // layout is inflated. View inflation therefore goes through ViewPump's interceptors from
        // the first view onward.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    public void ads_showFullAds(){
        // Passes false as isRedirect; the overload below lets callers choose the value.
        aHandler.showFullAds(this, false);
    }

    public void ads_showFullAds(boolean isRedirect){
        aHandler.showFullAds(this, isRedirect);
    }

    public void askNotificationAccessPermission() {
    }

    protected void enterImmersiveMode() {
        // Precondition: call this before setContentView, because window features cannot be
        // requested once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void setUpToolBar(int toolBarId, String title) {
        Toolbar toolbar = findViewById(toolBarId);
        // The toolbar becomes the support action bar, so getSupportActionBar on the next line
        // returns an ActionBar backed by it.
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(title);
    }

    public void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        // When the theme or screen has no action bar, nothing is changed.
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.back_arrow);
        }
    }

    public boolean isStoragePermissionGranted() {

        // Runtime permissions start at API 23. Below that, manifest permissions are granted at
        // install, so the method returns true. Only WRITE_EXTERNAL_STORAGE is checked.
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {

                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation

            return true;
        }
    }

    public boolean isNotificationAccessGranted() {
        return false;
    }


    public void requestPermission() {
        // Asks for both storage permissions in one system prompt. The outcome is delivered to
        // onRequestPermissionsResult with request code 199.
        ActivityCompat.requestPermissions(this, new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE}, 199);
    }

    public void showPermissionDenialDialog(String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Grant Now dismisses the dialog and calls requestPermission again. Deny only dismisses
        // it, leaving the permission as it was.
        builder.setMessage(message)
                .setPositiveButton("Grant Now", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        requestPermission();
                    }
                })
                .setNegativeButton("Deny", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void hideKeyBoard() {
        // Check if no view has focus:
        View view = this.getCurrentFocus();
        // Falls back from the focused view to the content root and then to the decor view.
        // hideSoftInputFromWindow needs only some view's window token, not the view that holds
        // focus.
        if (view == null)
            view = this.findViewById(android.R.id.content);

        if (view == null)
            view = this.getWindow().getDecorView().getRootView();

        if (view == null)
            return;

        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void showProgressDialog() {
        try {
            // Any exception from dismissing the old dialog is printed and swallowed, so the new
            // dialog is still created and shown.
            if (mProgressDialog != null)
                mProgressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            mProgressDialog = new Dialog(this);

            // The dialog is non-cancelable, so Back and outside touches cannot close it. Only
            // hideProgressDialog, or a later showProgressDialog, dismisses it.
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideProgressDialog() {

        try {
            // The isShowing guard makes repeated calls harmless. The field keeps the dismissed
            // dialog until the next showProgressDialog replaces it.
            if (mProgressDialog != null && mProgressDialog.isShowing())
                mProgressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void addFragment(Fragment fragment, boolean addToBackStack, @IdRes int containerViewId) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (addToBackStack) {
            // The back-stack name comes from Class.toString(), which carries a "class " prefix,
            // while the tag on the next line comes from getName(). So popBackStack by name needs
            // the toString form.
            transaction.addToBackStack(fragment.getClass().toString());
        }
        transaction.add(containerViewId, fragment, fragment.getClass().getName());
        // commit is asynchronous, so findFragmentByTag with the class name can return null until
        // the transaction has executed.
        transaction.commit();
    }

    public void replaceFragment(Fragment fragment, @IdRes int containerViewId) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace removes every fragment in the container before adding this one. No back-stack
        // entry is recorded, so Back does not restore the previous fragment.
        transaction.replace(containerViewId, fragment, fragment.getClass().getName());
        transaction.commit();
    }

    public void showMessage(int stringId) {
        Resources res = getResources();
        // No toast is shown when resources are unavailable.
        if (res == null)
            return;
        Toast.makeText(getApplicationContext(), res.getString(stringId), Toast.LENGTH_SHORT).show();
    }

    public void showMessage(String msg) {
        Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_SHORT).show();
    }


    public void ads_bannerHeader(ViewGroup viewGroup) {

        // Existing children are cleared first so that repeated calls do not stack banners.
        if (viewGroup != null && viewGroup.getChildCount() > 0)
            viewGroup.removeAllViews();

        // When Slave.ETC_1 equals "1", ignoring case, the footer banner goes into this container;
        // otherwise the header banner does.
        if (Slave.ETC_1.equalsIgnoreCase("1")) {
            viewGroup.addView(AHandler.getInstance().getBannerFooter(this));
        }else{

            viewGroup.addView(AHandler.getInstance().getBannerHeader(this));
        }


    }

    public static void onClickButtonFirebaseAnalytics(Context context, String btnID) {
        Bundle params = new Bundle();
        // btnID is the event name, the parameter key and the parameter value, so each button logs
        // as its own event type.
        params.putString(btnID, btnID);
        FirebaseAnalytics.getInstance(context).logEvent(btnID, params);
    }
}
