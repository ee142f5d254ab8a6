/*
 * Lets the user download the app update named in the stored configuration and hand it to the
 * system installer. onCreate shows the installed version next to the version parsed from the
 * download URL's file name. The download button first makes sure both external-storage permissions
 * are granted, asking for them if not, and then runs the UpdateApp task. The task streams the file
 * into the app's external files directory as gampay.apk behind a progress dialog, then starts the
 * installer with a view intent: a FileProvider URI on Android N and later, a plain file URI before
 * that.
 */
package com.bralavo.gampayelectricitybilling.ui.login;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.bralavo.gampayelectricitybilling.data.model.dashboard.ConfigurationResponse;
import com.bralavo.gampayelectricitybilling.databinding.ActivityDownloadAppBinding;
import com.bralavo.gampayelectricitybilling.utils.DeviceUtils;
import com.bralavo.gampayelectricitybilling.utils.ShareUtills;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class DownloadAppActivity extends AppCompatActivity {

    ShareUtills shareUtills;
    /**
     * Ties the permission request made in requestPermission to its result in
     * onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 200;
    ActivityDownloadAppBinding binding;
    /**
     * Loaded in onCreate from the configuration DashBoardActivity saved; UpdateApp reads the
     * download URL from it.
     */
    ConfigurationResponse configurationResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityDownloadAppBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        shareUtills = ShareUtills.getInstance(DownloadAppActivity.this);
        configurationResponse = shareUtills.getConfigurationResponse();

        Uri uri = Uri.parse(configurationResponse.getAppDownloadDetails().getAppDownloadUrl());
        uri.getEncodedPath();
        // The latest version comes from the URL's last path segment: "abc_def.apk" splits on "_"
        // into "abc" and "def.apk", and dropping the last four characters (".apk") gives "def".
        // Without an underscore, names[1] throws, the exception is ignored, and the whole segment
        // is shown.
        String versionName = uri.getLastPathSegment();
        try {
            // Version is the part after "_" without the ".apk" extension
            String[] names = versionName.split("_");
            versionName = names[1].substring(0, names[1].length() - 4);
        } catch (Exception ex) {
        }

        binding.currentVersion.setText(DeviceUtils.getVersionCode(DownloadAppActivity.this));
        binding.latestVersion.setText(versionName);

        binding.download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the download at once when both permissions are already held; otherwise
                // onRequestPermissionsResult starts it after they are granted.
                if (checkPermission()) {
                    UpdateApp atualizaApp = new UpdateApp();
                    atualizaApp.setContext(DownloadAppActivity.this);
                    atualizaApp.execute();

                } else {
                    requestPermission();
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // Results come in the order requested in requestPermission, so index 0 is write
                // and index 1 is read. The download starts only if both are granted; otherwise
                // nothing happens and the user can tap again.
                if (grantResults.length > 0) {

                    boolean WriteAllowed = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean ReadAllowed = grantResults[1] == PackageManager.PERMISSION_GRANTED;

                    if (WriteAllowed && ReadAllowed) {
                        // Start the download once both permissions are granted
                        UpdateApp atualizaApp = new UpdateApp();
                        atualizaApp.setContext(DownloadAppActivity.this);
                        atualizaApp.execute();
                    }
                }
                break;
        }
    }

    /**
     * True only when both WRITE_EXTERNAL_STORAGE and READ_EXTERNAL_STORAGE are granted.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(getApplicationContext(), WRITE_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(getApplicationContext(), READ_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    //Separate AsyncTask
    public class UpdateApp extends AsyncTask<Void, Integer, String> {
        private Context mContext;
        private ProgressDialog mPDialog;

        /**
         * Call before execute: it stores the context and builds and shows the progress dialog.
         * Callers here are already on the UI thread, so runOnUiThread runs the runnable at once
         * and the dialog exists before onPreExecute.
         */
        void setContext(Activity context) {
            mContext = context;
            context.runOnUiThread(new Runnable() {
                public void run() {
                    mPDialog = new ProgressDialog(mContext);
                    mPDialog.setMessage("Please wait...");
                    mPDialog.setIndeterminate(true);
                    mPDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    mPDialog.setCancelable(false);
                    mPDialog.show();
                }
            });

        }

        @Override
        protected String doInBackground(Void... arg0) {
            try {
                URL url = new URL(configurationResponse.getAppDownloadDetails().getAppDownloadUrl());
                HttpURLConnection c = (HttpURLConnection) url.openConnection();
                c.setRequestMethod("GET");
                c.connect();
                // getContentLength gives -1 when the server sends no length; then no progress is
                // published and the dialog stays indeterminate.
                int fileLength = c.getContentLength();

                String PATH = mContext.getExternalFilesDir(null).getAbsolutePath();
                File file = new File(PATH);
                file.mkdirs();
                // Any earlier download under this name is deleted first; installApk builds the
                // same path to find the file.
                File outputFile = new File(file, "gampay.apk");
                if (outputFile.exists()) {
                    outputFile.delete();
                }
                FileOutputStream fos = new FileOutputStream(outputFile);

                InputStream is = c.getInputStream();

                byte[] buffer = new byte[1024];
                int len1 = 0;
                long total = 0;
                while ((len1 = is.read(buffer)) != -1) {
                    total += len1; //total = total + len1
                    fos.write(buffer, 0, len1);
                    if (fileLength > 0) {
                        // total is a long, so total * 100 cannot overflow on large files; for
                        // example, 500,000 of 2,000,000 bytes publishes 25.
                        publishProgress((int) (total * 100 / fileLength));
                    }
                }
                fos.close();
                is.close();
                if (mPDialog != null)
                    mPDialog.dismiss();
                installApk();
            } catch (Exception e) {
                Log.e("UpdateAPP", "Update error! " + e.getMessage());
                return "" + e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (null != mPDialog) {
                mPDialog.show();
            }
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            if (null != mPDialog) {
                // The first progress update turns the indeterminate dialog into a bar from 0 to
                // 100.
                mPDialog.setIndeterminate(false);
                mPDialog.setMax(100);
                mPDialog.setProgress(progress[0]);
            }
        }

        @Override
        protected void onPostExecute(String result) {
            if (null != mPDialog) {
                mPDialog.dismiss();
            }
            if (result != null) {
                Toast.makeText(mContext, "Download error: " + result, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(mContext, "File Downloaded", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Opens gampay.apk with the package installer. From N on, the file is shared through a
         * FileProvider URI whose authority, the package name plus ".provider", must match a
         * provider declared for the app, and the grant flags let the installer read it. Before N,
         * a plain file URI is used. A failure here is only printed, so doInBackground still
         * returns null and the "File Downloaded" toast appears.
         */
        private void installApk() {
            try {
                String PATH = mContext.getExternalFilesDir(null).getAbsolutePath();
                File file = new File(PATH + "/" + "gampay.apk");
                Intent intent = new Intent(Intent.ACTION_VIEW);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri apkUri = FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName() + ".provider", file);
                    intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                    List<ResolveInfo> resInfoList = mContext.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                    for (ResolveInfo resolveInfo : resInfoList) {
                        mContext.grantUriPermission(mContext.getApplicationContext().getPackageName() + ".provider", apkUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }

                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true);
                    intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
